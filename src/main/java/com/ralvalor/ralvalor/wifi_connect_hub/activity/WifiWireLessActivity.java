/*
 * Scans for nearby Wi-Fi networks and lists either the Ralvalor bridge networks or the other
 * networks, depending on the isFilter extra. init reads the extras, turns Wi-Fi on, asks for
 * location and Wi-Fi permissions and starts a scan. WifiScanReceiver is registered only between
 * onResume and onPause. It turns each scan-results broadcast into a WifiBean list, and setAdapter
 * shows that list in place of the previous one. The refresh icon, swipe-to-refresh and an empty
 * result all call startScan again. While mobile data is connected, a dialog is shown and the check
 * repeats after it is confirmed.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.ralvalor.ralvalor.wifi_connect_hub.adapter.WirelessWifiAdapter;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiBean;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists nearby Wi-Fi networks. When isFilter is true only SSIDs containing "RalvalorWifi" are
 * shown; when false, only SSIDs without it are shown.
 */
public class WifiWireLessActivity extends BaseActivity implements ClickHandler {
    /**
     * Intent extra keys written by startActivity and read back in init; the two must match or init
     * falls back to defaults or a null bean.
     */
    private static final String BUNDLE_KEY_IS_FILTER = "isfilter";
    private static final String BUNDLE_KEY_IS_BEAN = "bean";

    private ActivityWifiListBinding activityWifiListBinding;
    /**
     * Both WifiManager fields come from the same system service; wifi drives scans and enabling,
     * and mainWifiObj is what the receiver reads results from.
     */
    private WifiManager wifi;
    private WifiScanReceiver wifiReciever;
    private WifiManager mainWifiObj;
    /**
     * Boxed Boolean that stays true until init reads the extra, so a broadcast can only be
     * filtered by the launched mode after init.
     */
    private Boolean isFilter = true;
    /**
     * Passed unchanged into every adapter setAdapter builds.
     */
    private RequestPasswordBean requestPasswordBean;

    /**
     * context must be an Activity, since it is cast to start for a result; request code 102 is
     * what onActivityResult checks for.
     */
    public static void startActivity(Context context, boolean isFilter, RequestPasswordBean requestPasswordBean) {
        Intent intent = new Intent(context, WifiWireLessActivity.class);
        intent.putExtra(BUNDLE_KEY_IS_FILTER, isFilter);
        intent.putExtra(BUNDLE_KEY_IS_BEAN, requestPasswordBean);
        ((Activity) context).startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setResult comes before finish so the caller receives RESULT_OK; only the outer level
        // (the bridge list) opens AddBridgeTextActivity, once the whole chain has closed.
        if (resultCode == RESULT_OK && requestCode == 102) {
            Intent intent = new Intent(this, AddBridgeTextActivity.class);
            setResult(RESULT_OK, intent);
            if (isFilter) startActivity(intent);
            finish();
        }
    }

