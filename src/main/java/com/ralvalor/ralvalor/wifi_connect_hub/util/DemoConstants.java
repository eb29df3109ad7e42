package com.ralvalor.ralvalor.wifi_connect_hub.util;

/**
 * Fixed settings for the AWS IoT policy, its region and the BLE MTU.
 */
public class DemoConstants {
    /** AWS IoT policy name */
    public static final String AWS_IOT_POLICY_NAME = "Your AWS IoT policy name";
    /** AWS IoT region */
    public static final String AWS_IOT_REGION = "us-west-2";
    /** Custom MTU size to be set */
    public static final int MTU = 512;
}
