/*
 * Lists nearby Bluetooth LE devices found by the FreeRTOS manager and connects to the one the user
 * picks, then opens the Wi-Fi list screen. init builds the list adapter, unpairs bonded devices
 * whose names contain "ncs" or "rev", and asks for Bluetooth to be enabled. The result of that
 * request drives a chain: onActivityResult asks for fine location, the permission result runs a
 * location-settings check, and success there starts startScan, which fills the shared device list.
 * A tap connects through the new manager, and connectionStatusCallback then also connects the old
 * manager, stores the device id and opens the Wi-Fi screen after a delay. onResume and onDestroy
 * drop the connection again.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityBleListBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.adapter.BleAdapter;
import com.ralvalor.ralvalor.wifi_connect_hub.api.BleDevice;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgent;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgentOld;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSConstants;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSDevice;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManager;
import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManagerOld;
import software.amazon.freertos.amazonfreertossdk.BleConnectionStatusCallback;
import software.amazon.freertos.amazonfreertossdk.BleConnectionStatusCallbackOld;
import software.amazon.freertos.amazonfreertossdk.BleScanResultCallback;

/**
 * @Description: Ble devices list show and connection
 * 1- find all the paired devices and tell for UN-PAIR
 * 2- click on name give popup for bridge
 * 3- go wifi activity
 */

public class BleListActivity extends BaseActivity implements ClickHandler {


    private static final String TAG = "BleListActivity";


    private ActivityBleListBinding activityBleListBinding;
    /**
     * Shared by the adapter and the scan callback: the callback appends to this same list and then
     * notifies the adapter.
     */
    List<BleDevice> mBleDevices = new ArrayList<>();

    private BleAdapter bleAdapter;

    private static final int REQUEST_ENABLE_BT = 1;
    private static final int PERMISSION_REQUEST_FINE_LOCATION = 1;
    /**
     * Set in init before disConnectBle first runs, since disConnectBle and onPause use both
     * managers without null checks.
     */
    private AmazonFreeRTOSManager mAmazonFreeRTOSManager;
    /**
     * Device returned by the new manager's connectToDevice; it is null whenever no connection is
     * held, which is what disConnectBle checks.
     */
    AmazonFreeRTOSDevice aDevice = null;
    /**
     * The tapped device, kept so the connected callback can open the second connection through the
     * old manager.
     */
    private BleDevice mBleDevice;
    /**
     * MAC of the tapped device, copied into the RequestPasswordBean handed to the Wi-Fi screen.
     */
    private String mac;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult starts a scan
     * when it returns RESULT_OK.
     */
    int REQUEST_CHECK_SETTINGS = 2;
    private boolean isWifiScreenOpen = false;

    private AmazonFreeRTOSManagerOld mAmazonFreeRTOSManagerOld;

