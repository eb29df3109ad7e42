/*
 * Runs a screen that scans for Bluetooth LE devices for about one second, keeps those already
 * stored in the bluetooth table or whose name contains "PLC", and lets the user pair the first two
 * found with the two shared BLE controls or go on to the manual connection menu. Scanning starts
 * from initView, or once the location permission prompt returns, and a one-shot TimerCount posts
 * message 1 to the handler to stop it. Taps go through onClick, which can show a spinner whose
 * animation and TimerCount2 loop through message 2. Connect and disconnect callbacks from the
 * controls post message 100, and the second such event opens Home1 with the auto flag.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.util;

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

import com.ralvalor.ralvalor.BLEControl;
import com.ralvalor.ralvalor.Connection_Menu;
import com.ralvalor.ralvalor.FixScale;
import com.ralvalor.ralvalor.GlobalVariable;
import com.ralvalor.ralvalor.Home1;
import com.ralvalor.ralvalor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class BleConnection extends Activity implements View.OnClickListener{
    Context context;
    /**
     * One Intent is reused for every navigation, so an extra such as "auto" put on it stays set
     * for any later startActivity from this instance.
     */
    Intent intent = new Intent();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Devices accepted by onLeScan, in discovery order and without repeats; the first two become
     * the targets of mBLEControl1 and mBLEControl2.
     */
    private ArrayList<BluetoothDevice> mList = new ArrayList<>();
    /**
     * True while an LE scan runs; scanLeDevice reads it as the current state and flips it.
     */
    private boolean mScanning = false;
    private final int BLUETOOTH_REQUEST_CODE = 1;
    private RelativeLayout loading_layout, item1, item2, item3;
    private ImageView loading1, loading2;
    private TextView done, connection_wizard, manual_connection, king, split_king, other, one_bed, two_bed;
    private GlobalVariable globalVariable;
    /**
     * One animation shared by both spinner images, so both turn and pause together.
     */
    private Animation am;
    /**
     * Each timer is paired with its task field; both are replaced after use because a cancelled
     * java.util.Timer cannot schedule again and a TimerTask can be scheduled only once.
     */
    private Timer timer = new Timer();
    private TimerCount timercount = new TimerCount();
    /**
     * Counts connect and disconnect events from either BLE control while this page is current; two
     * events trigger the jump to Home1.
     */
    private int LinkCount = 0;
    private Timer timer2 = new Timer();
    private TimerCount2 timercount2 = new TimerCount2();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection);
        FixScale.initial(this);
        FixScale.changeAllViewSize(findViewById(R.id.connection));
        initView();
    }
    private void initView(){
        context = this;
        initGlobalVariable();
        loading_layout = (RelativeLayout)findViewById(R.id.loading_layout);
        loading1 = (ImageView)findViewById(R.id.loading1);
        loading2 = (ImageView)findViewById(R.id.loading2);
        // One full turn about the image centre per second.
        am = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000);
        am.setRepeatCount(Animation.INFINITE);
        am.setInterpolator(new DecelerateInterpolator()); //設定圖片旋轉速度
        am.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Cancelling at the first repeat ends the animation and runs onAnimationEnd, so
                // each cycle is a single turn; the infinite repeat count exists only so this
                // callback fires.
                am.cancel();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Message 2 arrives 500 ms later and restarts the turn, giving one second of spin
                // and half a second of rest for as long as loading_layout is visible.
                timercount2 = new TimerCount2();
                timer2.schedule(timercount2, 500);
            }
        });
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
        // The adapter is fetched before the permission branch because every scan path calls into
        // it.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // Without coarse location the scan waits for the prompt; onRequestPermissionsResult
            // then starts it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, BLUETOOTH_REQUEST_CODE);
        }else{
            // 判斷裝置端是否有提供藍牙功能
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                // 啟動掃描裝置
                timercount = new TimerCount();
                // The stop timer is armed just before the scan starts, so each visit scans for
                // about one second. Without LE support nothing scans, mList stays empty and every
                // pairing button takes its fewer-than-two branch.
                timer.schedule(timercount, 1000);
                scanLeDevice(mScanning);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        // Any answer to this request, granted or not, starts the same one-second scan as initView.
        if(requestCode == BLUETOOTH_REQUEST_CODE){
            timercount = new TimerCount();
            timer.schedule(timercount, 1000);
            scanLeDevice(mScanning);
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private void initGlobalVariable(){
        // The Application object is cast to GlobalVariable, which holds the two BLE controls, the
        // database calls and the Page name checked by message 100.
        globalVariable = (GlobalVariable)getApplicationContext();
        globalVariable.InitialView(this, this);
        globalVariable.Page = "Connection";
    }
    /**
     * run executes on the Timer's own thread, so it only posts message 1 and the scan is stopped
     * by the handler.
     */
    public class TimerCount extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
    /**
     * Posts message 2 to restart the spinner after its pause.
     */
    public class TimerCount2 extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }
    /**
     * Created with the activity on the UI thread, so timer and BLE callbacks that send here are
     * handled on that thread.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if(mScanning){
                        // Stops only if still running; passing true takes the stop branch of
                        // scanLeDevice.
                        scanLeDevice(mScanning);
                    }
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
                    // The turn restarts only while the spinner is shown, so hiding loading_layout
                    // ends the loop after the current pause.
                    if(loading_layout.getVisibility() != View.GONE){
                        am.start();
                    }
                    break;
                case 100:
                    // Events count only while Page is still "Connection". Example: control 1
                    // connects (LinkCount 1), control 2 connects (LinkCount 2), and Home1 opens
                    // with auto true; a connect followed by a disconnect also reaches 2.
                    if(globalVariable.Page.equals("Connection")){
                        LinkCount++;
                        if(LinkCount >= 2) {
                            intent.setClass(context, Home1.class);
                            intent.putExtra("auto", true);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.previous_in,R.anim.previous_out);
                        }
                    }
                    break;
            }
        };
    };
    /**
     * The argument is the current scan state, not the wanted one: false starts a scan, true stops
     * it, and mScanning flips to match, so passing mScanning makes each call a toggle.
     */
    private void scanLeDevice(final boolean scanning) {
        if (!scanning) {
            mScanning = true;
            // Results arrive in mLeScanCallback until stopLeScan is called with the same callback
            // object.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            System.out.println("開始掃描");
        }else{
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            System.out.println("停止掃描");
        }
    }
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback(){

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
            String name = null;
            for(int i = 0, length = 0; i < scanRecord.length; i++) {
                if(length != 0) {
                    if (scanRecord[i] == 0x09) {// 1個byte的名稱類型代號 0x09 = 完整設備名稱
                        // Copies length minus one bytes after the type byte, which is the data
                        // part of the structure.
                        name = new String(Arrays.copyOfRange(scanRecord, i + 1, i + length));
                        break;
                    } else {
                        // Shortening length by one and adding it to i lands on the last data byte;
                        // the loop's i++ then moves to the next length byte.
                        i += --length;
                        length = 0;
                    }
                }else{
                    length = scanRecord[i];
                    if(length == 0)
                        break;
                }
            }
            // A device is considered only when its advertising data carries a complete name; that
            // parsed name is not used after this test.
            if(name != null) {// 抓裝置名稱出來
                try {
                    // A row with this address in the bluetooth table accepts the device whatever
                    // its name; otherwise the system-reported name must contain "PLC".
                    globalVariable.rawQuery("select * from bluetooth where address = '" + device.getAddress() + "'");
                    if (globalVariable.cursor.moveToNext()) {
                        // Repeated advertisements from one device add it only once.
                        if (!mList.contains(device))
                            mList.add(device);// 新增掃到的裝置到mList
                    } else if (device.getName() != null && device.getName().contains("PLC")) {
                        if (!mList.contains(device))
                            mList.add(device);// 新增掃到的裝置到mList
                    }
                    globalVariable.cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Given to both controls; connect and disconnect are reported alike as message 100, so
     * LinkCount counts either.
     */
    private BLEControl.OnBLEListener BLEListener=new BLEControl.OnBLEListener() {

        @Override
        public void OnConnect() {
            Message message = new Message();
            message.what = 100;
            handler.sendMessage(message);
        }
        @Override
        public void OnDisconnect() {
            Message message = new Message();
            message.what = 100;
            handler.sendMessage(message);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.done:
                intent.setClass(this, Home1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.previous_in,R.anim.previous_out);
                break;
            case R.id.connection_wizard:
                // Pairing needs at least two found devices: the first found goes to control 1 and
                // the second to control 2, after both controls drop their current links.
                if(mList.size() >= 2){
                    loading_layout.setVisibility(View.VISIBLE);
                    am.start();
                    globalVariable.mBLEControl1.DisConnect();
                    globalVariable.mBLEControl2.DisConnect();
                    globalVariable.mBLEControl1.Connect(mList.get(0));// selected
                    globalVariable.mBLEControl1.setOnBLEListener(BLEListener);
                    // Control 2 gets setEnableListener(false) before it connects, while control
                    // 1's setting is left alone.
                    globalVariable.mBLEControl2.setEnableListener(false);
                    globalVariable.mBLEControl2.Connect(mList.get(1));// selected
                    globalVariable.mBLEControl2.setOnBLEListener(BLEListener);
                    // lastlink is emptied and refilled with the two chosen devices in control
                    // order; String.valueOf writes "null" for a device with no name.
                    globalVariable.execSQL("delete from lastlink");
                    // device names come from the air; quotes are escaped for the SQL literal
                    globalVariable.execSQL("insert into lastlink(name,address) values('" + String.valueOf(mList.get(0).getName()).replace("'", "''") + "','" + mList.get(0).getAddress() + "')");
                    globalVariable.execSQL("insert into lastlink(name,address) values('" + String.valueOf(mList.get(1).getName()).replace("'", "''") + "','" + mList.get(1).getAddress() + "')");
                }else{
                    // With fewer than two devices the wizard moves from panel item1 to item2
                    // instead of pairing.
                    item1.setVisibility(View.GONE);
                    item2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.manual_connection:
                toConnect();
                break;
            case R.id.king:
            case R.id.two_bed:
                // Same pairing as the wizard, but lastlink is left unchanged; with fewer than two
                // devices both links are dropped and the manual menu opens.
                if(mList.size() >= 2){
                    loading_layout.setVisibility(View.VISIBLE);
                    am.start();
                    globalVariable.mBLEControl1.DisConnect();
                    globalVariable.mBLEControl2.DisConnect();
                    globalVariable.mBLEControl1.Connect(mList.get(0));// selected
                    globalVariable.mBLEControl1.setOnBLEListener(BLEListener);
                    globalVariable.mBLEControl2.setEnableListener(false);
                    globalVariable.mBLEControl2.Connect(mList.get(1));// selected
                    globalVariable.mBLEControl2.setOnBLEListener(BLEListener);
                }else{
                    globalVariable.mBLEControl1.DisConnect();
                    globalVariable.mBLEControl2.DisConnect();
                    toConnect();
                }
                break;
            case R.id.split_king:
                // Only advances from panel item2 to item3.
                item2.setVisibility(View.GONE);
                item3.setVisibility(View.VISIBLE);
                break;
            case R.id.one_bed:
            case R.id.other:
                // Both links are dropped before the manual menu opens.
                globalVariable.mBLEControl1.DisConnect();
                globalVariable.mBLEControl2.DisConnect();
                toConnect();
                break;
        }
    }
    private void toConnect(){
        intent.setClass(this, Connection_Menu.class);
        startActivity(intent);
        finish();
        // The transition is set right after startActivity and finish so it applies to this change.
        overridePendingTransition(R.anim.next_in,R.anim.next_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back acts like the done button and goes to Home1 through onClick; every key returns
            // false.
            done.performClick();
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The timers' threads end with the screen, and a scan still running stops as TimerCount
        // would have stopped it.
        if (mScanning) {
            // mScanning is true here, so scanLeDevice takes its stop branch.
            scanLeDevice(mScanning);
        }
        timer.cancel();
        timer2.cancel();
        super.onDestroy();
    }
}
