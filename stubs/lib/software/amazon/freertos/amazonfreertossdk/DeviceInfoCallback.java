/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * receives device information. The hub protocol here answers the firmware version
 * (onFirmwareVersion) or, when the request cannot go, onError; it has no MTU, broker endpoint or
 * software version requests, so those methods are only there to be overridden.
 */
package software.amazon.freertos.amazonfreertossdk;

public abstract class DeviceInfoCallback {
    public void onObtainMtu(int mtu) {
    }

    public void onObtainBrokerEndpoint(String brokerEndpoint) {
    }

    public void onObtainDeviceSoftwareVersion(String deviceSoftwareVersion) {
    }

    public void onFirmwareVersion(String firmwareVersion) {
    }

    public void onError(AmazonFreeRTOSConstants.AmazonFreeRTOSError error) {
    }
}
