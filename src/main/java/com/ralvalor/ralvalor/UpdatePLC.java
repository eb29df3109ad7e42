/*
 * Downloads a firmware zip and flashes it to a connected PLC over Bluetooth LE using the Nordic
 * DFU library. When the screen opens, a background thread saves the zip as dfu.zip in the app's
 * external files, and the status text shows whether the active BLE link can be upgraded. Pressing
 * update starts DFU on the connected device, then scans for five seconds. The scan callback
 * records the address of any device whose name contains Dfu, and when the timer's message reaches
 * the handler, a second DFU run is started against that address. The mScanning flag and
 * DeviceAddress are shared by the button, the listener, the scan callback and the handler.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class UpdatePLC extends Activity implements View.OnClickListener
{
    /** Where onCreate downloads the firmware zip from, into dfu.zip of the app's external files. */
    public static String FIRMWARE_URL = "http://vendor.example/RnD/110_plc_sd110_dfu_latest.zip";
    Context context;
    /**
     * Reused by the done button to switch to Home1.
     */
    Intent intent = new Intent();
    private GlobalVariable globalVariable;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True while a scan started here is running. scanLeDevice treats its argument as this flag, so
     * passing mScanning toggles the scan: false starts it and true stops it.
     */
    private boolean mScanning = false;
    /**
     * Drives the one-shot five-second wait after update. The handler cancels it and stores a fresh
     * Timer, because a cancelled Timer refuses new tasks.
     */
    private Timer timer = new Timer();
    private TimerCount timercounttask = new TimerCount();
    /**
     * Address of a device seen during the scan whose name contains Dfu. It is emptied on each
     * update press so an address from an earlier run is not reused.
     */
    private String DeviceAddress = "";
    private TextView done;
    private TextView update;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_plc);

        FixScale.initial(this);
        FixScale.changeAllViewSize(this.findViewById(R.id.update_plc));
        initView();
    }

    private void initView()
    {
        context = this;
        initGlobalVariable();


        done = (TextView) findViewById(R.id.done);
        update = (TextView) findViewById(R.id.update);
        text = (TextView) findViewById(R.id.text);

        done.setOnClickListener(this);
        update.setOnClickListener(this);
        // Upgrade is offered only when the chosen link is connected and reports service type 110;
        // the update button repeats the same test.
        if (!Control().isConnect() || Control().ServiceType() != 110)
            text.setText("Please connect to a upgradable PLC before continuing.");
        else
            text.setText("PLC Status Info.");
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // The download runs off the main thread, and both DFU starts read the same dfu.zip path it
        // writes.
        GetFile doupdata = new GetFile();
        doupdata.SetUrl(FIRMWARE_URL);
        Thread thread = new Thread(doupdata);
        thread.start();

    }

    @Override
    protected void onResume()
    {
        // Registered only between onResume and onPause, so DFU stage updates reach the status text
        // only while this screen is in the foreground.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // However the screen is left, a scan still running stops with it.
        if (mScanning)
            scanLeDevice(mScanning);
        super.onDestroy();
    }

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener()
    {
        @Override
        public void onDeviceConnecting(String deviceAddress)
        {
            Log.i("dfu", "onDeviceConnecting");
            text.setText("Device Connecting");
        }

        @Override
        public void onDeviceConnected(String deviceAddress)
        {
            Log.i("dfu", "onDeviceConnected");
            text.setText("Device Connected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress)
        {
            Log.i("dfu", "onDfuProcessStarting");
            text.setText("DFU Process Starting");
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress)
        {
            Log.i("dfu", "onDfuProcessStarted");
            text.setText("DFU Process Started");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress)
        {
            Log.i("dfu", "onEnablingDfuMode");
            text.setText("Enabling DFU Mode");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal)
        {
            // Example: part 1 of 2 at 40% shows "Step 1 of 2" and "Progress: 40%". The avgSpeed
            // argument is not shown.
            String Info = "Updating... \nStep " + currentPart + " of " + partsTotal + " \n";
            Info += "Progress: " + percent + "% \n";
            Info += "Upload Speed: " + speed + "bytes/sec \n";
            text.setText(Info);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress)
        {
            Log.i("dfu", "onFirmwareValidating");
            text.setText("Firmware Validating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress)
        {
            Log.i("dfu", "onDeviceDisconnecting");
            text.setText("Device Disconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress)
        {
            Log.i("dfu", "onDeviceDisconnected");
            // Once the library drops the link, a scan starts unless one is already running, so the
            // scan callback can pick up a device advertising a Dfu name.
            if (!mScanning)
            {
                scanLeDevice(mScanning);
            }
            text.setText("Device Disconnected");
        }

        @Override
        public void onDfuCompleted(String deviceAddress)
        {
            Log.i("dfu", "onDfuCompleted");
            text.setText("DFU Completed");
        }

        @Override
        public void onDfuAborted(String deviceAddress)
        {
            Log.i("dfu", "onDfuAborted");
            text.setText("DFU Aborted");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message)
        {
            Log.i("dfu", "onError");
            System.out.println("error:" + error + " errorType:" + errorType + " message:" + message);
            text.setText("error[" + error + ":" + errorType + "]:" + message);
        }
    };


    private void initGlobalVariable()
    {
        globalVariable = (GlobalVariable) getApplicationContext();
        globalVariable.InitialView(this, this);
        globalVariable.Page = "UpdatePLC";
    }

    /**
     * Prefers mBLEControl1 when it is enabled, otherwise mBLEControl2 if it is connected and
     * enabled. If neither test passes, it falls back to mBLEControl1, so it never returns the
     * second control unless that one is connected.
     */
    private BLEControl Control()
    {
        if (globalVariable.mBLEControl1.Enable())
            return globalVariable.mBLEControl1;
        else if (globalVariable.mBLEControl2.isConnect() && globalVariable.mBLEControl2.Enable())
            return globalVariable.mBLEControl2;
        else
            return globalVariable.mBLEControl1;
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // A running scan is stopped before leaving so the callback cannot outlive the screen.
            case R.id.done:
                if (mScanning)
                    scanLeDevice(mScanning);
                intent.setClass(UpdatePLC.this, Home1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
            case R.id.update:
                if (Control().isConnect() && Control().ServiceType() == 110)
                {
                    // First run, aimed at the address of the device that is connected now.
                    final DfuServiceInitiator starter = new DfuServiceInitiator(Control().Device.getAddress())
                            .setDisableNotification(true)
                            .setZip(getExternalFilesDir(null).getPath().toString() + "/dfu.zip");
                    starter.start(getBaseContext(), DfuService.class);
                    text.setText("Enabling update, disconnecting from PLC.");
                    DeviceAddress = "";
                    // A TimerTask can be scheduled only once, so each press gets a new one before
                    // the five-second wait begins.
                    timercounttask = new TimerCount();
                    timer.schedule(timercounttask, 5000);
                    // mScanning is false here unless a scan is already running, in which case this
                    // call stops it.
                    scanLeDevice(mScanning);

                }
                break;
        }
    }
    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves all view and Bluetooth
     * work to the handler.
     */
    public class TimerCount extends TimerTask
    {
        public void run()
        {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Built during field initialisation of the activity on the main thread, so handleMessage runs
     * where views may be touched.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The wait has ended: stop scanning, then discard both the task and the Timer so
                // the next update press schedules on fresh objects.
                case 1:
                    if (mScanning)
                        scanLeDevice(mScanning);
                    timercounttask.cancel();
                    timercounttask = new TimerCount();
                    timer.purge();
                    timer.cancel();
                    timer = new Timer();
                    // A second DFU run starts only if the scan saw a Dfu-named device within the
                    // five seconds; otherwise nothing more happens.
                    if (!DeviceAddress.equals(""))
                    {
                        final DfuServiceInitiator starter = new DfuServiceInitiator(DeviceAddress)
                                .setDisableNotification(true)
                                .setZip(getExternalFilesDir(null).getPath().toString() + "/dfu.zip");
                        starter.start(getBaseContext(), DfuService.class);
                    }
                    break;
                // Posted by GetFile when its run ends, whether or not the download succeeded.
                case 2000:
                    System.out.println("OK");
                    break;
                default:
                    break;
            }
        }
    };

    private void scanLeDevice(boolean scanning)
    {

        if (!scanning)
        {
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            System.out.println("開始掃描");
        } else
        {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            System.out.println("停止掃描");
        }
    }

    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            // Walk the advertising data structures looking for the complete local name (type 0x09)
            String name = null;
            // Advertising data is a series of structures, each a length byte (counting the type
            // byte and the data) followed by a type byte and the data; a zero length byte or the
            // end of the record stops the walk.
            int scan_index = 0;
            boolean getdata = false;
            boolean next = false;
            int getlength = 0;
            while (true)
            {
                if (scan_index < scanRecord.length)
                {
                    if (next)
                    {
                        if (scanRecord[scan_index] == (byte) 0x09)
                        {
                            getdata = true;
                            break;
                        } else
                        {
                            // Skips the rest of a structure that is not a name. Example: for bytes
                            // 02 01 06 at index 0, the length is 2 and index 1 holds type 01, so
                            // the index moves by 1 to 2, then by 1 more to 3, the next length
                            // byte.
                            getlength -= 1;
                            scan_index += getlength;
                            getlength = 0;
                            next = false;
                        }
                    } else
                    {
                        getlength = scanRecord[scan_index];
                        if (getlength != 0)
                            next = true;
                        else
                            break;
                    }
                    scan_index++;
                } else
                    break;
            }
            if (getdata)
                name = new String(Arrays.copyOfRange(scanRecord, scan_index + 1, scan_index + getlength));
            try
            {
                // The parsed name only gates the test; the match itself uses device.getName(). Any
                // exception here, such as from a device with no name, is printed and that result
                // is ignored.
                if (name != null && device.getName().contains("Dfu"))
                {
                    DeviceAddress = device.getAddress();
                    text.setText("Update PLC found, Reconnecting to PLC.");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Downloads Url into dfu.zip and reports completion to the handler with message 2000.
     */
    public class GetFile implements Runnable
    {
        String Url = "";

        public void SetUrl(String url)
        {
            Url = url;
        }

        @Override
        public void run()
        {
            File file = new File(getExternalFilesDir(null).getPath().toString() + "/dfu.zip");
            System.out.println(file.getPath());
            InputStream inputStream = null;
            try
            {
                // Any earlier copy is deleted first, so each visit fetches the zip again instead
                // of reusing a stale one.
                if (file.exists())
                    file.delete();
                if (!file.exists())
                {
                    System.out.println("download file");
                    HttpURLConnection connection = (HttpURLConnection) new URL(Url).openConnection();
                    inputStream = connection.getInputStream();
                    OutputStream outputStream = null;
                    try
                    {
                        file.createNewFile();
                        outputStream = new FileOutputStream(file);
                        // Copies the response in 8-byte chunks until read returns -1 at end of
                        // stream.
                        byte[] byf = new byte[8];
                        int len;
                        while ((len = inputStream.read(byf)) != -1)
                        {
                            outputStream.write(byf, 0, len);
                        }
                        outputStream.flush();

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        // A download cut off midway leaves no partial zip for the update to flash.
                        file.delete();
                    } finally
                    {
                        try
                        {
                            outputStream.close();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else
                    System.out.println("file exists");
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                // inputStream stays null if the connection failed before opening, and the
                // exception that close then throws is caught here.
                try
                {
                    inputStream.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            Message message = new Message();
            message.what = 2000;
            handler.sendMessage(message);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes through the done button, so both ways out stop the scan and return to Home1
        // the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            done.performClick();
        }
        return false;
    }
}
