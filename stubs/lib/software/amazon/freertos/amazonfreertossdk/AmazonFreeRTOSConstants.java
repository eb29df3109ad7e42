/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * connection states, errors, and the GATT service of the hub protocol that AmazonFreeRTOSManager
 * describes.
 */
package software.amazon.freertos.amazonfreertossdk;

import java.util.UUID;

public class AmazonFreeRTOSConstants {
    /** The hub's service; scans look for hubs advertising it. */
    public static final UUID HUB_SERVICE_UUID = UUID.fromString("5a1c0000-7b3e-4c2a-9f10-2b6e4d8a0001");
    /** The app writes one JSON request per write. */
    public static final UUID HUB_REQUEST_UUID = UUID.fromString("5a1c0000-7b3e-4c2a-9f10-2b6e4d8a0002");
    /** The hub notifies one JSON response per notification. */
    public static final UUID HUB_RESPONSE_UUID = UUID.fromString("5a1c0000-7b3e-4c2a-9f10-2b6e4d8a0003");
    /** Client characteristic configuration descriptor of the response characteristic. */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public enum BleConnectionState {
        BLE_CONNECTING,
        /** Connected, services found and responses subscribed: requests can go. */
        BLE_CONNECTED,
        BLE_DISCONNECTED
    }

    public enum AmazonFreeRTOSError {
        /** The request could not be sent: the device is not connected. */
        BLE_DISCONNECTED_ERROR
    }
}