    public static void startActivity(Context context, boolean isRcc) {
        Intent intent = new Intent(context, BleListActivity.class);
        // init reads this extra to choose the heading text; it calls getBoolean on getExtras()
        // without a null check, so this screen expects to be started through this method.
        intent.putExtra("isRcc", isRcc);
        ((Activity) context).startActivityForResult(intent, 202);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init() {
        activityBleListBinding = (ActivityBleListBinding) getBindObject();

        Glide.with(BleListActivity.this).
                asGif().load(R.drawable.wait).into(activityBleListBinding.imgProgress);
        activityBleListBinding.setOnClick(this);
        activityBleListBinding.includeToolBar.setOnClick(this);
        // True gives the RCC control box heading, false gives the wired bridge heading.
        if (getIntent().getExtras().getBoolean("isRcc")) {
            activityBleListBinding.txtBridge.setText("NEARBY RCC CONTROL BOX");
        } else {
            activityBleListBinding.txtBridge.setText("NEARBY WIRED BRIDGE");
        }
        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        // Permission, location check and scanning all start only from this request's result in
        // onActivityResult, so nothing is scanned until it returns RESULT_OK.
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

        mAmazonFreeRTOSManager = AmazonFreeRTOSAgent.getAmazonFreeRTOSManager(BleListActivity.this);
        mAmazonFreeRTOSManagerOld = AmazonFreeRTOSAgentOld.getAmazonFreeRTOSManager(BleListActivity.this);


        bleAdapter = new BleAdapter(BleListActivity.this, mBleDevices, new BleAdapter.BleItemClick() {
            @Override
            public void itemClick(BleDevice bean) {
                AWSCredentialsProvider credentialsProvider = AWSMobileClient.getInstance();
                Log.e("Mac Add:-", "->" + bean.getMacAddr());

                Utils.logCrash("Mac Add" + bean.getMacAddr());

                // The progress image doubles as a busy flag: taps are ignored while a scan has
                // produced no results yet or while a connection is being made.
                if (activityBleListBinding.imgProgress.getVisibility() == View.GONE) {
                    mBleDevice = bean;
                    Dialog.showDualTiltDialog(context, new Dialog.DialogClickEvent() {
                        @Override
                        public void positiveClick() {
                            // Both dialog answers stop scanning, show progress and connect the
                            // same way; they differ only in the dual-tilt preference they store.
                            mAmazonFreeRTOSManager.stopScanDevices();
                            activityBleListBinding.imgProgress.setVisibility(View.VISIBLE);
                            PreferencesData.setIsDualTilt(context, true);
                            aDevice = mAmazonFreeRTOSManager.connectToDevice(bean.getBluetoothDevice(), connectionStatusCallback, credentialsProvider, false);
                            mac = bean.getMacAddr();

                        }

                        @Override
                        public void negativeClick() {

                            mAmazonFreeRTOSManager.stopScanDevices();
                            activityBleListBinding.imgProgress.setVisibility(View.VISIBLE);

                            aDevice = mAmazonFreeRTOSManager
                                    .connectToDevice(bean.getBluetoothDevice(),
                                            connectionStatusCallback, credentialsProvider, false);
                            mac = bean.getMacAddr();
                            PreferencesData.setIsDualTilt(context, false);

                        }
                    });
                }

            }
        });

        // Runs after the managers are assigned above, so that the old manager's close and any
        // earlier device are cleared before a new list is built.
        disConnectBle();

        getBleList();

        activityBleListBinding.recyclerView.setAdapter(bleAdapter);
    }

    /**
     * Get all the paired devices and remove that
     */
    private void getBleList() {
        try {
            // Any failure here, such as an absent adapter, ends the whole loop through the catch. A
            // device without a name is passed over.
            Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            Log.e("Pair list", "--" + devices.size());
            for (BluetoothDevice device : devices) {
                Log.e("Pair device name", "--" + device.getName());
                // The name test is case-sensitive. An informational dialog with empty handlers is
                // shown once for each matching device, and the device is unpaired at once without
                // waiting for the user.
                if (device.getName() != null && (device.getName().contains("ncs") || device.getName().contains("rev"))) {
                    Dialog.showUnPairInfoDialog(BleListActivity.this, new Dialog.DialogClickEvent() {
                        @Override
                        public void positiveClick() {
                        }

                        @Override
                        public void negativeClick() {

                        }
                    });

                    unpairDevice(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls BluetoothDevice's hidden removeBond method through reflection; any failure is only
     * logged and the device stays paired.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Scan for BLE devices and show them in the list
     */
    private void startScan() {
        // Shown here and hidden by the first scan result, so the list becomes tappable once at
        // least one device has been found.
        activityBleListBinding.imgProgress.setVisibility(View.VISIBLE);
        mAmazonFreeRTOSManager.startScanDevices(new BleScanResultCallback() {
                                                    @Override
                                                    public void onBleScanResult(ScanResult result) {
                                                        Log.e("|Mac--", result.getDevice().getAddress());

                                                        activityBleListBinding.imgProgress.setVisibility(View.GONE);
                                                        BleDevice device = new BleDevice(result.getDevice().getName(), result.getDevice().getAddress(), result.getDevice());
                                                        // Duplicate detection relies on BleDevice's equals,
                                                        // so repeated advertisements are dropped only as far
                                                        // as that method treats them as equal.
                                                        if (!mBleDevices.contains(device)) {
                                                            mBleDevices.add(device);
                                                            bleAdapter.notifyDataSetChanged();
                                                        }

                                                    }
                                                }

                ,

                8000);
    }


    /**
     * Only BLE_CONNECTED is acted on; other states are just logged. The work moves to the UI
     * thread because it touches views and starts activities.
     */
    public final BleConnectionStatusCallback connectionStatusCallback = new BleConnectionStatusCallback() {
        @Override
        public void onBleConnectionStatusChanged(final AmazonFreeRTOSConstants.BleConnectionState connectionStatus) {
            Log.e(TAG, "BLE connection status changed to: " + connectionStatus);
            Utils.logCrash(connectionStatus.toString());
            runOnUiThread(new Runnable() {
                public void run() {
                    if (connectionStatus == AmazonFreeRTOSConstants.BleConnectionState.BLE_CONNECTED) {

                        // Each thing-name or device-id callback writes the same preference, so
                        // whichever arrives last decides the stored device id.
                        aDevice.getThingName(new AmazonFreeRTOSManagerOld.GetThingNameInterface() {
                            @Override
                            public void getThingName(String name) {
                                PreferencesData.setDeviceId(context, name);
                            }
                        });

                        // A second connection to the same device is made through the old manager,
                        // using the device chosen in the item click.
                        mAmazonFreeRTOSManagerOld.connectToDevice(mBleDevice.getBluetoothDevice(), new BleConnectionStatusCallbackOld() {
                            @Override
                            public void onBleConnectionStatusChanged(AmazonFreeRTOSConstants.BleConnectionState connectionStatus) {

                                if (connectionStatus == AmazonFreeRTOSConstants.BleConnectionState.BLE_CONNECTED) {

                                    mAmazonFreeRTOSManagerOld.getThingName(new AmazonFreeRTOSManagerOld.GetThingNameInterface() {
                                        @Override
                                        public void getThingName(String name) {
                                            PreferencesData.setDeviceId(context, name);
                                        }
                                    });
                                }

                                super.onBleConnectionStatusChanged(connectionStatus);
                            }
                        });

                        // Each connected event schedules one main-thread callback 3.5 seconds
                        // later; only the first of them opens the Wi-Fi screen.
                        Observable.just(true).delay(3500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).
                                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the progress image is hidden again, which makes the
                                // list tappable once more.
                                activityBleListBinding.imgProgress.setVisibility(View.GONE);
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The flag is reset when this screen shows again, so the Wi-Fi
                                // screen opens at most once per connection, even after reconnects.
                                if (!isWifiScreenOpen) {
                                    isWifiScreenOpen = true;
                                    RequestPasswordBean bean = new RequestPasswordBean();
                                    bean.setMacAddr(mac);
                                    activityBleListBinding.imgProgress.setVisibility(View.GONE);
                                    WifiListActivity.startActivity(context, false, bean, mac);
                                }

                            }
                        });


                    }
                }
            });
        }

        // Stores the device id reported by the manager, after letting the base callback handle it
        // first.
        @Override
        public void getDeviceId(String deviceIdMacId) {
            super.getDeviceId(deviceIdMacId);
            Log.e("BleListActivity", "deviceIdMacId: " + deviceIdMacId);
            PreferencesData.setDeviceId(context, deviceIdMacId);
        }
    };

    @Override
    protected void onPause() {
        // Stops any scan on both managers so results do not keep arriving while the screen is not
        // visible.
        mAmazonFreeRTOSManagerOld.stopScanDevices();
        mAmazonFreeRTOSManager.stopScanDevices();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Coming back to this screen, for example from the Wi-Fi screen, drops the current
        // connection; the next one opens the Wi-Fi screen again.
        disConnectBle();
        isWifiScreenOpen = false;
        super.onResume();
    }

    /**
     * Close the old manager and disconnect the current device
     */
    private void disConnectBle() {
        try {
            // Any exception, including one from close, is caught, and then the new manager's
            // device is not disconnected and aDevice keeps its value.
            mAmazonFreeRTOSManagerOld.close();
            if (aDevice != null) {
                mAmazonFreeRTOSManager.disconnectFromDevice(aDevice);
                aDevice = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        disConnectBle();
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bluetooth enabled leads to the location permission request; a refusal is only logged and
        // the chain stops.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FINE_LOCATION);

            } else {
                Log.w(TAG, "Failed to enable bluetooth");
            }
        }
        else if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                startScan();
            }
        }

        // Separate from the branches above: a RESULT_OK for request code 102 or 202 passes
        // RESULT_OK back to this screen's caller and closes it.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 102:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 202:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_FINE_LOCATION) {

            try {
                // An empty grantResults array throws here into the catch, so neither the settings
                // check nor a scan follows.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "ACCESS_FINE_LOCATION granted.");
                    displayLocationSettingsRequest(context);
                } else {
                    Log.w(TAG, "ACCESS_FINE_LOCATION denied");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void displayLocationSettingsRequest(Context context) {
        // The client is connected only for this one check and is disconnected as soon as the
        // result arrives.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 10 seconds normally, 5 seconds at the fastest.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Asks the settings dialog to be shown whenever the check finds location settings
        // unsatisfied.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                googleApiClient.disconnect();
                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Settings already satisfied start scanning at once; the resolution branch
                        // instead starts it only after the REQUEST_CHECK_SETTINGS result.
                        startScan();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.e(TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings 2");
                        try {
                            status.startResolutionForResult(BleListActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // No scan starts in this case, and only the refresh button can start one.
                        Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_refresh:
                startScan();
                // Rotation is added to the current value, so each press spins the icon one more
                // full turn.
                view.animate().rotation(view.getRotation() + 360).start();

                break;
            case R.id.img_back:
                finish();
                break;

        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ble_list;
    }
}
