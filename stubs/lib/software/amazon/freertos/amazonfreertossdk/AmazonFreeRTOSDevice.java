/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * one GATT connection to a hub, speaking the small JSON protocol that AmazonFreeRTOSManager
 * describes. All encoding and decoding of that protocol is in this file. Requests are written one
 * at a time, in order; each response goes to the oldest waiting callback of its "op" (every
 * network of a list response goes to the latest list callback). Connection states and responses
 * are handed to their callbacks on the main thread.
 */
package software.amazon.freertos.amazonfreertossdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSConstants.BleConnectionState;
import software.amazon.freertos.amazonfreertossdk.networkconfig.DeleteNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.DeleteNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.ListNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.ListNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkResp;

/**
 * Queued requests wait until the link is ready. Connecting opens GATT, which triggers service
 * discovery; the hub service's request and response characteristics are looked up, and
 * notifications on the response characteristic are switched on through its CCCD before onReady
 * lets writes start. Only one write is in flight at a time, and onCharacteristicWrite clears that
 * flag whatever its status and sends the next. A hub missing either characteristic is disconnected
 * at once. Disconnecting drops queued requests but not waiting callbacks, and only
 * getFirmwareVersion reports an error when there is no connection; the other requests just queue.
 */
public class AmazonFreeRTOSDevice {
    private static final String TAG = "AmazonFreeRTOSDevice";

    /** Told of each change of the connection state, on the main thread. */
    interface StateListener {
        void onStateChanged(AmazonFreeRTOSDevice device, BleConnectionState state);
    }

    private final Context mContext;
    private final BluetoothDevice mBluetoothDevice;
    private final StateListener mStateListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mRequestCharacteristic;
    private BleConnectionState mState = BleConnectionState.BLE_DISCONNECTED;
    private boolean mReady;
    private boolean mWriting;
    private final ArrayDeque<byte[]> mOutgoing = new ArrayDeque<>();

    private final ArrayDeque<AmazonFreeRTOSManagerOld.GetThingNameInterface> mThingNameCallbacks = new ArrayDeque<>();
    private final ArrayDeque<DeviceInfoCallback> mFirmwareCallbacks = new ArrayDeque<>();
    private final ArrayDeque<NetworkConfigCallback> mSaveCallbacks = new ArrayDeque<>();
    private final ArrayDeque<NetworkConfigCallback> mDeleteCallbacks = new ArrayDeque<>();
    private NetworkConfigCallback mListCallback;

    AmazonFreeRTOSDevice(Context context, BluetoothDevice bluetoothDevice, StateListener stateListener) {
        mContext = context;
        mBluetoothDevice = bluetoothDevice;
        mStateListener = stateListener;
    }

    BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    void connect(boolean autoReconnect) {
        setState(BleConnectionState.BLE_CONNECTING);
        mGatt = mBluetoothDevice.connectGatt(mContext, autoReconnect, mGattCallback);
    }

