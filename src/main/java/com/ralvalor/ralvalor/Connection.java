/*
 * Runs an automatic bed connection flow: on start it scans for Bluetooth LE devices for about one
 * second and collects those whose address is already in the bluetooth table or whose advertised
 * name contains PLC. The wizard and king or two-bed buttons hand the first two found devices to
 * globalVariable.mBLEControl1 and mBLEControl2, show a spinning loader and wait for connection
 * callbacks. Timer tasks and the shared BLE listener only post numbered messages to handler, which
 * does the work on the main thread. With fewer than two devices the screen steps to the bed-type
 * choices or moves on to Connection_Menu.
 */
package com.ralvalor.ralvalor;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class Connection extends Activity implements View.OnClickListener{

    private final int BLUETOOTH_REQUEST_CODE = 1;
    private BluetoothAdapter mBluetoothAdapter;
    private TextView done, connection_wizard, manual_connection, king, split_king, other, one_bed, two_bed;
    private ImageView loading1, loading2;
    private Animation am;
    /**
     * A single Intent is reused for every screen change, with its target class set just before
     * each startActivity.
     */
    Intent intent = new Intent();
    private RelativeLayout item1, item2, item3, loading_layout;
    /**
     * Devices found by the scan, in discovery order; onClick connects index 0 to mBLEControl1 and
     * index 1 to mBLEControl2.
     */
    private ArrayList<BluetoothDevice> mList = new ArrayList<BluetoothDevice>();
    Context context;

    private GlobalVariable globalVariable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection);
        // Scaling is set up on this activity before changeAllViewSize resizes the whole connection
        // layout.
        FixScale.initial(Connection.this);
        FixScale.changeAllViewSize(findViewById(R.id.connection));

        initView();
    }

    private void initView(){
        context = this;
        initGlobalVariable();

        loading_layout = (RelativeLayout)findViewById(R.id.loading_layout);
        loading1 = (ImageView)findViewById(R.id.loading1);
        loading2 = (ImageView)findViewById(R.id.loading2);
        // Loader animation: one 1000 ms turn around the image centre, slowing toward its end.
        am = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000);
        am.setRepeatCount(Animation.INFINITE);
        am.setInterpolator(new DecelerateInterpolator());
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Runs after the cancel in onAnimationRepeat and schedules a restart 500 ms later, so
            // the loader turns for 1 s, rests for 0.5 s and repeats while loading_layout is shown.
            @Override
            public void onAnimationEnd(Animation animation) {
                timercount2 = new TimerCount2();
                timer2.schedule(timercount2, 500);

            }

            // The infinite repeat count only serves to get this callback after the first full
            // turn; cancelling here ends that run.
            @Override
            public void onAnimationRepeat(Animation animation) {
                am.cancel();
            }
        });
        // Both loader images share one Animation object, so they start and stop together.
        loading1.setAnimation(am);
        loading2.setAnimation(am);

        item1 = (RelativeLayout)findViewById(R.id.item1);
        item2 = (RelativeLayout)findViewById(R.id.item2);
        item3 = (RelativeLayout)findViewById(R.id.item3);

        done = (TextView)findViewById(R.id.done);
        connection_wizard = (TextView)findViewById(R.id.connection_wizard);
        manual_connection = (TextView)findViewById(R.id.manual_connection);
        king = (TextView)findViewById(R.id.king);
        split_king = (TextView)findViewById(R.id.split_king);
        other = (TextView)findViewById(R.id.other);
        one_bed = (TextView)findViewById(R.id.one_bed);
        two_bed = (TextView)findViewById(R.id.two_bed);

        done.setOnClickListener(this);
        connection_wizard.setOnClickListener(this);
        manual_connection.setOnClickListener(this);
        king.setOnClickListener(this);
        split_king.setOnClickListener(this);
        other.setOnClickListener(this);
        one_bed.setOnClickListener(this);
        two_bed.setOnClickListener(this);

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Scanning starts only when coarse location is granted and BLE is present; without the
        // permission it waits for onRequestPermissionsResult. The timer fires after 1000 ms to
        // stop the scan. Without BLE no scan starts and mList stays empty.
        if (ContextCompat.checkSelfPermission(Connection.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                timercount = new TimerCount();
                timer.schedule(timercount, 1000);
                scanLeDevice(mScanning);
            }
        } else {
            ActivityCompat.requestPermissions(Connection.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, BLUETOOTH_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Opens the same 1 s scan window as initView once the permission is granted.
        if (requestCode == BLUETOOTH_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            timercount = new TimerCount();
            timer.schedule(timercount, 1000);
            scanLeDevice(mScanning);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initGlobalVariable(){
        // The Application object is the shared GlobalVariable; the link counting in handler checks
        // Page against the value set here.
        globalVariable = (GlobalVariable) getApplicationContext();
        globalVariable.InitialView(Connection.this,Connection.this);
        globalVariable.Page = "Connection";
    }

    //BLE Scan方法
    private boolean mScanning;
    /**
     * Passing false starts a scan and sets mScanning; passing true stops it and clears the flag.
     * Starting at mScanning == false means the first call begins a scan.
     */
    private void scanLeDevice(final boolean scanning) {

        if ( scanning == false ) {
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            Log.e("Start","Connection");
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            Log.e("End","Connection");
        }
    }

    //BLE 掃描回應
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            int startByte = 0;
            boolean patternFound = false;
            String strAdKTemp = null;
            try{
                // Walk the advertising records (length, type, data) looking for type 0x09, the complete local name
                while ((startByte <= scanRecord.length - 2) && (patternFound == false)) {
                    // Each record starts with a length byte that counts the type byte plus the
                    // data.
                    int length = scanRecord[startByte];
                    if ( length != 0 )
                    {
                        if ( scanRecord[startByte + 0x1] == 0x9 ) {
                            // Copies the data after the type byte: for the bytes 5, 0x09, P, L, C,
                            // 1 at startByte 0, the range 2 to 6 yields PLC1.
                            strAdKTemp = new String(Arrays.copyOfRange(scanRecord,startByte+2,startByte+length+1));
                            patternFound =true;
                            break;
                        }
                        // A record of another type moves startByte past its data, and the
                        // increment below moves it onto the next length byte; for example a record
                        // 2, 0x01, 0x06 at 0 leads to 3.
                        startByte += length;
                    }else{
                        // A zero length marks the end of the records, so the walk stops with no
                        // name.
                        strAdKTemp = null;
                        break;
                    }
                    startByte++;
                }
            }catch(Exception e){
                // Errors while walking the record are printed and the callback carries on with
                // whatever strAdKTemp holds.
                e.printStackTrace();
            }

            try {
                // The parsed name only gates entry: devices advertising no complete local name are
                // ignored. Otherwise a saved address, or failing that a name containing PLC, adds
                // the device once.
                if (strAdKTemp != null) {
                    globalVariable.rawQuery("select * from bluetooth where address = '" + device.getAddress() + "'");
                    if (globalVariable.cursor.moveToNext()) {
                        if (!mList.contains(device)) {
                            mList.add(device);
                        }
                    } else {
                        // A null device name reads as "null", so that device is skipped.
                        if (String.valueOf(device.getName()).contains("PLC")) {
                            if (!mList.contains(device)) {
                                mList.add(device);
                            }
                        }
                    }
                    globalVariable.cursor.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    //掃描TimerTask
    private Timer timer = new Timer();
    private TimerCount timercount = new TimerCount();
    public class TimerCount extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread; posting what=1 hands the work to handler on the main
            // thread.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Counts connect or disconnect callbacks while Page is Connection; the second one opens Home1.
     */
    private int LinkCount = 0;
    //重新整理TimerTask
    private Timer timer2 = new Timer();
    private TimerCount2 timercount2 = new TimerCount2();
    public class TimerCount2 extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }

    }

    //刷新
    public android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // One second after the scan starts, this stops it through
                    // scanLeDevice(true).
                    if ( mScanning ) {
                        scanLeDevice(mScanning);
                    }
                    // Recreating timer and its task lets a later one-second scan window be
                    // scheduled again.
                    timercount.cancel();
                    timercount = new TimerCount();
                    timer.purge();
                    timer.cancel();
                    timer = new Timer();
                    break;
                case 2:
                    timercount2.cancel();
                    timercount2 = new TimerCount2();
                    timer2.purge();
                    timer2.cancel();
                    timer2 = new Timer();
                    // The loader restarts only while loading_layout is visible; if it is GONE, the
                    // restart chain ends after the current turn.
                    if (loading_layout.getVisibility() != View.GONE) {
                        am.start();
                    }
                    break;
                case 100:
                    if (globalVariable.Page.equals("Connection")) {
                        LinkCount++;
                        // A callback from either control counts, so two connects, or a connect
                        // plus a disconnect, both reach 2; Home1 then opens with the auto extra
                        // set to true.
                        if(LinkCount >= 2)
                        {
                            intent.setClass(context, Home1.class);
                            intent.putExtra("auto", true);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                        }
                    }
                    break;
            }
        }
    };

    //連線狀態回應
    private BLEControl.OnBLEListener BLEListener =new BLEControl.OnBLEListener(){

        @Override
        public void OnConnect() {
            Message msg = new Message();
            msg.what = 100;
            handler.sendMessage(msg);
        }

        @Override
        public void OnDisconnect() {
            Message msg = new Message();
            msg.what = 100;
            handler.sendMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.done:
                intent.setClass(this, Home1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
            case R.id.connection_wizard:
                // Needs at least two scanned devices. Both controls are disconnected first, then
                // each connects and gets the shared listener, and lastlink is rewritten to hold
                // these two devices. With fewer devices the first panel gives way to the bed-type
                // panel item2.
                if(mList.size()>= 2) {
                    loading_layout.setVisibility(View.VISIBLE);
                    am.start();
                    globalVariable.mBLEControl1.DisConnect();
                    globalVariable.mBLEControl2.DisConnect();
                    globalVariable.mBLEControl1.Connect(mList.get(0));
                    globalVariable.mBLEControl1.setOnBLEListener(BLEListener);
                    globalVariable.mBLEControl2.setEnableListener(false);
                    globalVariable.mBLEControl2.Connect(mList.get(1));
                    globalVariable.mBLEControl2.setOnBLEListener(BLEListener);
                    globalVariable.execSQL("delete from lastlink");
                    globalVariable.execSQL("insert into lastlink(name,address) values('" + escapeSql(mList.get(0).getName()) + "','" + escapeSql(mList.get(0).getAddress()) + "')");
                    globalVariable.execSQL("insert into lastlink(name,address) values('" + escapeSql(mList.get(1).getName()) + "','" + escapeSql(mList.get(1).getAddress()) + "')");
                }else{
                    item1.setVisibility(View.GONE);
                    item2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.manual_connection:
                //頁面移動
                toConnect();
                break;
            case R.id.king:
            case R.id.two_bed:
                // Same connection as the wizard, but lastlink is left untouched; with fewer than
                // two devices both controls are dropped and the manual screen opens.
                if(mList.size() >= 2) {
                    loading_layout.setVisibility(View.VISIBLE);
                    am.start();
                    globalVariable.mBLEControl1.DisConnect();
                    globalVariable.mBLEControl2.DisConnect();
                    globalVariable.mBLEControl1.Connect(mList.get(0));
                    globalVariable.mBLEControl1.setOnBLEListener(BLEListener);
                    globalVariable.mBLEControl2.setEnableListener(false);
                    globalVariable.mBLEControl2.Connect(mList.get(1));
                    globalVariable.mBLEControl2.setOnBLEListener(BLEListener);
                }else{
                    globalVariable.mBLEControl1.DisConnect();
                    globalVariable.mBLEControl2.DisConnect();
                    toConnect();
                }
                break;
            // Only swaps panels; no connection is attempted.
            case R.id.split_king:
                item2.setVisibility(View.GONE);
                item3.setVisibility(View.VISIBLE);
                break;
            case R.id.other:
            case R.id.one_bed:
                globalVariable.mBLEControl1.DisConnect();
                globalVariable.mBLEControl2.DisConnect();
                toConnect();
                break;
        }
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(String value){
        // For example Bed's becomes Bed''s. A null value stays null and is then concatenated as
        // the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Stops the scan before leaving for the manual connection screen.
     */
    private void toConnect(){
        // Passing true always takes the stop branch, even when the one-second timer has already
        // stopped the scan.
        scanLeDevice(true);
        intent.setClass(this, Connection_Menu.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.next_in, R.anim.next_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back behaves like the done button, opening Home1 and finishing this screen; false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            done.performClick();
        }
        return false;
    }

}
