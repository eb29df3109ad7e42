/*
 * Lists the phone's connected and nearby Bluetooth LE devices and lets the user connect, test,
 * disconnect or rename them. onCreate runs initView, which fills the adapter through ResetList
 * and, once coarse location is granted on a phone with Bluetooth LE, starts a five second scan
 * whose callback filters results into the nearby section. Connections use the two BLEControl slots
 * held by the shared GlobalVariable application object, and the lastlink table there records the
 * chosen device. Connect and disconnect events post message 100 to handler, which restarts this
 * activity so the list is rebuilt from the slots. Timer tasks post messages 1 and 2 to handler,
 * which stop a scan and repeat the loading spinner.
 */
package com.ralvalor.ralvalor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnClickListener only for the done button; the refresh icon and the list rows have
 * their own listeners.
 */
public class Connection_Menu extends Activity implements View.OnClickListener {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so only this
     * location request can start the scan there.
     */
    private final int BLUETOOTH_REQUEST_CODE = 0X01;
    private RelativeLayout loading_layout;
    private ImageView loading1, loading2;
    private Animation am;
    private GlobalVariable globalVariable;
    private TextView done;
    private ConnectedDevicesList connectedDevicesList;
    private ListView listview;
    Subscription subscribe;
    private Intent intent = new Intent();
    private Context context;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from the start of a scan until it is stopped; callers pass it to scanLeDevice, which
     * starts a scan when it is false and stops one when it is true.
     */
    private boolean mScanning = false;
    private AlertDialog progress;
    /**
     * Holds whichever delayed Rx task was set last: the five second scan stop from scanLeDevice or
     * the short connect delay from connectBed.
     */
    private Subscription subscribeDelay;
    /**
     * timer and timercount pair with handler message 1; a fresh TimerTask is needed each time,
     * because a task that was scheduled once cannot be scheduled again.
     */
    private Timer timer = new Timer();
    private TimerCount timercount = new TimerCount();
    /**
     * timer2 and timercount2 pace the loading spinner: each turn ends, waits 500 ms on timer2,
     * then message 2 may restart it.
     */
    private Timer timer2 = new Timer();
    private TimerCount2 timercount2 = new TimerCount2();
    private ImageView imgRefresh;
    private String TAG = "Connection_Menu";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "started");
        setContentView(R.layout.connection_menu);
        FixScale.initial(this);
        FixScale.changeAllViewSize(findViewById(R.id.connection_menu));
        initView();
    }


    private void initView() {
        initGlobalVariable();
        context = this;
        loading_layout = findViewById(R.id.loading_layout);
        loading1 = findViewById(R.id.loading1);
        loading2 = findViewById(R.id.loading2);
        imgRefresh = findViewById(R.id.img_refresh);

        // One full turn about each view's centre per second, slowing toward the end through the
        // decelerate interpolator.
        am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000);
        am.setRepeatCount(Animation.INFINITE);// -1表示设置动画循环播放
        am.setInterpolator(new DecelerateInterpolator());
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Cancelling on the first repeat cuts the infinite loop to one turn; cancel fires
                // onAnimationEnd, which starts the pause.
                am.cancel();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A new TimerCount2 each time, as a used TimerTask cannot be rescheduled; after
                // 500 ms it posts message 2, and handler restarts am only while loading_layout is
                // visible, so the spinner pauses between turns and stops once the overlay is
                // hidden.
                timercount2 = new TimerCount2();
                timer2.schedule(timercount2, 500);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Both spinner images share one animation object, so they turn together.
        loading1.setAnimation(am);
        loading2.setAnimation(am);

        done = findViewById(R.id.done);
        done.setOnClickListener(this);

        connectedDevicesList = new ConnectedDevicesList(globalVariable);
        connectedDevicesList.setActivity(this);
        // ResetList runs before the adapter is attached, so the first layout already shows the
        // headers and connected devices.
        ResetList();
        listview = findViewById(R.id.listview);
        listview.setAdapter(connectedDevicesList);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only DeviceView rows whose Layout is "2", the nearby devices added by the scan
                // callback, start a connection; connected rows added with "3" are ignored.
                if (connectedDevicesList.getItem(i) instanceof ConnectedDevicesList.DeviceView)
                    if (((ConnectedDevicesList.DeviceView) connectedDevicesList.getItem(i)).Layout.equals("2")) {
                        connectBed(i);
                    }
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false always starts a new five second scan, even while one is running.
                scanLeDevice(false);
                // Adding 360 to the current rotation spins the icon one more turn on every tap; a
                // fixed target of 360 would not move after the first tap.
                view.animate().rotation(view.getRotation()+360).start();
            }
        });



        // mBluetoothAdapter is used by every later scanLeDevice call, so it is set before the scan
        // below.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Scanning needs coarse location; without it the permission is requested and
        // onRequestPermissionsResult starts the scan on approval. Phones without Bluetooth LE
        // never scan.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                timercount = new TimerCount();
                // mScanning is still false here, so this call starts a scan.
                scanLeDevice(mScanning);
            }
        } else {
            //當下並沒有要求使用者開啟定位請求權限,需要進行開啟定位請求並強制使用者給予允許
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, BLUETOOTH_REQUEST_CODE);
        }

    }


    /**
     * Connects the tapped nearby device into the first free BLEControl slot and records it in
     * lastlink. Example: with mBLEControl1 connected, position 5 goes to mBLEControl2; with
     * neither connected, it goes to mBLEControl1.
     */
    public void connectBed(final int Position) {
        // A running scan is stopped first: mScanning is true, so scanLeDevice(true) stops it.
        if (mScanning)
            scanLeDevice(mScanning);
        Log.e("Position--", "--" + Position);
        // The visible loading overlay doubles as a busy flag: a second tap while a connect is
        // pending does nothing, and both listener callbacks hide it again.
        if (loading_layout.getVisibility() == View.GONE) {
            loading_layout.setVisibility(View.VISIBLE);
            am.start();
            // The one millisecond delay moves the connect out of the click handler; the work still
            // runs on the main thread through observeOn.
            subscribeDelay = Observable.just(true)
                    .delay(1, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread()) // Schedulers.io() RxThreadFactory [RxCachedThreadScheduler-1]  Schedulers.newThread() RxNewThreadScheduler-1
                    .observeOn(AndroidSchedulers.mainThread()) // All UI changes must be on the main thread.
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
                            // Slot 1 is already connected, so the new device goes to slot 2.
                            if (globalVariable.mBLEControl1.isConnect()) {//Connect Device 2
                                globalVariable.mBLEControl2.setEnableListener(false);
                                globalVariable.mBLEControl2.Connect(connectedDevicesList.getDevice(Position));
                                // The listener is attached after Connect is called. OnConnect
                                // posts message 100 so handler reopens this screen with the new
                                // device in the connected section; OnDisconnect keeps the screen
                                // and shows a retry toast.
                                globalVariable.mBLEControl2.setOnBLEListener(new BLEControl.OnBLEListener() {
                                    @Override
                                    public void OnConnect() {
                                        // The overlay change is posted with runOnUiThread so it
                                        // runs on the main thread whichever thread calls
                                        // OnConnect.
                                        Connection_Menu.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_layout.setVisibility(View.GONE);
                                            }
                                        });
                                        Message msg = new Message();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                    }

                                    @Override
                                    public void OnDisconnect() {
                                        Connection_Menu.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_layout.setVisibility(View.GONE);
                                                Toast.makeText(getApplicationContext(), "Device not able to connect, Please try again.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                });
                            } else {//Connect Device 1
                                // Same flow as slot 2, but without the setEnableListener(false)
                                // call.
                                globalVariable.mBLEControl1.Connect(connectedDevicesList.getDevice(Position));
                                globalVariable.mBLEControl1.setOnBLEListener(new BLEControl.OnBLEListener() {
                                    @Override
                                    public void OnConnect() {
                                        Connection_Menu.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_layout.setVisibility(View.GONE);
                                            }
                                        });
                                        Message msg = new Message();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                    }

                                    @Override
                                    public void OnDisconnect() {
                                        Connection_Menu.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_layout.setVisibility(View.GONE);
                                                Toast.makeText(getApplicationContext(), "Device not able to connect, Please try again.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                });
                            }

                            // Remember the selected device as last linked (quotes in the name are escaped)
                            globalVariable.execSQL("insert into lastlink(name,address) values('" + String.valueOf(connectedDevicesList.getDevice(Position).getName()).replace("'", "''") + "','" + connectedDevicesList.getDevice(Position).getAddress() + "')");
                        }//end onNext
                    });
        }
    }

    /**
     * Test connection through a separate BLEControl with TestConnect set, kept apart from the two
     * slots and reported through BLEListener.
     */
    public void testOptionClick(int Position) {
        if (connectedDevicesList.getItem(Position) instanceof ConnectedDevicesList.DeviceView) {
            BLEControl mble = new BLEControl();
            mble.TestConnect = true;
            mble.Connect(connectedDevicesList.getDevice(Position));
            mble.setEnableListener(false);
            mble.setOnBLEListener(BLEListener);
        }
    }

    /**
     * Removes the device's lastlink row, disconnects whichever slot holds it, then reopens the
     * screen so the list is rebuilt. BluetoothDevice.equals compares addresses, so the list's
     * device object matches the one a slot holds.
     */
    public void disConnectClick(int Position) {
        if (connectedDevicesList.getItem(Position) instanceof ConnectedDevicesList.DeviceView) {
            try {
                globalVariable.execSQL("delete from lastlink where  address = '" + connectedDevicesList.getDevice(Position).getAddress() + "' ");
                // A null Device in slot 1 throws here; the catch prints it and the slot 2 check is
                // skipped, but the screen still reopens below.
                if (globalVariable.mBLEControl1.Device.equals(connectedDevicesList.getDevice(Position))) {
                    globalVariable.mBLEControl1.DisConnect();
                } else {
                    if (globalVariable.mBLEControl2.Device.equals(connectedDevicesList.getDevice(Position)))
                        globalVariable.mBLEControl2.DisConnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setClass(context, Connection_Menu.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the rename screen with the device's name and address as extras and closes this one.
     */
    public void renameClick(int Position) {
        if (connectedDevicesList.getItem(Position) instanceof ConnectedDevicesList.DeviceView) {
            intent = new Intent(context, Connection_Rename.class);
            intent.putExtra("name", connectedDevicesList.getDevice(Position).getName());
            intent.putExtra("address", connectedDevicesList.getDevice(Position).getAddress());
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.next_in, R.anim.next_out);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A granted permission starts the scan, as initView does.
        if (requestCode == BLUETOOTH_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // A fresh TimerCount, as in initView; mScanning is false here, so the call starts a
            // scan.
            timercount = new TimerCount();
            scanLeDevice(mScanning);
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rebuilds the fixed part of the list: the connected header, each connected slot's device, a
     * placeholder when none is connected, and the nearby header that scan rows follow. clearIem
     * also drops earlier scan rows.
     */
    private void ResetList() {
        Log.e(TAG, "List--");
        connectedDevicesList.clearIem();
        connectedDevicesList.addItem("1", "Connected Devices");
        Log.e(TAG, "globalVariable.mBLEControl1.isConnect()--" + globalVariable.mBLEControl1.isConnect());
        //與主機1連接
        Log.e(TAG, "before list size--" + connectedDevicesList.getCount());
        if (globalVariable.mBLEControl1.isConnect()) connectedDevicesList.addItem("3", globalVariable.mBLEControl1.Device);

        Log.e(TAG, "after list size--" + connectedDevicesList.getCount());
        // The two defaults differ so that an unreadable address cannot make the devices look
        // equal. Example: if slot 1 has no Device, getAddress throws, the pair stays "" and "0",
        // and a connected slot 2 is still listed.
        String addressDevice1 = "";
        String addressDevice2 = "0";
        try {
            try {
                addressDevice1 = globalVariable.mBLEControl1.Device.getAddress();
                addressDevice2 = globalVariable.mBLEControl2.Device.getAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "globalVariable.mBLEControl2.isConnect()--" + globalVariable.mBLEControl2.isConnect());
            Log.e(TAG, "addressDevice1.equals(addressDevice2)--" + addressDevice1.equals(addressDevice2));
            if (globalVariable.mBLEControl2.isConnect()) {
                // Slot 2 is skipped when it holds the same address as slot 1, so one device is not
                // listed twice.
                if (!addressDevice1.equals(addressDevice2))
                    connectedDevicesList.addItem("3", globalVariable.mBLEControl2.Device);
            }

            Log.e(TAG, "!globalVariable.mBLEControl1.isConnect()--" + globalVariable.mBLEControl1.isConnect());
            Log.e(TAG, "globalVariable.mBLEControl2.isConnect()--" + globalVariable.mBLEControl2.isConnect());
            // The placeholder row appears only when neither slot is connected.
            if (!globalVariable.mBLEControl1.isConnect() && !globalVariable.mBLEControl2.isConnect())
                connectedDevicesList.addItem("No Beds Connected");

            Log.e(TAG, "after list size 2-->>" + connectedDevicesList.getCount());
            // Added last, so rows appended by scannerCallBack appear under this header.
            connectedDevicesList.addItem("2", "Nearby Devices");
            connectedDevicesList.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets the shared GlobalVariable from the application context and sets Page; handler's message
     * 100 restarts the screen only while Page still equals "Connection_Menu".
     */
    private void initGlobalVariable() {
        globalVariable = (GlobalVariable) getApplicationContext();
        globalVariable.InitialView(this, this);
        globalVariable.Page = "Connection_Menu";


    }

    /**
     * Used only by testOptionClick; both events post message 100, so the screen reloads whatever
     * the test result.
     */
    private BLEControl.OnBLEListener BLEListener = new BLEControl.OnBLEListener() {
        @Override
        public void OnConnect() {
            Log.e(TAG, "OnConnect");
            Message msg = new Message();
            msg.what = 100;
            handler.sendMessage(msg);
        }

        @Override
        public void OnDisconnect() {
            Log.e(TAG, "OnDisconnect");
            Message msg = new Message();
            msg.what = 100;
            handler.sendMessage(msg);
        }
    };

    /**
     * Filters each scan result and adds it to the nearby section. The filters run in order: a name
     * is required, the advertised service UUID list must exist and match neither of two fragments,
     * then slot state and name decide.
     */
    private ScanCallback scannerCallBack = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // Devices that advertise no name are never listed, which also keeps the
            // getName().contains calls below from seeing null.
            if (TextUtils.isEmpty(result.getDevice().getName())) return;

            final BluetoothDevice device = result.getDevice();
            if (device != null) {
                try {
                    // A null scan record throws here, and the catch drops that result.
                    List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();

                    if (uuids == null) {
                        return;
                    } else {
                        for (int i = 0; i < uuids.size(); i++) {
                            UUID uui = uuids.get(i).getUuid();
                            // UUID.toString gives lowercase, so the fragments are lowered too; any
                            // service containing either fragment drops the whole device.
                            if (uui.toString().toLowerCase().contains("C6F2D9E3".toLowerCase()) || uui.toString().toLowerCase().contains("8a7f1168".toLowerCase())) {
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }


                try {
                    // With both slots connected nothing is added; with slot 1 free, every named
                    // device goes on to the table lookup.
                    if (globalVariable.mBLEControl1.isConnect()) {
                        if (globalVariable.mBLEControl2.isConnect()) {
                            return;
                        } else {
                            Log.e(TAG, "globalVariable.mBLEControl1.ServiceType()-->" + globalVariable.mBLEControl1.ServiceType());
                            // With only slot 1 connected, the accepted names depend on its
                            // ServiceType(): for 110 the name must contain one of the listed
                            // fragments, otherwise it must contain "RPLC". Example: "RevCB_A2"
                            // passes for 110 through "CB" alone, since "CB" and "PLC" already
                            // cover most of the longer names.
                            if (globalVariable.mBLEControl1.ServiceType() == 110) {
                                if (device.getName().contains("PLC") || device.getName().contains("Rev_IOT") || device.getName().contains("Ralvalor") || device.getName().contains("RevPLC") || device.getName().contains("RevPLB") || device.getName().contains("RevCB_A2") || device.getName().contains("RevCB_A1") || device.getName().contains("RevCB_C1") || device.getName().contains("RevCB_C2") || device.getName().contains("RevCB_E1") || device.getName().contains("RevCB_E2") || device.getName().contains("CB")) {

                                } else {
                                    Log.e(TAG, "Return-->" + device.getName());
                                    return;
                                }
                            } else {
                                if (device.getName().contains("RPLC")) {
                                } else {
                                    Log.e(TAG, "Return 2-->" + device.getName());
                                    return;
                                }
                            }
                        }
                    }
                    // rawQuery leaves its result in globalVariable.cursor; an address found in the
                    // bluetooth table is listed whatever its name.
                    globalVariable.rawQuery("select * from bluetooth where address = '" + device.getAddress() + "'");
                    if (globalVariable.cursor.moveToNext()) {
                        Log.e(TAG, "globalVariable.cursor.moveToNext()-->" + device.getName());
                        connectedDevicesList.addItem("2", device);
                        // The adapter refresh is posted to the main thread, where list views are
                        // redrawn.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectedDevicesList.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // An address not in the table is listed only when its name contains one of
                        // these fragments.
                        if (device.getName().contains("RevPLB") || device.getName().contains("Rev_IOT") || device.getName().contains("PLC") || device.getName().contains("CB") || device.getName().contains("Ralvalor")) {
                            connectedDevicesList.addItem("2", device);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    connectedDevicesList.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    globalVariable.cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are only logged; nothing is added to the list from here.
            for(int i=0; i<results.size(); i++){

                Log.e(TAG, "UUID list--"+ results.get(i).getDevice().getName());
            }

            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed scan only reaches the superclass; the progress dialog stays up until the
            // five second stop dismisses it.
            super.onScanFailed(errorCode);
        }
    };


    /**
     * Passing false starts a scan and true stops it. Callers pass mScanning, so
     * scanLeDevice(mScanning) toggles: idle starts a 5 second scan, scanning stops it. The refresh
     * icon always passes false and onDestroy always passes true.
     */
    private void scanLeDevice(final boolean scanning) {
        // With the phone's Bluetooth switched off there is no scanner: nothing starts or stops.
        if (mBluetoothAdapter.getBluetoothLeScanner() == null) return;
        // Start branch: mScanning is set before the scanner starts, so connectBed and message 1
        // see a running scan and stop it.
        if (!scanning) {
            mScanning = true;
            Log.e("Start", "ConnectionMenu");
            final BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // The progress dialog stays up for the scan; the delayed onNext dismisses it.
            progress = Dialog.showProgressbar(this);
            progress.show();

            bluetoothLeScanner.startScan(scannerCallBack);

            // Dropping a pending stop first means the newest scan gets its full five seconds
            // instead of being cut short by an earlier one.
            if (subscribeDelay != null) subscribeDelay.unsubscribe();
            subscribeDelay = Observable.just(true)
                    .delay(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread()) // Schedulers.io() RxThreadFactory [RxCachedThreadScheduler-1]  Schedulers.newThread() RxNewThreadScheduler-1
                    .observeOn(AndroidSchedulers.mainThread()) // All UI changes must be on the main thread.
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
                            // Runs on the main thread five seconds after the start: hides the
                            // dialog, clears mScanning and stops the same callback.
                            progress.dismiss();
                            mScanning = false;
                            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scannerCallBack);
                        }
                    });
        } else {
            // Stop branch: clears the flag and stops the callback; any pending delayed stop stays
            // scheduled.
            mScanning = false;
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scannerCallBack);
            Log.e("End", "ConnectionMenu");

        }
    }

    @Override
    public void onClick(View view) {
        // Done returns to Home1 and closes this screen with the backward transition.
        if (view.getId() == R.id.done) {
            intent.setClass(this, Home1.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the done button, so both exits go to Home1; the method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            done.performClick();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Drops the pending scan stop (or connect delay) with its dialog, and the timers' threads.
        if (subscribeDelay != null) subscribeDelay.unsubscribe();
        if (progress != null) progress.dismiss();
        timer.cancel();
        timer2.cancel();
        // Stops the scan so scannerCallBack no longer runs for a finished screen; nothing happens
        // if the scanner is gone.
        scanLeDevice(true);
        super.onDestroy();
    }

    /**
     * Created on the main thread with the activity, so every message, including those sent from
     * timer threads and BLE callbacks, is handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "msg.what-->" + msg.what);
            switch (msg.what) {
                // Message 1: stops a running scan, then replaces timercount and timer; a cancelled
                // Timer accepts no new tasks, so a new one is built.
                case 1:
                    Log.e(TAG, "mScanning-->" + mScanning);
                    if (mScanning) scanLeDevice(mScanning);
                    timercount.cancel();
                    timercount = new TimerCount();
                    timer.purge();
                    timer.cancel();
                    timer = new Timer();
                    break;
                // Message 2: replaces timercount2 and timer2 for the next turn, then restarts am
                // only while the overlay is visible, which ends the spin loop once a connect
                // finishes.
                case 2:
                    timercount2.cancel();
                    timercount2 = new TimerCount2();
                    timer2.purge();
                    timer2.cancel();
                    timer2 = new Timer();
                    if (loading_layout.getVisibility() != View.GONE) {
                        am.start();
                    }
                    break;
                case 100: //將畫面關閉再開啟以重新整理畫面
                    Log.e(TAG, "globalVariable.Page.equals(Connection_Menu)-->" + globalVariable.Page.equals("Connection_Menu"));
                    // A message that arrives after Page has changed is ignored, so this screen is
                    // reopened only while it is the current page.
                    if (globalVariable.Page.equals("Connection_Menu")) {
                        Log.e(TAG, "Finish-->" + globalVariable.Page.equals("Connection_Menu"));
                        intent.setClass(context, Connection_Menu.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:

            }
        }
    };

    /**
     * Runs on a Timer thread and only posts message 1, leaving the work to handler on the main
     * thread.
     */
    public class TimerCount extends TimerTask {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Scheduled 500 ms after each spinner turn; handler's case 2 decides whether to spin again.
     */
    public class TimerCount2 extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);

        }
    }


}