    void disconnect() {
        BluetoothGatt gatt;
        synchronized (this) {
            gatt = mGatt;
            mGatt = null;
            mReady = false;
            mWriting = false;
            mOutgoing.clear();
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        setState(BleConnectionState.BLE_DISCONNECTED);
    }

    void requestMtu(int mtu) {
        BluetoothGatt gatt = mGatt;
        if (gatt != null) {
            gatt.requestMtu(mtu);
        }
    }

    public void getThingName(AmazonFreeRTOSManagerOld.GetThingNameInterface callback) {
        synchronized (this) {
            mThingNameCallbacks.add(callback);
        }
        send(request("thingName"));
    }

    public void getFirmwareVersion(final DeviceInfoCallback callback) {
        if (mGatt == null) {
            mMainHandler.post(() -> callback.onError(AmazonFreeRTOSConstants.AmazonFreeRTOSError.BLE_DISCONNECTED_ERROR));
            return;
        }
        synchronized (this) {
            mFirmwareCallbacks.add(callback);
        }
        send(request("firmwareVersion"));
    }

    public void listNetworks(ListNetworkReq req, NetworkConfigCallback callback) {
        synchronized (this) {
            mListCallback = callback;
        }
        try {
            send(request("listNetworks").put("maxNetworks", req.maxNetworks).put("timeout", req.timeout));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveNetwork(SaveNetworkReq req, NetworkConfigCallback callback) {
        synchronized (this) {
            mSaveCallbacks.add(callback);
        }
        try {
            send(request("saveNetwork").put("ssid", req.ssid).put("bssid", bssidToString(req.bssid))
                    .put("psk", req.psk).put("security", req.security).put("index", req.index));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteNetwork(DeleteNetworkReq req, NetworkConfigCallback callback) {
        synchronized (this) {
            mDeleteCallbacks.add(callback);
        }
        try {
            send(request("deleteNetwork").put("index", req.index));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject request(String op) {
        try {
            return new JSONObject().put("op", op);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Queues a request; it is written once the device is ready and earlier writes are done. */
    private void send(JSONObject request) {
        synchronized (this) {
            mOutgoing.add(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        writeNext();
    }

    @SuppressWarnings("deprecation")
    private void writeNext() {
        BluetoothGatt gatt;
        synchronized (this) {
            if (!mReady || mWriting || mOutgoing.isEmpty() || mGatt == null) {
                return;
            }
            mWriting = true;
            gatt = mGatt;
            mRequestCharacteristic.setValue(mOutgoing.poll());
        }
        if (!gatt.writeCharacteristic(mRequestCharacteristic)) {
            Log.e(TAG, "Request not written to " + mBluetoothDevice.getAddress());
            synchronized (this) {
                mWriting = false;
            }
        }
    }

    private void onResponse(byte[] value) {
        try {
            final JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            switch (json.getString("op")) {
                case "thingName": {
                    final AmazonFreeRTOSManagerOld.GetThingNameInterface callback = poll(mThingNameCallbacks);
                    final String name = json.getString("thingName");
                    if (callback != null) {
                        mMainHandler.post(() -> callback.getThingName(name));
                    }
                    break;
                }
                case "firmwareVersion": {
                    final DeviceInfoCallback callback = poll(mFirmwareCallbacks);
                    final String version = json.getString("version");
                    if (callback != null) {
                        mMainHandler.post(() -> callback.onFirmwareVersion(version));
                    }
                    break;
                }
                case "listNetworks": {
                    final NetworkConfigCallback callback;
                    synchronized (this) {
                        callback = mListCallback;
                    }
                    final ListNetworkResp resp = new ListNetworkResp(json.getString("ssid"),
                            bssidFromString(json.getString("bssid")), json.getInt("rssi"), json.getInt("security"),
                            json.getInt("index"), json.getBoolean("connected"));
                    if (callback != null) {
                        mMainHandler.post(() -> callback.onListNetworkResponse(resp));
                    }
                    break;
                }
                case "saveNetwork": {
                    final NetworkConfigCallback callback = poll(mSaveCallbacks);
                    final SaveNetworkResp resp = new SaveNetworkResp(json.getInt("status"));
                    if (callback != null) {
                        mMainHandler.post(() -> callback.onSaveNetworkResponse(resp));
                    }
                    break;
                }
                case "deleteNetwork": {
                    final NetworkConfigCallback callback = poll(mDeleteCallbacks);
                    final DeleteNetworkResp resp = new DeleteNetworkResp(json.getInt("status"));
                    if (callback != null) {
                        mMainHandler.post(() -> callback.onDeleteNetworkResponse(resp));
                    }
                    break;
                }
                default:
                    Log.e(TAG, "Unknown response: " + json);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Bad response from " + mBluetoothDevice.getAddress(), e);
        }
    }

    private synchronized <T> T poll(ArrayDeque<T> callbacks) {
        return callbacks.poll();
    }

    /** "aa:bb:cc:dd:ee:ff", as the protocol carries a BSSID. */
    private static String bssidToString(byte[] bssid) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bssid == null ? new byte[0] : bssid) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] bssidFromString(String bssid) {
        if (bssid.isEmpty()) {
            return new byte[0];
        }
        String[] parts = bssid.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    private void setState(final BleConnectionState state) {
        synchronized (this) {
            if (state == mState) {
                return;
            }
            mState = state;
        }
        mMainHandler.post(() -> mStateListener.onStateChanged(this, state));
    }

    /** Subscribed to responses: requests can go. */
    private void onReady() {
        synchronized (this) {
            mReady = true;
        }
        setState(BleConnectionState.BLE_CONNECTED);
        writeNext();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (AmazonFreeRTOSDevice.this) {
                    mReady = false;
                    mWriting = false;
                }
                setState(BleConnectionState.BLE_DISCONNECTED);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(AmazonFreeRTOSConstants.HUB_SERVICE_UUID);
            BluetoothGattCharacteristic request = service == null ? null
                    : service.getCharacteristic(AmazonFreeRTOSConstants.HUB_REQUEST_UUID);
            BluetoothGattCharacteristic response = service == null ? null
                    : service.getCharacteristic(AmazonFreeRTOSConstants.HUB_RESPONSE_UUID);
            if (request == null || response == null) {
                Log.e(TAG, mBluetoothDevice.getAddress() + " has no hub service");
                disconnect();
                return;
            }
            mRequestCharacteristic = request;
            gatt.setCharacteristicNotification(response, true);
            BluetoothGattDescriptor cccd = response.getDescriptor(AmazonFreeRTOSConstants.CCCD_UUID);
            if (cccd != null) {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (gatt.writeDescriptor(cccd)) {
                    return; // ready in onDescriptorWrite
                }
            }
            onReady();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (AmazonFreeRTOSConstants.CCCD_UUID.equals(descriptor.getUuid())) {
                onReady();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (AmazonFreeRTOSDevice.this) {
                mWriting = false;
            }
            writeNext();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (AmazonFreeRTOSConstants.HUB_RESPONSE_UUID.equals(characteristic.getUuid())) {
                onResponse(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (AmazonFreeRTOSConstants.HUB_RESPONSE_UUID.equals(characteristic.getUuid())) {
                onResponse(value);
            }
        }
    };
}
