/*
 * Walks the hub setup screens, from WiredSelectionActivity through the BLE scan, the network list
 * and the password to the final store page, against a Hub object that advertises over BLE, reports
 * and saves networks, and can serve its Wi-Fi page. The app's Rx computation scheduler is swapped
 * for a TestScheduler. pass advances that scheduler and the main looper together in 250 ms slices,
 * so waits of 4 s or 45 s run in test time. Screens come from startNext or Robolectric builders,
 * and returnResult hands each finished child's result back to its parent. Each test leaves static
 * state as it found it: hooks reset, the hub URL restored, the app's static managers cleared.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralvalor.ralvalor.stubs.Hub;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.BleListActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.PlayStoreRedirectionActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiListActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WiredSelectionActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgent;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgentOld;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.RequestHtmlActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiWireLessActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub setup screens against the hub stand-in (its BLE side and its Wi-Fi page). */
public class HubSetupTest extends AppTest {

    /**
     * Virtual time for the app's Rx delays; it moves only when pass advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Read when the test object is built, before any test changes the static URL, and put back in
     * tearDown.
     */
    private final String hubUrl = Constant.BASE_URL_HUB;
    private Hub hub;
    private WiredSelectionActivity selection;

    @Before
    public void setUp() {
        // The app's Rx delays run on the computation scheduler: let them follow pass().
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // The last argument is the firmware version, which the rcc test lowers.
        hub = new Hub("C4:7F:51:00:00:01", "hub-thing-1", "0.1.0");
    }

    @After
    public void tearDown() throws Exception {
        RxJavaHooks.reset();
        hub.stop();
        Constant.BASE_URL_HUB = hubUrl;
        // A new app process: the managers the app keeps in static fields start afresh.
        ReflectionHelpers.setStaticField(AmazonFreeRTOSAgent.class, "sAmazonFreeRTOSManager", null);
        ReflectionHelpers.setStaticField(AmazonFreeRTOSAgentOld.class, "sAmazonFreeRTOSManagerOld", null);
    }

