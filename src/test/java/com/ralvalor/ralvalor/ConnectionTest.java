/*
 * Exercises the Bluetooth screens against simulated beds from the Bed stub: the connection wizard
 * opened from Home1, manual connect, test and disconnect in Connection_Menu, the menu with
 * Bluetooth switched off, the test on a 108 bed, and renaming. Results are read from three places:
 * each Bed's connection state and recorded writes, the app's lastlink and bluetooth tables through
 * rows, and the next screen the app asks for. pass advances time so that scans, connections and
 * delayed writes run.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.ralvalor.stubs.Bed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConnectionTest extends AppTest {

    /**
     * Lists every row as name|address through the app's shared cursor, which is closed afterwards
     * for the next rawQuery. The table name is concatenated into the SQL, so only fixed table
     * names are passed in.
     */
    private List<String> rows(String table) {
        List<String> all = new ArrayList<>();
        app().rawQuery("select * from " + table);
        while (app().cursor.moveToNext()) {
            all.add(app().GetDBData("name") + "|" + app().GetDBData("address"));
        }
        app().cursor.close();
        return all;
    }

    /** The row of the Connection_Menu list whose title starts with the given text. */
    private View row(Activity menu, String title) {
        ListView list = menu.findViewById(R.id.listview);
        // populateItems lays out the adapter's rows so that getChildAt can reach them. Without it
        // the list has no children.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            // Rows with no title view are skipped.
            if (text != null && text.getText().toString().startsWith(title)) {
                return list.getChildAt(i);
            }
        }
        // Returns null when no row matches, which the Bluetooth-off test uses to show the bed is
        // not listed.
        return null;
    }

    @Test
    public void theWizardConnectsTwoBedsRemembersThemAndHome1OpensAutoConnected() throws Exception {
        Bed one = Bed.install110("RPLC-110-01", "AA:BB:CC:DD:EE:01");
        Bed two = Bed.install110("RPLC-110-02", "AA:BB:CC:DD:EE:02");
        start(Home1.class).findViewById(R.id.bluetooth).performClick();
        Connection connection = (Connection) startNext();
        pass(1500);
        // After 1.5 s the Connection screen's own scan callback is no longer registered with the
        // adapter.
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().contains(connection.mLeScanCallback));
        connection.findViewById(R.id.connection_wizard).performClick();
        pass(3000);

        assertTrue(one.connected() && two.connected());
        // The rows are stored in connection order, bed 01 before bed 02.
        assertEquals(List.of("RPLC-110-01|AA:BB:CC:DD:EE:01", "RPLC-110-02|AA:BB:CC:DD:EE:02"), rows("lastlink"));
        Intent next = nextStarted();
        assertTrue(next.getBooleanExtra("auto", false));
        // Home1 is built from the intent the wizard sent, so its auto extra drives the connected
        // icon and the dialog.
        Home1 home = (Home1) Robolectric.buildActivity(Home1.class, next).setup().get();
        assertEquals(R.drawable.bluetoothconnected, shadowOf(home.findViewById(R.id.bluetooth).getBackground()).getCreatedFromResId());
        assertEquals("Bed Auto-Connected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("RPLC-110-02", ((TextView) home.findViewById(R.id.link2)).getText().toString());
    }

    @Test
    public void manualConnectListsTheBedConnectsItTestsItAndDisconnectForgetsIt() throws Exception {
        Bed bed = Bed.install110("RPLC-110-01", "AA:BB:CC:DD:EE:01");
        Connection_Menu menu = start(Connection_Menu.class);
        // 5.5 s lets the menu's scan finish. The row title joins the name and the address without
        // colons.
        pass(5500);
        row(menu, "RPLC-110-01 - AABBCCDDEE01").findViewById(R.id.text_container).performClick();
        pass(2500);
        assertTrue(bed.connected());
        assertEquals(List.of("RPLC-110-01|AA:BB:CC:DD:EE:01"), rows("lastlink"));

        menu = (Connection_Menu) startNext();
        ListView list = menu.findViewById(R.id.listview);
        // Child 0 is the section header and child 1 is the connected bed.
        assertEquals("Connected Devices", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        View connected = list.getChildAt(1);
        assertEquals("Disconnect", ((TextView) connected.findViewById(R.id.disconnect)).getText().toString());

        // Earlier connection writes are cleared, so only the test's commands are compared.
        bed.writes.clear();
        connected.findViewById(R.id.test).performClick();
        pass(4500);
        // replaceAll strips the @ and digits each write prints, leaving command and value. The
        // test ends with foot wave 00, so footWave is back at 0.
        assertEquals("[FOOT_WAVE:0C, LED:64, FOOT_WAVE:00, LED:00]", bed.writes.toString().replaceAll("@\\d+", ""));
        assertEquals(0, bed.footWave);

        connected.findViewById(R.id.disconnect).performClick();
        pass(300);
        assertFalse(bed.connected());
        // Both the stub and the app's first BLE control see the link as gone, and lastlink is
        // emptied.
        assertFalse(app().mBLEControl1.isConnect());
        assertEquals(List.of(), rows("lastlink"));
        menu = (Connection_Menu) startNext();
        assertEquals("Connect", ((TextView) row(menu, "RPLC-110-01").findViewById(R.id.disconnect)).getText().toString());
    }

    @Test
    public void withBluetoothOffTheMenuOpensAndClosesAndOnceItIsOnRefreshFindsTheBed() throws Exception {
        Bed.install110("RPLC-110-01", "AA:BB:CC:DD:EE:01");
        // Switched off, and not scanning while off either: the phone has no LE scanner.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<Connection_Menu> controller = Robolectric.buildActivity(Connection_Menu.class).setup();
        Connection_Menu menu = controller.get();
        menu.findViewById(R.id.img_refresh).performClick();
        pass(300);
        // A refresh while Bluetooth is off lists no bed.
        assertNull(row(menu, "RPLC-110-01"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        menu.findViewById(R.id.img_refresh).performClick();
        pass(5500);
        assertTrue(row(menu, "RPLC-110-01") != null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The activity goes through pause, stop and destroy, so its teardown runs inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void testOnA108BedBlipsTheMassageAndTogglesTheLight() throws Exception {
        Bed bed = Bed.install108("RPLC-108-01", "AA:BB:CC:DD:EE:08");
        Connection_Menu menu = start(Connection_Menu.class);
        // The bed was never connected before. Tapping Test still sends its commands, and the bed
        // ends up disconnected.
        row(menu, "RPLC-108-01").findViewById(R.id.test).performClick();
        pass(4500);
        assertEquals("[CMD:55530204, CMD:555B000E, CMD:55530006, CMD:555B000E]", bed.writes.toString().replaceAll("@\\d+", ""));
        assertFalse(bed.connected());
    }

    @Test
    public void renameStoresTheNameTheListShowsAndAnEmptyNameStoresNothing() throws Exception {
        Bed.install110("RPLC-110-01", "AA:BB:CC:DD:EE:01");
        Intent rename = new Intent(app(), Connection_Rename.class).putExtra("name", "RPLC-110-01").putExtra("address", "AA:BB:CC:DD:EE:01");
        Connection_Rename screen = Robolectric.buildActivity(Connection_Rename.class, rename).setup().get();
        ((TextView) screen.findViewById(R.id.name)).setText("  ");
        screen.findViewById(R.id.save).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error).getVisibility());
        assertEquals(List.of(), rows("bluetooth"));
        assertNull(nextStarted());

        ((TextView) screen.findViewById(R.id.name)).setText("Guest room");
        screen.findViewById(R.id.save).performClick();
        assertEquals(List.of("Guest room|AA:BB:CC:DD:EE:01"), rows("bluetooth"));
        Connection_Menu menu = (Connection_Menu) startNext();
        // After the rescan, the row is titled with the stored name instead of the bed's own name.
        pass(5500);
        assertTrue(row(menu, "Guest room") != null);
    }
}
