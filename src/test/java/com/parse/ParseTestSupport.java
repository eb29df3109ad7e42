package com.parse;

/**
 * Parse keeps its state in statics, and Robolectric makes a new GlobalVariable, which initialises
 * Parse again, for every test in the same JVM: this undoes the last initialisation.
 */
public class ParseTestSupport {
    public static void destroy() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }

    /** The first wait before Parse retries a failed request (1000 ms by default), for tests of the failure path. */
    public static void retryDelay(long millis) {
        ParseRequest.setDefaultInitialRetryDelay(millis);
    }
}