    @Override
    public void init() {
        activityWifiListBinding = (ActivityWifiListBinding) getBindObject();
        activityWifiListBinding.includeToolBar.setOnClick(this);
        activityWifiListBinding.listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        Glide.with(this)
                .asGif()
                .load(R.drawable.wait)
                .into(activityWifiListBinding.imgProgress);

        // getExtras() is dereferenced directly, so this screen needs to be started through
        // startActivity, which always puts both extras.
        isFilter = getIntent().getExtras().getBoolean(BUNDLE_KEY_IS_FILTER, true);
        activityWifiListBinding.imgRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wifi.startScan();
                activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                // Rotation is relative to the current angle, so each tap adds a full turn (0 to
                // 360, then 720) rather than snapping back to 360.
                activityWifiListBinding.imgRefresh.animate()
                        .rotation(activityWifiListBinding.imgRefresh.getRotation() + 360)
                        .start();
            }
        });

        activityWifiListBinding.txtEmptyData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wifi.startScan();
                activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                activityWifiListBinding.imgRefresh.animate()
                        .rotation(activityWifiListBinding.imgRefresh.getRotation() + 360)
                        .start();
            }
        });

        // The listener ignores the report, so scanning below goes ahead whether or not the
        // permissions were granted.
        getPermission();
        // Created here so that onResume can register it; onResume and onPause skip registration
        // while it is still null.
        wifiReciever = new WifiScanReceiver();
        requestPasswordBean = (RequestPasswordBean) getIntent().getExtras().get(BUNDLE_KEY_IS_BEAN);


        mainWifiObj = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mainWifiObj.setWifiEnabled(true);
        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // This first scan runs before the mobile data check, and checkMobileData may start a
        // second one.
        wifi.startScan();

        activityWifiListBinding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
                activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
                wifi.startScan();
            }
        });

        activityWifiListBinding.imgProgress.setVisibility(View.VISIBLE);
        if (isFilter)
            activityWifiListBinding.txtWifiList.setText("Select the Ralvalor Connect Bridge Wi-Fi network to begin setup");
        else
            activityWifiListBinding.txtWifiList.setText("Select the Wi-Fi you would like your Ralvalor Connect to use");

        checkMobileData();
    }

    /**
     * If mobile data is connected, the dialog is shown and no scan is started here. A positive
     * click re-enters this method after 5 seconds, so the dialog keeps returning until mobile data
     * is off. A negative click ends the loop.
     */
    private void checkMobileData() {
        if (isMobileDataOn(context)) {
            openNetOffDialog();
        } else {
            wifi.setWifiEnabled(true);
            wifi.startScan();
        }
    }


    /**
     * Returns true if any network whose type name is "mobile", ignoring case, is connected. For
     * example, WIFI connected and MOBILE disconnected gives false.
     */
    private boolean isMobileDataOn(Context context) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo[] = conMgr.getAllNetworkInfo();
        boolean isMobileOn = false;
        for (NetworkInfo networkInfoObj : networkInfo) {
            Log.e("Network", ":->" + networkInfoObj.getTypeName());
            if (networkInfoObj.getTypeName().toLowerCase().equalsIgnoreCase("mobile")) {
                Log.e("Network", ":->" + networkInfoObj.isConnected());
                if (networkInfoObj.isConnected())
                    isMobileOn = true;
            }
        }
        return isMobileOn;
    }

    private void openNetOffDialog() {
        Dialog.showInfoDialog(this, new Dialog.DialogClickEvent() {
            @Override
            public void positiveClick() {
                // The 5-second wait runs on a new thread, and the result is observed on the main
                // thread because checkMobileData may show a dialog again.
                Observable.just(true)
                        .delay(5, TimeUnit.SECONDS)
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
                                checkMobileData();
                            }
                        });
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    private void getPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                })
                .check();
    }

    @Override
    protected void onPause() {
        // Unregistering here, paired with the registration in onResume, means scan broadcasts only
        // update the list while the screen is in the foreground.
        if (wifiReciever != null)
            unregisterReceiver(wifiReciever);
        super.onPause();
    }


    @Override
    protected void onResume() {
        if (wifiReciever != null)
            registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        super.onResume();
    }

    /**
     * Builds the list from each scan result broadcast. Each SSID is kept once, from its first scan
     * result, and empty SSIDs are dropped. For example, if "RalvalorWifi_1" appears twice and
     * "Home" once, filter mode gives one row and non-filter mode gives one row.
     */
    private class WifiScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {

            ArrayList<WifiBean> wifiList = new ArrayList<>();
            // The intent carries no results; the latest list is read from mainWifiObj on each
            // broadcast.
            List<ScanResult> scanResults = mainWifiObj.getScanResults();
            ArrayList<String> sameSSID = new ArrayList<>();
            for (ScanResult scanResult : scanResults) {
                // sameSSID only receives SSIDs that pass the filter, and the check runs before
                // each add, so no SSID is added to the list twice.
                if (!sameSSID.contains(scanResult.SSID)) {
                    if (!TextUtils.isEmpty(scanResult.SSID)) {
                        if (isFilter) {
                            if (scanResult.SSID.contains("RalvalorWifi")) {
                                sameSSID.add(scanResult.SSID);
                                Log.e("Call-", "->" + scanResult.SSID);
                                WifiBean wifiBean = new WifiBean();
                                wifiBean.setFilter(isFilter);
                                wifiBean.setWifiSsid(scanResult.SSID);
                                wifiBean.setScanResult(scanResult);
                                wifiList.add(wifiBean);
                            }
                        } else {
                            if (!scanResult.SSID.contains("RalvalorWifi")) {
                                sameSSID.add(scanResult.SSID);
                                Log.e("Call-", "->" + scanResult.SSID);
                                WifiBean wifiBean = new WifiBean();
                                wifiBean.setFilter(isFilter);
                                wifiBean.setWifiSsid(scanResult.SSID);
                                wifiBean.setScanResult(scanResult);
                                wifiList.add(wifiBean);
                            }
                        }
                    }
                }
            }
            setAdapter(wifiList);
        }


    }

    /**
     * A new adapter is built on every broadcast, replacing the whole list. Hiding the progress
     * image and stopping the swipe spinner here is what ends every refresh path.
     */
    private void setAdapter(ArrayList<WifiBean> wifiBeans) {
        WirelessWifiAdapter adapter = new WirelessWifiAdapter(this, wifiBeans, wifi, requestPasswordBean);
        activityWifiListBinding.listView.setAdapter(adapter);
        activityWifiListBinding.imgProgress.setVisibility(View.GONE);
        activityWifiListBinding.swipeRefresh.setRefreshing(false);
        // An empty list schedules another scan, which leads to another broadcast, so scanning
        // repeats about every 2 seconds plus scan time until a matching network appears.
        if (wifiBeans.size() == 0) {
            activityWifiListBinding.txtEmptyData.setVisibility(View.VISIBLE);
            // Retry the scan after a short delay; views are touched, so deliver on the main thread
            Observable.just(true)
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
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
                            wifi.startScan();
                        }
                    });

        } else activityWifiListBinding.txtEmptyData.setVisibility(View.GONE);
    }

    /**
     * Only the toolbar back icon is handled; other ids fall through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wifi_list;
    }
}
