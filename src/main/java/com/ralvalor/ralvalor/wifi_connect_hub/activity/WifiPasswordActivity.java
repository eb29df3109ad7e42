/*
 * Collects a Wi-Fi password for a chosen network and hands it to a provisioning device, either
 * through an HTTP hub endpoint (wireless mode) or over BLE through one of two FreeRTOS
 * network-config paths picked by a version flag. The launch extras packed by startActivity are
 * read in init and steer onClick. When a stored slot index is present, the BLE path first deletes
 * that slot, and the delete response in mNetworkConfigCallback then issues the save. Each BLE
 * attempt starts a 45-second timer: a save response cancels it and moves to the next screen,
 * otherwise a support dialog appears that can share log files by email. When an activity launched
 * with request code 102 returns RESULT_OK, this screen disconnects, closes the old manager and
 * finishes with RESULT_OK itself.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ralvalor.ralvalor.GlobalVariable;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityWifiPasswordBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo;
import com.ralvalor.ralvalor.wifi_connect_hub.apiBase.ApiBase;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgent;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgentOld;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSDevice;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManager;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManagerOld;
import software.amazon.freertos.amazonfreertossdk.NetworkConfigCallback;
import software.amazon.freertos.amazonfreertossdk.networkconfig.DeleteNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.DeleteNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.EditNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.ListNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkResp;

public class WifiPasswordActivity extends BaseActivity implements ClickHandler {

    /**
     * Manager for the older firmware protocol; it serves saveNetworkOld and deleteNetworkOld and
     * is closed in onActivityResult.
     */
    private AmazonFreeRTOSManagerOld mAmazonFreeRTOSManagerOld;
    private String TAG = "WifiPasswordActivity";
    private ActivityWifiPasswordBinding wifiPasswordBinding;
    private boolean passwordShown = false;
    /**
     * When true, the password goes to the HTTP hub through connectWithWifi and no BLE call or
     * timer is involved.
     */
    private boolean isWireLess = false;
    /**
     * Picks the BLE route: true sends requests through mDevice, false through
     * mAmazonFreeRTOSManagerOld.
     */
    private boolean isNewFreetos = false;
    /**
     * Replaced in init by the application-wide map, so getSaveNetworkReq looks up networks that
     * were scanned and stored elsewhere.
     */
    private HashMap<String, WifiInfo> mBssid2WifiInfoMap = new HashMap<String, WifiInfo>();
    /**
     * Slot of a network already stored on the device; -1 means none, so onClick skips the delete
     * and saves directly.
     */
    private int index = 0;


    private RequestPasswordBean requestPasswordBean;
    private AmazonFreeRTOSManager mAmazonFreeRTOSManager;

    private AmazonFreeRTOSDevice mDevice;

    //    TimerSubscriptoin for save cred
    public Subscription subscriptionSaveCredTimer;

    /**
     * The context is cast to Activity, so it must be one. The caller receives this screen's result
     * under request code 102, and this screen accepts the same code from activities it launches,
     * so a RESULT_OK can pass back through it.
     */
    public static void startActivity(Context context, RequestPasswordBean requestPasswordBean, int indexWifi, boolean isWireless, boolean isNewVersion) {
        Intent intent = new Intent(context, WifiPasswordActivity.class);
        intent.putExtra("bean", requestPasswordBean);
        intent.putExtra("isWireless", isWireless);
        intent.putExtra("isNewVersion", isNewVersion);
        intent.putExtra("index", indexWifi);
        ((Activity) context).startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result is ignored. mDevice is checked because init may not
        // have found a connected device.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (mDevice != null) mAmazonFreeRTOSManager.disconnectFromDevice(mDevice);
            mAmazonFreeRTOSManagerOld.close();
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wifi_password;
    }

    @Override
    public void init() {
        // Both the main layout and the included toolbar route their clicks to onClick below.
        wifiPasswordBinding = (ActivityWifiPasswordBinding) getBindObject();
        wifiPasswordBinding.setOnClick(this);
        wifiPasswordBinding.includeToolBar.setOnClick(this);
        mBssid2WifiInfoMap = ((GlobalVariable) getApplication()).mBssid2WifiInfoMap;

        // Get Manger object
        mAmazonFreeRTOSManager = AmazonFreeRTOSAgent.getAmazonFreeRTOSManager(this);
        // An empty bean is the fallback when no "bean" extra exists, so the later getSsid and
        // getMacAddr calls have an object to work on.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("bean"))
                requestPasswordBean = (RequestPasswordBean) getIntent().getExtras().get("bean");
            else requestPasswordBean = new RequestPasswordBean();
        } else {
            requestPasswordBean = new RequestPasswordBean();
        }
        // Bundle getters return defaults when a key is missing: false for the flags and 0 for
        // "index". A missing index therefore reads as slot 0, not -1, and leads to a delete before
        // the save.
        isNewFreetos = getIntent().getExtras().getBoolean("isNewVersion");
        isWireLess = getIntent().getExtras().getBoolean("isWireless");
        index = getIntent().getExtras().getInt("index");
        wifiPasswordBinding.edtWifiName.setText(requestPasswordBean.getSsid());

        mAmazonFreeRTOSManagerOld = AmazonFreeRTOSAgentOld.getAmazonFreeRTOSManager(this);
        // This is null when no connected device matches the MAC. saveNetwork and deleteNetwork
        // check for that.
        mDevice = mAmazonFreeRTOSManager.getConnectedDevice(requestPasswordBean.getMacAddr());

        // Toggles password visibility when the user lifts a finger on the eye icon drawn at the
        // field's end.
        wifiPasswordBinding.edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compound drawables come in left, top, right, bottom order, so index 2 is the end
                // icon.
                int right = 2;
                if (wifiPasswordBinding.edtPassword.getCompoundDrawables()[right] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // getRawX is a screen coordinate while getRight is relative to the parent, and the
                // 50 px slack widens the hit area. For example, with right 1000 and an icon 60 px
                // wide the threshold is 940, so any rawX of 890 or more counts as a tap on the
                // icon.
                if (event.getRawX() + 50 >= (wifiPasswordBinding.edtPassword.getRight() - wifiPasswordBinding.edtPassword.getCompoundDrawables()[right].getBounds().width())) {
                    if (passwordShown) {
                        passwordShown = false;
                        // Changing the input type also resets the typeface, so it is set again
                        // right after.
                        wifiPasswordBinding.edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        wifiPasswordBinding.edtPassword.setTypeface(Typeface.SANS_SERIF);
                        wifiPasswordBinding.edtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vect_eye_off, 0);
                    } else {
                        passwordShown = true;
                        wifiPasswordBinding.edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        wifiPasswordBinding.edtPassword.setTypeface(Typeface.SANS_SERIF);
                        wifiPasswordBinding.edtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vect_eye_open, 0);
                    }
                    // Puts the cursor back at the end after the input type change.
                    wifiPasswordBinding.edtPassword.setSelection(wifiPasswordBinding.edtPassword.getText().length());
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_ac:
                // The length is checked before trimming, while both BLE paths send the trimmed
                // text.
                if (wifiPasswordBinding.edtPassword.getText().toString().length() > 0) {

                    if (isWireLess) {
                        connectWithWifi();
                    } else {

                        // Started before the BLE request. If no save response arrives within 45 s,
                        // the contact-support dialog opens. Only onSaveNetworkResponse cancels it
                        // (a new tap starts it afresh), so a delete response alone does not.
                        startScheduleForSaveCred();
                        Log.e(TAG, "On Save network click-> Freetos version->" + isNewFreetos);
                        Log.e(TAG, "On Save network click-> Index->" + index);
                        // Four routes: new or old protocol, each either deleting the stored slot
                        // first (the save then follows from onDeleteNetworkResponse) or saving
                        // straight away.
                        if (isNewFreetos) {
                            if (index != -1) {
                                deleteNetwork(index);
                            } else {
                                saveNetwork(requestPasswordBean.getBssid(), wifiPasswordBinding.edtPassword.getText().toString().trim());
                            }
                        } else {
                            if (index != -1) {
                                deleteNetworkOld(index);
                            } else {
                                saveNetworkOld(requestPasswordBean.getBssid(), wifiPasswordBinding.edtPassword.getText().toString().trim());
                            }
                        }
                    }
                } else {
                    Utils.toast(context, "Please enter password");
                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Cancels any earlier request through the inherited subscription field, locks the button and
     * posts the untrimmed password with the bean's fields to the hub.
     */
    private void connectWithWifi() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        wifiPasswordBinding.progressBar.setVisibility(View.VISIBLE);
        wifiPasswordBinding.btnCreateAc.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("ssid", requestPasswordBean.getSsid());
        params.put("wifi_key", wifiPasswordBinding.edtPassword.getText().toString());
        params.put("bt1", requestPasswordBean.getBt1());
        params.put("bt2", requestPasswordBean.getBt2());
        params.put("macAddr", requestPasswordBean.getMacAddr());

        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks can update views directly.
        subscription = new ApiBase().getFetcherService(this, Constant.BASE_URL_HUB, "")
                .connectWifiPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure restores the button and progress bar and logs the crash. The
                        // user gets no message.
                        wifiPasswordBinding.progressBar.setVisibility(View.GONE);
                        wifiPasswordBinding.btnCreateAc.setEnabled(true);
                        e.printStackTrace();
                        Utils.logCrash(e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        wifiPasswordBinding.progressBar.setVisibility(View.GONE);
                        wifiPasswordBinding.btnCreateAc.setEnabled(true);
                        // Any emitted response counts as success. No field of it is inspected
                        // before moving to the next screen.
                        redirectToPlayStore();
                    }
                });


    }

    private void redirectToPlayStore() {
        PlayStoreRedirectionActivity.startNewActivity(context, isWireLess);
    }

    /**
     * Unlike saveNetwork, there is no device lookup here: the old manager is handed the request
     * together with the shared callback.
     */
    private void saveNetworkOld(String bssid, String mPassword) {
        wifiPasswordBinding.progressBar.setVisibility(View.VISIBLE);
        wifiPasswordBinding.btnCreateAc.setEnabled(false);
        Log.e("Call->", "Save network Old");
        mAmazonFreeRTOSManagerOld.saveNetwork(getSaveNetworkReq(bssid, mPassword), mNetworkConfigCallback);
    }

    /**
     * The button stays enabled during the delete. saveNetworkOld, which the delete response
     * triggers, disables it afterwards.
     */
    private void deleteNetworkOld(int index) {
        wifiPasswordBinding.progressBar.setVisibility(View.VISIBLE);
        DeleteNetworkReq deleteNetworkReq = new DeleteNetworkReq();
        deleteNetworkReq.index = index;
        mAmazonFreeRTOSManagerOld.deleteNetwork(deleteNetworkReq, mNetworkConfigCallback);
    }

    /**
     * One callback serves both managers and mDevice. Its handlers switch to the main thread with
     * runOnUiThread before touching views or starting an activity.
     */
    private NetworkConfigCallback mNetworkConfigCallback = new NetworkConfigCallback() {
        @Override
        public void onListNetworkResponse(ListNetworkResp listNetworkResp) {

        }

        @Override
        public void onSaveNetworkResponse(SaveNetworkResp saveNetworkResp) {
            Log.e(TAG, "Call Save network: successfully");
            Log.e(TAG, "->" + saveNetworkResp.toString());
            // Stopping the timer here is what keeps the support dialog from opening after a
            // successful save.
            if (subscriptionSaveCredTimer != null) {
                subscriptionSaveCredTimer.unsubscribe();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    redirectToPlayStore();
                }
            });

        }

        @Override
        public void onEditNetworkResponse(EditNetworkResp editNetworkResp) {

        }

        @Override
        public void onDeleteNetworkResponse(DeleteNetworkResp deleteNetworkResp) {
            // A delete response chains into the save. It rereads the version flag and the current
            // password text at that moment.
            Log.e(TAG, "Delete Network Successfully");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "Call Save: isNewFreetos->" + isNewFreetos);
                    if (isNewFreetos) {
                        saveNetwork(requestPasswordBean.getBssid(), wifiPasswordBinding.edtPassword.getText().toString().trim());
                    } else {
                        saveNetworkOld(requestPasswordBean.getBssid(), wifiPasswordBinding.edtPassword.getText().toString().trim());

                    }
                }
            });

        }
    };

    /**
     * When no device matched the MAC, only a log line is written. The progress bar stays visible,
     * and the 45-second timer later opens the support dialog.
     */
    private void deleteNetwork(int index) {
        wifiPasswordBinding.progressBar.setVisibility(View.VISIBLE);
        DeleteNetworkReq deleteNetworkReq = new DeleteNetworkReq();
        deleteNetworkReq.index = index;
        if (mDevice != null)
            mDevice.deleteNetwork(deleteNetworkReq, mNetworkConfigCallback);
        else Log.e("Wifi", "Device is not found. " + requestPasswordBean.getMacAddr());

    }

    /**
     * Same missing-device behaviour as deleteNetwork. The button is disabled before the check, so
     * it stays disabled in that case.
     */
    private void saveNetwork(String bssid, String mPassword) {
        wifiPasswordBinding.progressBar.setVisibility(View.VISIBLE);
        wifiPasswordBinding.btnCreateAc.setEnabled(false);
        SaveNetworkReq saveNetworkReq = getSaveNetworkReq(bssid, mPassword);
        if (mDevice != null)
            mDevice.saveNetwork(saveNetworkReq, mNetworkConfigCallback);
        else Log.e("Wifi", "Device is not found. " + requestPasswordBean.getMacAddr());
    }

    @NonNull
    private SaveNetworkReq getSaveNetworkReq(String bssid, String mPassword) {
        SaveNetworkReq saveNetworkReq = new SaveNetworkReq();
        WifiInfo wifiInfo = mBssid2WifiInfoMap.get(bssid);
        saveNetworkReq.ssid = wifiInfo.getSsid();
        saveNetworkReq.bssid = wifiInfo.getBssid();
        saveNetworkReq.psk = mPassword;
        saveNetworkReq.security = wifiInfo.getNetworkType();
        saveNetworkReq.index = wifiInfo.getIndex();

        return saveNetworkReq;
    }

    private void startScheduleForSaveCred() {
        // Emits once, 45 s after subscribing, and delivers on the main thread. A timer from an
        // earlier tap is cancelled first.
        if (subscriptionSaveCredTimer != null) {
            subscriptionSaveCredTimer.unsubscribe();
        }
        // just(true) emits one value after the delay and then completes, so onNext runs at most
        // once per subscription.
        subscriptionSaveCredTimer = Observable.just(true).delay(45, TimeUnit.SECONDS).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Log.e(TAG, "Complete Timer subscription");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Error Timer subscription");

                        // Only the progress bar is reset on error; no dialog opens.
                        wifiPasswordBinding.progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.e(TAG, "OnNext Timer subscription");
                        // Reaching here means no save response cancelled the timer within 45 s.
                        openContactSupport();
                    }
                });
    }

    /**
     * Hides the progress bar and shows the support dialog. Only the negative button does anything,
     * and it shares the logs.
     */
    private void openContactSupport() {
        Log.e(TAG, "Open showContactSupportDialog");

        wifiPasswordBinding.progressBar.setVisibility(View.GONE);
        Dialog.showContactSupportDialog(this, new Dialog.DialogClickEventContactAdmin() {
            @Override
            public void positiveClick() {

            }

            @Override
            public void negativeClick() {
                shareLogOnEmail();
            }

            @Override
            public void cancelClick() {

            }
        });


    }

    /**
     * Builds a multi-send email with a fixed subject and a body of device model, SDK level and
     * protocol flag. Any exception, for example from FileProvider when a path is not covered by
     * its configuration, is caught and only printed.
     */
    private void shareLogOnEmail() {
        try {
            File path = Environment.getExternalStorageDirectory();
            File dir_icon_share = new File(path + "/Ralvalor_Log_file");
            // The outer folder is checked, but the files attached come from its "log" subfolder.
            // listFiles returns null when that subfolder is missing, which the loop condition
            // guards against.
            if (dir_icon_share.exists()) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Error-Code: SSA10");

                String body = "Device: " + Build.MODEL + "\nAndroid version: " + Build.VERSION.SDK_INT
                        + "\nFreeRTSO version: " + isNewFreetos;
                Log.e(TAG, "Email Body:-" + body);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                // Restricts the send to one mail app's package instead of every app that handles
                // the type.
                intent.setPackage("com.google.android.gm");

                ArrayList<Uri> uris = new ArrayList<Uri>();

                String path1 = Environment.getExternalStorageDirectory() + "/Ralvalor_Log_file/log";
                File f = new File(path1);
                File file[] = f.listFiles();
                for (int i = 0; file != null && i < file.length; i++) {
                    // Files are exposed as content URIs under the authority "<package>.provider",
                    // and the read-permission flag lets the receiving app open them.
                    Uri uri = FileProvider.getUriForFile(
                            context,
                            context.getApplicationContext()
                                    .getPackageName() + ".provider", file[i]);
                    Log.d("Files", "FileName:" + file[i].getName());
                    uris.add(uri);
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(intent, "Share..."));
            } else {
                // Without the log folder the same email goes out with no attachments.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Error-Code: SSA10");

                String body = "Device: " + Build.MODEL + "\nAndroid version: " + Build.VERSION.SDK_INT
                        + "\nFreeRTSO version: " + isNewFreetos;
                Log.e(TAG, "Email Body:-" + body);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                intent.setPackage("com.google.android.gm");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending timer so the support dialog cannot open on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (subscriptionSaveCredTimer != null) {
            subscriptionSaveCredTimer.unsubscribe();
        }
        super.onDestroy();
    }
}
