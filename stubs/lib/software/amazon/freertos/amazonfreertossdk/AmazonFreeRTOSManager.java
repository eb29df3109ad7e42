/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * finds hubs through Android's BluetoothLeScanner, connects to them through
 * BluetoothDevice.connectGatt, and keeps the connected devices by MAC address.
 *
 * Hub protocol (this stand-in's own; AmazonFreeRTOSDevice speaks it):
 *   The hub advertises and offers the GATT service AmazonFreeRTOSConstants.HUB_SERVICE_UUID with
 *   - HUB_REQUEST_UUID (write): the app writes one request per write,
 *   - HUB_RESPONSE_UUID (notify, with the CCCD 0x2902): the hub notifies one response each time.
 *   Every value is one UTF-8 JSON object whose "op" names the request; a BSSID is written as
 *   "aa:bb:cc:dd:ee:ff"; "status" 0 means done.
 *     {"op":"thingName"}                         -> {"op":"thingName","thingName":"<name>"}
 *     {"op":"firmwareVersion"}                   -> {"op":"firmwareVersion","version":"<x.y.z>"}
 *     {"op":"listNetworks","maxNetworks":n,"timeout":s}
 *         -> one notification per network: {"op":"listNetworks","ssid":"..","bssid":"..",
 *            "rssi":n,"security":n,"index":n,"connected":b}  (index: saved slot, or -1 if only seen)
 *     {"op":"saveNetwork","ssid":"..","bssid":"..","psk":"..","security":n,"index":n}
 *                                                -> {"op":"saveNetwork","status":0}
 *     {"op":"deleteNetwork","index":n}           -> {"op":"deleteNetwork","status":0}
 *   Responses of one op come in the order of its requests. BLE_CONNECTED is reported once the
 *   services are found and the response notifications are on; after it the device's thing name is
 *   asked for and given to BleConnectionStatusCallback.getDeviceId.
 */
package software.amazon.freertos.amazonfreertossdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.amazonaws.auth.AWSCredentialsProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmazonFreeRTOSManager {
    private final Context mContext;
    private final BluetoothAdapter mBluetoothAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AmazonFreeRTOSDevice> mConnectedDevices = new HashMap<>();
    private ScanCallback mScanCallback;
    private final Runnable mStopScan = this::stopScanDevices;

    public AmazonFreeRTOSManager(Context context, BluetoothAdapter bluetoothAdapter) {
        mContext = context;
        mBluetoothAdapter = bluetoothAdapter;
    }

    /** Reports every hub advertising the hub service until stopScanDevices or scanDuration ms pass. */
    public void startScanDevices(final BleScanResultCallback callback, long scanDuration) {
        stopScanDevices();
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return; // Bluetooth is off
        }
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                callback.onBleScanResult(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    callback.onBleScanResult(result);
                }
            }
        };
        List<ScanFilter> filters = Collections.singletonList(new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(AmazonFreeRTOSConstants.HUB_SERVICE_UUID)).build());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(filters, settings, mScanCallback);
        mHandler.postDelayed(mStopScan, scanDuration);
    }

    public void stopScanDevices() {
        mHandler.removeCallbacks(mStopScan);
        if (mScanCallback == null) {
            return;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
        mScanCallback = null;
    }

    /**
     * Connects to the hub; the states come to connectionStatusCallback on the main thread. The
     * credentials serve the SDK's MQTT proxy, which this stand-in does not have.
     */
    public AmazonFreeRTOSDevice connectToDevice(BluetoothDevice bluetoothDevice,
            final BleConnectionStatusCallback connectionStatusCallback, AWSCredentialsProvider credentialsProvider,
            boolean autoReconnect) {
        AmazonFreeRTOSDevice device = new AmazonFreeRTOSDevice(mContext, bluetoothDevice, (connected, state) -> {
            connectionStatusCallback.onBleConnectionStatusChanged(state);
            if (state == AmazonFreeRTOSConstants.BleConnectionState.BLE_CONNECTED) {
                connected.getThingName(connectionStatusCallback::getDeviceId);
            }
        });
        synchronized (mConnectedDevices) {
            mConnectedDevices.put(bluetoothDevice.getAddress(), device);
        }
        device.connect(autoReconnect);
        return device;
    }

    public void disconnectFromDevice(AmazonFreeRTOSDevice device) {
        synchronized (mConnectedDevices) {
            mConnectedDevices.remove(device.getBluetoothDevice().getAddress());
        }
        device.disconnect();
    }

    /** The device connected through connectToDevice with this MAC address, or null. */
    public AmazonFreeRTOSDevice getConnectedDevice(String macAddr) {
        synchronized (mConnectedDevices) {
            return mConnectedDevices.get(macAddr);
        }
    }
}
