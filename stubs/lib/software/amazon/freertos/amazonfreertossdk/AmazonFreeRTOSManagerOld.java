/*
 * Stand-in for the FreeRTOS BLE SDK's older manager (software.amazon.freertos.amazonfreertossdk),
 * not served here: one connection at a time, for hubs with older firmware, with the network
 * requests on the manager itself.
 *
 * Hub protocol: the same as AmazonFreeRTOSManager's (see there), over the same GATT service
 * AmazonFreeRTOSConstants.HUB_SERVICE_UUID: one UTF-8 JSON request written to HUB_REQUEST_UUID,
 * JSON responses notified on HUB_RESPONSE_UUID, ops thingName, firmwareVersion, listNetworks,
 * saveNetwork and deleteNetwork. This manager opens its own GATT connection to the hub.
 */
package software.amazon.freertos.amazonfreertossdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import software.amazon.freertos.amazonfreertossdk.networkconfig.DeleteNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.ListNetworkReq;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkReq;

public class AmazonFreeRTOSManagerOld {
    private static final String TAG = "AmazonFreeRTOSManagerOld";

    public interface GetThingNameInterface {
        void getThingName(String name);
    }

    private final Context mContext;
    private AmazonFreeRTOSDevice mDevice;

    /** The adapter serves scans, which this manager does not start. */
    public AmazonFreeRTOSManagerOld(Context context, BluetoothAdapter bluetoothAdapter) {
        mContext = context;
    }

    /** Drops any earlier connection and connects to the hub; states come on the main thread. */
    public void connectToDevice(BluetoothDevice bluetoothDevice, final BleConnectionStatusCallbackOld callback) {
        close();
        mDevice = new AmazonFreeRTOSDevice(mContext, bluetoothDevice,
                (device, state) -> callback.onBleConnectionStatusChanged(state));
        mDevice.connect(false);
    }

    /** This manager starts no scans (the app scans through AmazonFreeRTOSManager): nothing to stop. */
    public void stopScanDevices() {
    }

    public void setMtu(int mtu) {
        if (mDevice != null) {
            mDevice.requestMtu(mtu);
        }
    }

    public void getThingName(GetThingNameInterface callback) {
        if (connected()) {
            mDevice.getThingName(callback);
        }
    }

    public void listNetworks(ListNetworkReq req, NetworkConfigCallback callback) {
        if (connected()) {
            mDevice.listNetworks(req, callback);
        }
    }

    public void saveNetwork(SaveNetworkReq req, NetworkConfigCallback callback) {
        if (connected()) {
            mDevice.saveNetwork(req, callback);
        }
    }

    public void deleteNetwork(DeleteNetworkReq req, NetworkConfigCallback callback) {
        if (connected()) {
            mDevice.deleteNetwork(req, callback);
        }
    }

    /** Disconnects from the hub, if connected. */
    public void close() {
        if (mDevice != null) {
            mDevice.disconnect();
            mDevice = null;
        }
    }

    private boolean connected() {
        if (mDevice == null) {
            Log.e(TAG, "No device connected");
            return false;
        }
        return true;
    }
}
