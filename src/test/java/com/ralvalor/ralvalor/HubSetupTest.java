package com.ralvalor.ralvalor;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.stubs.Hub;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.BleListActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.PlayStoreRedirectionActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiListActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WiredSelectionActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgent;
import com.ralvalor.ralvalor.wifi_connect_hub.util.AmazonFreeRTOSAgentOld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub setup screens against the hub stand-in (its BLE side and its Wi-Fi page). */
public class HubSetupTest extends AppTest {

    private final TestScheduler clock = new TestScheduler();
    private Hub hub;

    @Before
    public void setUp() {
        // The app's Rx delays run on the computation scheduler: let them follow pass().
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        hub = new Hub("C4:7F:51:00:00:01", "hub-thing-1", "0.1.0");
    }

    @After
    public void tearDown() throws Exception {
        RxJavaHooks.reset();
        hub.stop();
        // A new app process: the managers the app keeps in static fields start afresh.
        for (Class<?> agent : new Class<?>[] {AmazonFreeRTOSAgent.class, AmazonFreeRTOSAgentOld.class}) {
            java.lang.reflect.Field field = agent.getDeclaredFields()[0];
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Override
    protected void pass(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 250) {
            Thread.sleep(10);
            clock.advanceTimeBy(Math.min(250, left), TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(Math.min(250, left), TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickRow(Activity screen, int list, int row) {
        RecyclerView view = screen.findViewById(list);
        ShadowLooper.idleMainLooper();
        view.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int rows(Activity screen, int list) {
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    private static void answerDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The child finished: its result goes to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** WiredSelection (wired) to BleListActivity, Bluetooth on, location granted and on: the scan runs. */
    private BleListActivity bleList(int choice) throws Exception {
        WiredSelectionActivity selection = start(WiredSelectionActivity.class);
        click(selection, choice);
        click(selection, R.id.btn_next);
        BleListActivity ble = (BleListActivity) startNext();
        shadowOf(ble).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
        String[] asked = shadowOf(ble).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        ble.onRequestPermissionsResult(shadowOf(ble).getLastRequestedPermission().requestCode, asked, granted);
        ShadowLooper.idleMainLooper();
        return ble;
    }

    @Test
    public void wiredSetupSavesTheChosenNetworkOnTheHub() throws Exception {
        hub.save(hub.see("Office", "aa:bb:cc:00:00:02", -60), "old");
        hub.see("Home", "aa:bb:cc:00:00:01", -40);
        hub.advertise("RalvalorHub");
        BleListActivity ble = bleList(R.id.img_wired);
        assertEquals(1, rows(ble, R.id.recycler_view));
        clickRow(ble, R.id.recycler_view, 0);
        answerDialog(R.id.txt_yes);
        pass(4000);
        assertEquals("hub-thing-1", PreferencesData.getDeviceId(app()));
        WifiListActivity wifiList = (WifiListActivity) startNext();
        pass(4000);
        assertEquals(2, rows(wifiList, R.id.list_view));
        clickRow(wifiList, R.id.list_view, 0);
        WifiPasswordActivity password = (WifiPasswordActivity) startNext();
        ((EditText) password.findViewById(R.id.edt_password)).setText("secret");
        click(password, R.id.btn_create_ac);
        pass(500);
        assertEquals("secret", hub.saved("Office").password);
        assertEquals(1, hub.saved.size());
        PlayStoreRedirectionActivity done = (PlayStoreRedirectionActivity) startNext();
        answerDialog(R.id.btn_ok);
        returnResult(password, done);
        returnResult(wifiList, password);
        returnResult(ble, wifiList);
    }
}
