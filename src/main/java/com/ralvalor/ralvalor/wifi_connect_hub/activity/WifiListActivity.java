/*
 * Lists the Wi-Fi networks that a connected FreeRTOS Bluetooth device reports and saves the one
 * the user picks with its password. init resolves the device from the MAC extra and asks it for
 * its firmware version. The version sets isNewFreetos, which routes every later list and save call
 * either to the device itself or to the old manager. Each list response arrives one network at a
 * time through mNetworkConfigCallback and is posted to the main thread. There it goes into
 * mWifiInfoList and mBssid2WifiInfoMap, and the adapter is created on the first entry. A child
 * screen returns the chosen BSSID and password through onActivityResult.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityWifiListBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.adapter.WifiListAdapter;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgent;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgentOld;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSConstants;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSDevice;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManager;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManagerOld;
import software.amazon.freertos.amazonfreertossdk.DeviceInfoCallback;
import software.amazon.freertos.amazonfreertossdk.NetworkConfigCallback;
import software.amazon.freertos.amazonfreertossdk.networkconfig.DeleteNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.EditNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.ListNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.ListNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkResp;

public class WifiListActivity extends BaseActivity implements ClickHandler {
    private static final String TAG = "WifiListActivity";
    private static final String BUNDLE_KEY_IS_BEAN = "bean";
    private static final String BUNDLE_KEY_IS_FILTER = "isfilter";
    public static final String EXTRA_DEVICE_MAC = "com.amazonaws.freertosandroid.device_mac";
    /**
     * MAC address taken from the launching intent; it selects the connected device in init and
     * appears in the "device not found" logs.
     */
    private String mDeviceMacAddr;
    /**
     * Keyed by the colon-separated lowercase hex form that bssidToString builds, so a lookup only
     * finds an entry when the key uses that same format.
     */
    public HashMap<String, WifiInfo> mBssid2WifiInfoMap = new HashMap<>();
    private WifiListAdapter wifiListAdapter;
    /**
     * Stays false until a firmware version is parsed, so any list or save before then, or after a
     * version error, takes the old-manager path.
     */
    public boolean isNewFreetos = false;
    /**
     * Rows shown by the adapter; cleared at the start of every listing and refilled one response
     * at a time.
     */
    private List<WifiInfo> mWifiInfoList = new ArrayList<>();
    private ActivityWifiListBinding activityWifiListBinding;
    private AmazonFreeRTOSManager mAmazonFreeRTOSManager;
    /**
     * Looked up once in init; when null, getFirmwareVersion finishes the activity and the new-path
     * list and save calls only log.
     */
    private AmazonFreeRTOSDevice mDevice;
    /**
     * Request code under which onActivityResult expects the chosen BSSID and password back.
     */
    public static final int REQUEST_CODE = 200;
    /**
     * Null until onFirmwareVersion runs, in which case the support mail body reads "null" for the
     * version.
     */
    private String firmwareVersionGet;
    private RequestPasswordBean requestPasswordBean;
    private AmazonFreeRTOSManagerOld mAmazonFreeRTOSManagerOld;


    /**
     * The context is cast to Activity, so it must be one. The launch uses request code 102 so the
     * caller gets a result back. isFirst travels under the "isfilter" key, which this class never
     * reads back.
     */
    public static void startActivity(Context context, boolean isFirst, RequestPasswordBean requestPasswordBean, String mDeviceMac) {
        Intent intent = new Intent(context, WifiListActivity.class);
        intent.putExtra(BUNDLE_KEY_IS_FILTER, isFirst);
        intent.putExtra(BUNDLE_KEY_IS_BEAN, requestPasswordBean);
        intent.putExtra(EXTRA_DEVICE_MAC, mDeviceMac);
        ((Activity) context).startActivityForResult(intent,102);
    }

    /**
     * Results other than RESULT_OK are ignored, and so is any request code that is not handled
     * below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The child returns the chosen BSSID and password. The save must follow the same
                // new or old path the list came from.
                case REQUEST_CODE: //Used when add pass
                    // The BSSID string is used as a key into mBssid2WifiInfoMap, so it must match
                    // the bssidToString format, for example "0a:1b:2c:3d:4e:5f".
                    String password = data.getStringExtra("com.amazon.freertos.wifipassword");
                    String BSSID = data.getStringExtra("com.amazon.freertos.wifibssid");
                    if (isNewFreetos) {
                        saveNetwork(BSSID, password);
                    } else {
                        saveNetworkOld(BSSID, password);
                    }
                    break;

                // A child started with code 102 that returns OK makes this screen return OK and
                // close too, passing success up to its own caller.
                case 102:

                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Builds the save request from the cached scan entry for this BSSID plus the typed password,
     * then sends it through the old manager rather than the device object.
     */
    private void saveNetworkOld(String item, String password) {
        SaveNetworkReq saveNetworkReq = new SaveNetworkReq();
        // Only networks reported by a listing can be saved, since the SSID, security type and
        // index all come from the cached WifiInfo.
        WifiInfo wifiInfo = mBssid2WifiInfoMap.get(item);
        saveNetworkReq.ssid = wifiInfo.getSsid();
        saveNetworkReq.bssid = wifiInfo.getBssid();
        saveNetworkReq.psk = password;
        saveNetworkReq.security = wifiInfo.getNetworkType();
        saveNetworkReq.index = wifiInfo.getIndex();
        mAmazonFreeRTOSManagerOld.saveNetwork(saveNetworkReq, mNetworkConfigCallback);
    }

    /**
     * Same request as saveNetworkOld, but it is sent to the connected device found in init, and
     * only when that device exists.
     */
    private void saveNetwork(String item, String password) {
        SaveNetworkReq saveNetworkReq = new SaveNetworkReq();
        WifiInfo wifiInfo = mBssid2WifiInfoMap.get(item);
        saveNetworkReq.ssid = wifiInfo.getSsid();
        saveNetworkReq.bssid = wifiInfo.getBssid();
        saveNetworkReq.psk = password;
        saveNetworkReq.security = wifiInfo.getNetworkType();
        saveNetworkReq.index = wifiInfo.getIndex();
        if (mDevice != null) {
            mDevice.saveNetwork(saveNetworkReq, mNetworkConfigCallback);
        } else {
            Log.e(TAG, "Device is not found. " + mDeviceMacAddr);
        }
    }

    /**
     * The order matters here: mDevice must be resolved before getFirmwareVersion uses it, and
     * requestPasswordBean must be set before any list response can create the adapter.
     */
    @Override
    public void init() {
        mDeviceMacAddr = getIntent().getStringExtra(EXTRA_DEVICE_MAC);

        activityWifiListBinding = (ActivityWifiListBinding) getBindObject();
        activityWifiListBinding.includeToolBar.setOnClick(this);
        activityWifiListBinding.setOnClick(this);
        Glide.with(this).asGif().load(R.drawable.wait).into(activityWifiListBinding.imgProgress);
        // Both managers come from agent helpers; the old one is needed even on the new path,
        // because its MTU is set after the version arrives.
        mAmazonFreeRTOSManager = AmazonFreeRTOSAgent.getAmazonFreeRTOSManager(this);
        mAmazonFreeRTOSManagerOld = AmazonFreeRTOSAgentOld.getAmazonFreeRTOSManager(this);
        mDevice = mAmazonFreeRTOSManager.getConnectedDevice(mDeviceMacAddr);
        getPermission();
        // The bean is read back from the extras and stamped with the device MAC before it is
        // handed to the adapter.
        requestPasswordBean = (RequestPasswordBean) getIntent().getExtras().get(BUNDLE_KEY_IS_BEAN);
        requestPasswordBean.setMacAddr(mDeviceMacAddr);

        // Pull-to-refresh re-runs the listing on whichever path isNewFreetos selects and shows the
        // progress image in place of the empty text.
        activityWifiListBinding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                                      @Override
                                                                      public void onRefresh() {
                                                                          listNetworksCall();
                                                                          activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                                                                          activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                                                                      }
                                                                  }
        );
        // Starts the chain that decides the path and triggers the first listing; nothing is listed
        // until the device answers.
        getFirmwareVersion();
        activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
        activityWifiListBinding.txtWifiList.setText("Select your Wi-Fi Network");
    }

    /**
     * Asks the device for its firmware version; every callback other than onError and
     * onFirmwareVersion only logs or defers to the base class.
     */
    private void getFirmwareVersion() {
        if (mDevice != null) {
            mDevice.getFirmwareVersion(new DeviceInfoCallback() {
                @Override
                public void onObtainMtu(int mtu) {
                    super.onObtainMtu(mtu);

                }

                @Override
                public void onObtainBrokerEndpoint(String brokerEndpoint) {
                    Log.e("Version", "bR--" + brokerEndpoint);
                    super.onObtainBrokerEndpoint(brokerEndpoint);
                }

                @Override
                public void onObtainDeviceSoftwareVersion(String deviceSoftwareVersion) {
                    super.onObtainDeviceSoftwareVersion(deviceSoftwareVersion);
                }

                @Override
                public void onError(AmazonFreeRTOSConstants.AmazonFreeRTOSError error) {
                    super.onError(error);
                    Log.e("Version", "Er--" + error.toString());
                    // Without a version, the networks are listed through the old manager, as below.
                    listNetworksold();
                }

                // Classifies the version, sets the old manager's MTU, then lists networks after a
                // delay. If anything in that sequence throws, it falls back to the old listing
                // path at once.
                @Override
                public void onFirmwareVersion(String firmwareVer) {

                    try {
                        Log.e(TAG, "MTU version->" + firmwareVer + " is New:-" + isNewVersion(firmwareVer));


                        firmwareVersionGet = firmwareVer;
                        isNewFreetos = isNewVersion(firmwareVer);
                        if (isNewFreetos) {
                            // New firmware gets an MTU of 23 on the old manager and older firmware
                            // gets 512, for example "0.0.3" leads to 23 and "0.0.2" to 512.
                            mAmazonFreeRTOSManagerOld.setMtu(23);
                        } else {
                            mAmazonFreeRTOSManagerOld.setMtu(512);
                        }
                        // Waits 3500 ms on a new thread, then delivers to the main thread and
                        // lists networks there, so the list request always follows the MTU change.
                        Observable.just(true)
                                .delay(3500, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        listNetworksCall();
                                    }
                                });


                    } catch (Exception e) {
                        listNetworksold();
                        e.printStackTrace();
                    }
                    super.onFirmwareVersion(firmwareVer);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Contact-support dialog: the positive button retries the listing with the progress image
     * shown, the negative button mails the logs, and cancel does nothing.
     */
    private void openContactSupport() {
        Dialog.showContactSupportDialog(this, new Dialog.DialogClickEventContactAdmin() {
            @Override
            public void positiveClick() {
                activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                listNetworksCall();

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
     * Opens a chooser with a support mail restricted to one mail app package, whose subject
     * carries a fixed error code. The body holds the phone model, the SDK level and the firmware
     * version. Any exception is caught and only printed.
     */
    private void shareLogOnEmail() {
        try {
            // Whether this log folder exists decides whether the mail carries attachments.
            File file = new File(Environment.getExternalStorageDirectory() + "/Ralvalor_Log_file");
            if (file.exists()) {  // if log file exist
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("text/*");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Error-Code: SSA10");

                //Build Email Body

                StringBuilder builder = new StringBuilder();
                builder.append("Device: " + Build.MODEL);
                builder.append("\nAndroid version: " + Build.VERSION.SDK_INT);
                builder.append("\nFreeRTSO version: " + firmwareVersionGet);

                Log.e(TAG, "Email Body:-" + builder.toString());

                emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                emailIntent.setPackage("com.google.android.gm");
                ArrayList<Uri> uris = new ArrayList<>();
                String path = Environment.getExternalStorageDirectory() + "/Ralvalor_Log_file/log";

                File directory = new File(path);
                // listFiles returns null when the path is missing or is not a directory, and the
                // loop guard then attaches nothing.
                File[] files = directory.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    // Each file is shared through a FileProvider whose authority is the package
                    // name plus ".provider", so that authority must be declared for the app.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", files[i]);
                    Log.d("Files", "FileName:" + files[i].getName());
                    uris.add(uri);
                }
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(emailIntent, "Share..."));
            } else { // if log file not exist

                // With no log folder, the same mail is sent without any attachment list.
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("text/*");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Error-Code: SSA10");

                //Build Email Body

                StringBuilder builder = new StringBuilder();
                builder.append("Device: " + Build.MODEL);
                builder.append("\nAndroid version: " + Build.VERSION.SDK_INT);
                builder.append("\nFreeRTSO version: " + firmwareVersionGet);

                Log.e(TAG, "Email Body:-" + builder.toString());

                emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                emailIntent.setPackage("com.google.android.gm");
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(emailIntent, "Share..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the current rows and asks the old manager for up to 20 networks with a timeout of 5.
     * Unlike listNetworks, it does not depend on mDevice.
     */
    private void listNetworksold() {
        mWifiInfoList.clear();
        if (wifiListAdapter != null) wifiListAdapter.notifyDataSetChanged();
        ListNetworkReq listNetworkReq = new ListNetworkReq();
        listNetworkReq.maxNetworks = 20;
        listNetworkReq.timeout = 5;
        mAmazonFreeRTOSManagerOld.listNetworks(listNetworkReq, mNetworkConfigCallback);


    }

    /**
     * Treats the version as new when the first or second dot-separated part is nonzero, or when
     * the third part is at least 3. For example "1.0.0" gives true, "0.1.0" gives true, "0.0.3"
     * gives true and "0.0.2" gives false. Too few parts, or a part that is not a number, throws
     * inside the try and gives false.
     */
    private boolean isNewVersion(String firmwareVer) {

        String[] firList = firmwareVer.split("\\.");
        try {
            Integer fi = Integer.parseInt(firList[0]);
            if (fi != 0) {
                return true;
            }
            Integer fi2 = Integer.parseInt(firList[1]);
            if (fi2 != 0) {
                return true;
            }
            Integer fi3 = Integer.parseInt(firList[2]);
            if (fi3 >= 3) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Bound to the main looper, so list changes, adapter notifications and view updates from
     * callbacks all run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by the list and save requests on both paths, so every listing feeds the same list and
     * map whichever manager produced it.
     */
    private NetworkConfigCallback mNetworkConfigCallback = new NetworkConfigCallback() {
        @Override
        public void onListNetworkResponse(ListNetworkResp listNetworkResp) {

            Log.e("Wifi", "-=->" + listNetworkResp.getSsid() + "--Index-" + listNetworkResp.getIndex());

            // Each response describes a single network, and the post makes the additions happen
            // one by one, in order, on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.logCrash("response.getSsid()-->. " + listNetworkResp.getSsid());
                    WifiInfo wifiInfo = new WifiInfo(listNetworkResp.getSsid(), listNetworkResp.getBssid(), listNetworkResp
                            .getRssi(), listNetworkResp.getSecurity(), listNetworkResp.getIndex(), listNetworkResp.getConnected());
                    // Two filters apply: an entry already equal to one in the list is skipped, and
                    // the loop drops any network whose SSID is already present. Only the first
                    // BSSID seen for a given SSID is kept.
                    if (!mWifiInfoList.contains(wifiInfo)) {
                        for (int i = 0; i < mWifiInfoList.size(); i++) {
                            if (mWifiInfoList.get(i).getSsid().equals(listNetworkResp.getSsid())) return;
                        }
                        mWifiInfoList.add(wifiInfo);
                        // The map is filled in step with the list, so the BSSID returned by the
                        // child screen can be resolved when saving.
                        mBssid2WifiInfoMap.put(bssidToString(wifiInfo.getBssid()), wifiInfo);
                        // The first accepted network creates the adapter, and later ones only
                        // refresh it, so setAdapter runs once per activity.
                        if (wifiListAdapter == null) {
                            setAdapter();
                        } else {
                            if (mWifiInfoList.size() > 0) {
                                activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                                activityWifiListBinding.imgProgress.setVisibility(View.GONE);
                                activityWifiListBinding.listView.setVisibility(View.VISIBLE);
                                activityWifiListBinding.swipeRefresh.setRefreshing(false);
                            }
                            wifiListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

        }

        // A successful save is only logged, and the list is not refreshed afterwards.
        @Override
        public void onSaveNetworkResponse(SaveNetworkResp response) {
            Log.e("Connect success", "Wifi-=->");
        }

        @Override
        public void onDeleteNetworkResponse(DeleteNetworkResp response) {
            refreshUI();
        }

        @Override
        public void onEditNetworkResponse(EditNetworkResp response) {
            refreshUI();
        }

        // Delete and edit responses relist through the main-thread handler, so the refreshed rows
        // match the device's new state.
        private void refreshUI() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listNetworksCall();
                }
            });
        }

    };

    /**
     * Joins each byte as two lowercase hex digits with colons in between. For six bytes that gives
     * 12 digits and 5 colons, 17 characters in all, which fits the initial capacity of 18.
     */
    public String bssidToString(byte[] bssid) {
        StringBuilder sb = new StringBuilder(18);
        for (byte b : bssid) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Formatting a byte with %02x prints its unsigned value, so byte -1 becomes "ff"
            // rather than a negative number.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * The single routing point for relisting. Before the version is known it always takes the old
     * path.
     */
    private void listNetworksCall() {
        if (isNewFreetos) {
            listNetworks();
        } else {
            listNetworksold();
        }
    }

    private void listNetworks() {
        // Only the list is cleared, and its rows with it. mBssid2WifiInfoMap keeps the entries
        // from earlier scans, so an older BSSID can still be looked up.
        mWifiInfoList.clear();
        // Notifying at once empties the visible rows before the new responses start arriving.
        if (wifiListAdapter != null) wifiListAdapter.notifyDataSetChanged();
        ListNetworkReq listNetworkReq = new ListNetworkReq();
        listNetworkReq.maxNetworks = 20;
        listNetworkReq.timeout = 5;
        // Requests up to 20 networks with a timeout of 5 from the device; without a device it only
        // logs and the progress image stays up.
        if (mDevice != null) {
            mDevice.listNetworks(listNetworkReq, mNetworkConfigCallback);
        } else {
            Log.e(TAG, "Device is not found. " + mDeviceMacAddr);
        }

    }

    /**
     * Requests coarse and fine location and the two Wi-Fi state permissions through Dexter.
     */
    private void getPermission() {
        // Requesting permissions
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE
                ).withListener(new MultiplePermissionsListener() {
            // Both listener methods are empty, so a granted or denied result does not change what
            // this screen does next.
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            }
        }).check();
    }

    // adding data in listview by associate with an adapter
    private void setAdapter() {
        // The adapter receives the same list that listNetworks and listNetworksold clear and that
        // the callback appends to, along with the password bean prepared in init.
        wifiListAdapter = new WifiListAdapter(this, mWifiInfoList, requestPasswordBean);
        activityWifiListBinding.listView.setAdapter(wifiListAdapter);
        // Each call adds another divider. That happens only once, because setAdapter runs only
        // while wifiListAdapter is null.
        activityWifiListBinding.listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        activityWifiListBinding.imgProgress.setVisibility(View.GONE);
        activityWifiListBinding.swipeRefresh.setRefreshing(false);

        // An empty list shows the empty text, and after 2 seconds swaps back to the progress
        // image. A non-empty list hides the empty text.
        if (mWifiInfoList.size() == 0) {
            activityWifiListBinding.txtEmptyData.setVisibility(View.VISIBLE);

            Observable.just(true)
                    .delay(2, TimeUnit.SECONDS)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                            activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                        }
                    });

        } else {
            activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
        }
    }

    /**
     * The back and refresh buttons, and the empty-data text, are the clicks handled here; any
     * other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                onBackPressed();
                break;

            // Relists on the current path and spins the refresh icon a further full turn from its
            // present angle, so repeated taps keep rotating.
            case R.id.img_refresh:
                listNetworksCall();
                activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                activityWifiListBinding.imgRefresh.animate().rotation(activityWifiListBinding.imgRefresh.getRotation() + 360).start();
                break;

            // Resets the views and spins the icon like refresh does, but sends no new list
            // request.
            case R.id.txt_empty_data:
                activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                activityWifiListBinding.imgRefresh.animate().rotation(activityWifiListBinding.imgRefresh.getRotation() + 360).start();
                break;

            default:
                break;
        }
    }

    /**
     * Layout the base class inflates; its binding is cast to ActivityWifiListBinding in init.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_wifi_list;
    }

}