    @Override
    protected void pass(long millis) throws InterruptedException {
        // Works in slices of at most 250 ms, so pass(600) runs 250, 250 and 100. Each slice sleeps
        // 10 ms of real time for other threads, then moves the Rx clock and the main looper by the
        // same amount, so timers on both sides stay in step.
        for (long left = millis; left > 0; left -= 250) {
            Thread.sleep(10);
            clock.advanceTimeBy(Math.min(250, left), TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(Math.min(250, left), TimeUnit.MILLISECONDS);
        }
        // A final idle runs whatever the last slice posted.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickRow(Activity screen, int list, int row) {
        RecyclerView view = screen.findViewById(list);
        // Idling first lets pending layout bind the rows before one is taken by position.
        ShadowLooper.idleMainLooper();
        view.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int rows(Activity screen, int list) {
        ShadowLooper.idleMainLooper();
        // Counts the adapter's items, which can exceed the rows laid out.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    private static void answerDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The child finished: its result goes to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own starting intent identifies the request, so the parent's onActivityResult
        // gets the child's result code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass until the condition holds (at most 10 s of real time: the hub's page answers on its own thread). */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each 100 ms of pass plus 100 ms of sleep; the final assert fails if
        // the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            pass(100);
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The user pulls the list down. The layout starts the refresh when its spinner's animation ends, which
     * Robolectric does not play: the test calls the layout's listener as that end would.
     */
    private static void swipeDown(Activity screen) {
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_refresh);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        ShadowLooper.idleMainLooper();
    }

    /** The phone is on Wi-Fi, its mobile data off, and scans find these networks. */
    private void phoneOnWifi(ScanResult... found) {
        // Wi-Fi is marked connected and mobile disconnected, both with type names set.
        ShadowConnectivityManager networks = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(found));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        // The arguments are state, type, subtype 0, available, and connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", name); // a phone names its networks
        return info;
    }

    private static ScanResult wifi(String ssid, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        // Every network found is WPA2-secured with a level of -50 dBm.
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = -50;
        return result;
    }

    /** WiredSelection to BleListActivity, Bluetooth on, location granted and on: the scan runs. */
    private BleListActivity bleList(int choice) throws Exception {
        selection = start(WiredSelectionActivity.class);
        click(selection, choice);
        click(selection, R.id.btn_next);
        BleListActivity ble = (BleListActivity) startNext();
        // Answers the Bluetooth enable request as accepted; the intent only has to match the one
        // the screen started.
        shadowOf(ble).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
        String[] asked = shadowOf(ble).getLastRequestedPermission().requestedPermissions;
        // Grants every permission of the last request under that request's own code, which lets
        // the scan begin.
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        ble.onRequestPermissionsResult(shadowOf(ble).getLastRequestedPermission().requestCode, asked, granted);
        ShadowLooper.idleMainLooper();
        return ble;
    }

    /** The first hub of the list chosen as a dual tile: the screen of the networks it sees. */
    private WifiListActivity networksOfTheFirst(BleListActivity ble) throws Exception {
        // Yes in the dialog marks the hub as a dual tile, as the first test checks, and 4 s lets
        // the connection's delays run on the test clock.
        clickRow(ble, R.id.recycler_view, 0);
        answerDialog(R.id.txt_yes);
        pass(4000);
        return (WifiListActivity) startNext();
    }

    @Test
    public void wiredSetupSavesTheChosenNetworkOnTheHub() throws Exception {
        // Office is already saved on the hub with an old password and is seen together with Home;
        // the last argument of see is the security the hub reports, as the rcc test checks.
        hub.save(hub.see("Office", "aa:bb:cc:00:00:02", -60, 3), "old");
        hub.see("Home", "aa:bb:cc:00:00:01", -40, 3);
        hub.advertise("RalvalorHub");
        BleListActivity ble = bleList(R.id.img_wired);
        // One advertising hub gives one row.
        assertEquals(1, rows(ble, R.id.recycler_view));
        clickRow(ble, R.id.recycler_view, 0);
        answerDialog(R.id.txt_yes);
        pass(4000);
        // Connecting stores the hub's thing name as the device id.
        assertEquals("hub-thing-1", PreferencesData.getDeviceId(app()));
        assertTrue(PreferencesData.isDualTile(app()));
        WifiListActivity wifiList = (WifiListActivity) startNext();
        pass(4000);
        assertEquals(2, rows(wifiList, R.id.list_view));
        // Row 0 is Office, the network whose password is checked below.
        clickRow(wifiList, R.id.list_view, 0);
        WifiPasswordActivity password = (WifiPasswordActivity) startNext();
        ((EditText) password.findViewById(R.id.edt_password)).setText("secret");
        click(password, R.id.btn_create_ac);
        pass(500);
        assertEquals("secret", hub.saved("Office").password);
        // Still one saved network: the old Office entry was replaced, not added to.
        assertEquals(1, hub.saved.size());
        PlayStoreRedirectionActivity done = (PlayStoreRedirectionActivity) startNext();
        answerDialog(R.id.btn_ok);
        // Each finished screen's result goes back in turn, down to the selection screen, which
        // then finishes.
        returnResult(password, done);
        returnResult(wifiList, password);
        returnResult(ble, wifiList);
        returnResult(selection, ble);
        assertTrue(selection.isFinishing());
        // The last two hub requests are the old entry deleted, then the new one saved.
        assertEquals(Arrays.asList("deleteNetwork", "saveNetwork"), hub.requests.subList(hub.requests.size() - 2, hub.requests.size()));
    }

    @Test
    public void rccSetupOnOldFirmwareSavesThroughTheOldManager() throws Exception {
        // An older firmware than the 0.1.0 set in setUp.
        hub.firmwareVersion = "0.0.2";
        hub.see("Home", "aa:bb:cc:00:00:01", -40, 2);
        hub.advertise("RalvalorRcc");
        BleListActivity ble = bleList(R.id.img_rcc_control);
        assertEquals("NEARBY RCC CONTROL BOX", ((TextView) ble.findViewById(R.id.txt_bridge)).getText().toString());
        clickRow(ble, R.id.recycler_view, 0);
        // No in the dialog leaves the hub as a single tile.
        answerDialog(R.id.txt_no);
        assertFalse(PreferencesData.isDualTile(app()));
        pass(4000);
        WifiListActivity wifiList = (WifiListActivity) startNext();
        pass(4000);
        clickRow(wifiList, R.id.list_view, 0);
        WifiPasswordActivity password = (WifiPasswordActivity) startNext();
        ((EditText) password.findViewById(R.id.edt_password)).setText("homepass");
        click(password, R.id.btn_create_ac);
        pass(500);
        assertEquals("homepass", hub.saved("Home").password);
        assertEquals("saved with the security the hub reported", 2, hub.saved("Home").security);
        assertEquals(PlayStoreRedirectionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyPasswordSendsNothingAndAnUnansweredSaveEndsInContactSupport() throws Exception {
        hub.see("Home", "aa:bb:cc:00:00:01", -40, 3);
        hub.advertise("RalvalorHub");
        BleListActivity ble = bleList(R.id.img_wired);
        WifiListActivity wifiList = networksOfTheFirst(ble);
        pass(4000);
        clickRow(wifiList, R.id.list_view, 0);
        WifiPasswordActivity password = (WifiPasswordActivity) startNext();
        // With an empty password the screen refuses at once with a toast and sends nothing.
        click(password, R.id.btn_create_ac);
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        pass(500);
        assertFalse(hub.requests.contains("saveNetwork"));

        // From here the hub takes saves but never answers them.
        hub.answersSaves = false;
        ((EditText) password.findViewById(R.id.edt_password)).setText("secret");
        click(password, R.id.btn_create_ac);
        // After 44 s of test time the save was sent but no retry dialog is up; 1.5 s more brings
        // it, so the give-up point lies between 44 s and 45.5 s.
        pass(44000);
        assertTrue(hub.requests.contains("saveNetwork"));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_retry));
        pass(1500);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_retry));
    }

    @Test
    public void wirelessSetupHandsTheHomeNetworkAndTheChosenBedsToTheHubsPage() throws Exception {
        hub.beds.addAll(Arrays.asList("C4:7F:51:AA:BB:01 RevPLC", "C4:7F:51:AA:BB:02 RevCB_A2",
                "C4:7F:51:AA:BB:03 Ralvalor", "C4:7F:51:AA:BB:04 LE Scan"));
        // serve starts the hub's page, and the app's hub URL points at it until tearDown.
        Constant.BASE_URL_HUB = hub.serve();
        // These three scan results give a single row in the bridge list below.
        phoneOnWifi(wifi("RalvalorWifi_01", "02:00:00:00:00:01"), wifi("Home", "02:00:00:00:00:02"),
                wifi("RalvalorWifi_01", "02:00:00:00:00:03"));
        selection = start(WiredSelectionActivity.class);
        click(selection, R.id.img_wire_less);
        click(selection, R.id.btn_next);
        WifiWireLessActivity bridges = (WifiWireLessActivity) startNext();
        assertEquals(1, rows(bridges, R.id.list_view));
        clickRow(bridges, R.id.list_view, 0);
        // The hub's page answers on its own thread, so until waits in real time for the next
        // start.
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        WifiManager wifiManager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // The network id enabled last must belong to the saved entry for the hub's SSID, stored in
        // quotes as Wi-Fi configurations keep it.
        int enabled = shadowOf(wifiManager).getLastEnabledNetwork().first;
        assertEquals("the hub's network saved is the one enabled", Arrays.asList("\"RalvalorWifi_01\""), wifiManager
                .getConfiguredNetworks().stream().filter(saved -> saved.networkId == enabled).map(saved -> saved.SSID).collect(Collectors.toList()));
        RequestHtmlActivity beds = (RequestHtmlActivity) startNext();
        // Three of the four beds the hub knows appear as rows, and all three are picked.
        until(() -> rows(beds, R.id.recycler_view_bt1) == 3);
        clickRow(beds, R.id.recycler_view_bt1, 0);
        clickRow(beds, R.id.recycler_view_bt1, 1);
        clickRow(beds, R.id.recycler_view_bt1, 2);
        click(beds, R.id.btn_next);
        answerDialog(R.id.txt_no);
        WifiWireLessActivity homes = (WifiWireLessActivity) startNext();
        assertEquals(1, rows(homes, R.id.list_view));
        clickRow(homes, R.id.list_view, 0);
        WifiPasswordActivity password = (WifiPasswordActivity) startNext();
        ((EditText) password.findViewById(R.id.edt_password)).setText("homepass");
        click(password, R.id.btn_create_ac);
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The page received the home network, its key, the first two chosen beds as bt1 and bt2,
        // and the hub's address; as the maps must be equal, there is no other field and the third
        // bed is absent.
        Map<String, String> sent = new HashMap<>();
        sent.put("ssid", "Home");
        sent.put("wifi_key", "homepass");
        sent.put("bt1", "C4:7F:51:AA:BB:01 RevPLC");
        sent.put("bt2", "C4:7F:51:AA:BB:02 RevCB_A2");
        sent.put("macAddr", hub.address);
        assertEquals(sent, hub.connectForm);
        PlayStoreRedirectionActivity done = (PlayStoreRedirectionActivity) startNext();
        answerDialog(R.id.btn_ok);
        returnResult(password, done);
        returnResult(homes, password);
        returnResult(beds, homes);
        returnResult(bridges, beds);
        // Drains every queued start and counts those for AddBridgeTextActivity; exactly one must
        // be among them.
        int addBridge = 0;
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            addBridge += next.getComponent().getClassName().equals(AddBridgeTextActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, addBridge);
    }

    @Test
    public void refreshAndSwipeScanAgain() throws Exception {
        hub.see("Home", "aa:bb:cc:00:00:01", -40, 3);
        hub.advertise("RalvalorHub");
        BleListActivity ble = bleList(R.id.img_wired);
        // A second hub starts advertising after the first scan, so only a new scan finds it.
        Hub second = new Hub("C4:7F:51:00:00:02", "hub-thing-2", "0.1.0");
        second.advertise("RalvalorHub2");
        assertEquals(1, rows(ble, R.id.recycler_view));
        click(ble, R.id.img_refresh);
        assertEquals(2, rows(ble, R.id.recycler_view));

        WifiListActivity wifiList = networksOfTheFirst(ble);
        pass(4000);
        assertEquals(1, rows(wifiList, R.id.list_view));
        // A network the hub sees only after the list is shown appears on the swipe, and the
        // spinner stops.
        hub.see("Office", "aa:bb:cc:00:00:02", -60, 3);
        swipeDown(wifiList);
        pass(500);
        assertEquals(2, rows(wifiList, R.id.list_view));
        assertFalse(((SwipeRefreshLayout) wifiList.findViewById(R.id.swipe_refresh)).isRefreshing());
        // With nothing seen, no row may stay attached.
        hub.seen.clear();
        swipeDown(wifiList);
        pass(500);
        assertEquals("no row stays of networks the hub no longer sees", 0,
                ((RecyclerView) wifiList.findViewById(R.id.list_view)).getChildCount());

        phoneOnWifi(wifi("RalvalorWifi_01", "02:00:00:00:00:01"));
        // Built directly with the filter flag and an empty bean: one matching scan result gives
        // one row, and two after the next swipe.
        WifiWireLessActivity bridges = (WifiWireLessActivity) Robolectric.buildActivity(WifiWireLessActivity.class,
                new Intent(app(), WifiWireLessActivity.class).putExtra("isfilter", true)
                        .putExtra("bean", new RequestPasswordBean())).setup().get();
        assertEquals(1, rows(bridges, R.id.list_view));
        phoneOnWifi(wifi("RalvalorWifi_01", "02:00:00:00:00:01"), wifi("RalvalorWifi_02", "02:00:00:00:00:04"));
        swipeDown(bridges);
        assertEquals(2, rows(bridges, R.id.list_view));
        assertEquals("one divider however many scans", 1, ((RecyclerView) bridges.findViewById(R.id.list_view)).getItemDecorationCount());
    }

    @Test
    public void afterBackFromTheNetworksConnectingAgainOpensThemAgain() throws Exception {
        hub.see("Home", "aa:bb:cc:00:00:01", -40, 3);
        hub.advertise("RalvalorHub");
        BleListActivity ble = bleList(R.id.img_wired);
        WifiListActivity wifiList = networksOfTheFirst(ble);
        // The Wi-Fi screen covers the list and Back shows it again, which Robolectric leaves to the test.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ble);
        click(wifiList, R.id.img_back);
        returnResult(ble, wifiList);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ble);
        clickRow(ble, R.id.recycler_view, 0);
        answerDialog(R.id.txt_yes);
        pass(4000);
        // Connecting again starts the network list anew, and the progress image is hidden.
        assertEquals(WifiListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, ble.findViewById(R.id.img_progress).getVisibility());
    }

    @Test
    public void aSavedSlotOnNewFirmwareWithNoConnectedHubEndsInContactSupport() throws Exception {
        // A bean for slot index 0 on new firmware, built straight into WifiPasswordActivity with
        // no hub connected.
        RequestPasswordBean bean = new RequestPasswordBean();
        bean.setMacAddr(hub.address);
        bean.setSsid("Office");
        WifiPasswordActivity password = Robolectric.buildActivity(WifiPasswordActivity.class,
                new Intent(app(), WifiPasswordActivity.class).putExtra("bean", bean).putExtra("isWireless", false)
                        .putExtra("isNewVersion", true).putExtra("index", 0)).setup().get();
        ((EditText) password.findViewById(R.id.edt_password)).setText("secret");
        click(password, R.id.btn_create_ac);
        // 45.5 s of test time, past the 44 s at which the previous test still showed no retry
        // dialog.
        pass(45500);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_retry));
    }
}

