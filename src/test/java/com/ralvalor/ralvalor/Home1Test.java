/*
 * Drives Home1 for an offline user whose comfort settings and routine are seeded straight into
 * SQLite, with simulated beds from the Bed stub remembered in lastlink. The tests check
 * reconnecting at start, the light and the link choice with two beds, list taps sending presets,
 * settings and timed routines to 110 and 108 beds, swipe-menu edit and delete, the menu's
 * delete-data and logout items, and log sharing. home1 seeds the tables and then calls
 * offlineHome1. row and tap turn list positions into child views and clicks, and written removes
 * write timestamps before comparing.
 */
package com.ralvalor.ralvalor;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.ralvalor.ralvalor.stubs.Bed;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Home1Test extends AppTest {

    static final String ONE = "AA:BB:CC:DD:EE:01", TWO = "AA:BB:CC:DD:EE:02";

    /** Home1 of the offline user with two comfort settings and a routine of both (1 and 2 minutes), the given beds remembered. */
    private Home1 home1(String... lastlink) throws Exception {
        // Values are stored as strings. The routine's lists mean Reading for 1 minute, then Relax
        // for 2.
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Reading", "40", "10", "5", "2", "3"});
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Relax", "20", "30", "15", "1", "4"});
        app().sql.execSQL("insert into routine(Name,ComfortSettings,Times) values(?,?,?)", new Object[]{"Evening", "1,2", "1, 2"});
        return offlineHome1(lastlink);
    }

    /** List rows: 0 presets title, 1-3 presets, 4 title, 5-6 comfort settings, 7 title, 8 the routine. */
    private View row(Home1 home, int position) {
        ListView list = home.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // A ListView holds children only for visible rows, so the first visible position is
        // subtracted to turn a list position into a child index.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void tap(Home1 home, int position) {
        ListView list = home.findViewById(R.id.listview);
        // The position is passed both as the position and as the id.
        list.performItemClick(row(home, position), position, position);
    }

    private static String written(Bed bed) {
        return bed.writes.toString().replaceAll("@\\d+", "");
    }

    @Test
    public void atTheNextStartHome1ReconnectsTheRememberedBed() throws Exception {
        Bed bed = Bed.install110("RPLC-110-01", ONE);
        Home1 home = home1(ONE);
        assertTrue(bed.connected());
        assertTrue(app().mBLEControl1.isConnect());
        assertEquals(R.drawable.bluetoothconnected, shadowOf(home.findViewById(R.id.bluetooth).getBackground()).getCreatedFromResId());
        pass(500);
        assertTrue("the scan ends", shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void theLightTogglesAndWithTwoBedsTheLinksChooseWhichOneGetsIt() throws Exception {
        Bed one = Bed.install110("RPLC-110-01", ONE);
        Bed two = Bed.install110("RPLC-110-02", TWO);
        Home1 home = home1(ONE, TWO);
        assertTrue(one.connected() && two.connected());
        // A positive height means the row of links is open, which happens here with two beds
        // connected.
        assertTrue("the row of links opens", home.findViewById(R.id.link).getLayoutParams().height > 0);
        home.findViewById(R.id.light).performClick();
        pass(300);
        // With no link chosen, the toggle reaches both beds: 100 each.
        assertEquals(100, one.light);
        assertEquals(100, two.light);

        home.findViewById(R.id.link1).performClick();
        home.findViewById(R.id.light).performClick();
        pass(300);
        assertEquals(100, one.light);
        // After link1 is tapped, the second toggle changes only bed two's light, back to 0, while
        // bed one keeps 100.
        assertEquals(0, two.light);

        // With bed two gone, the links row collapses to height 0 and the icon shows not connected.
        two.away();
        pass(300);
        assertEquals(0, home.findViewById(R.id.link).getLayoutParams().height);
        assertEquals(R.drawable.bluetoothnotconnected, shadowOf(home.findViewById(R.id.bluetooth).getBackground()).getCreatedFromResId());
    }

    @Test
    public void presetsComfortSettingsAndRoutinesFromTheListReachTheBed() throws Exception {
        Bed bed = Bed.install110("RPLC-110-01", ONE);
        Home1 home = home1(ONE);
        tap(home, 1);
        pass(300);
        // Row 1, the first preset, sets head 30, foot 40 and lumbar 10.
        assertEquals(List.of(30, 40, 10), List.of(bed.head, bed.foot, bed.lumbar));

        tap(home, 5);
        pass(300);
        // Reading sets positions 40, 10 and 5. Its massage levels arrive multiplied by 6: foot 3
        // becomes 18 and head 2 becomes 12.
        assertEquals(List.of(40, 10, 5, 18, 12), List.of(bed.head, bed.foot, bed.lumbar, bed.footWave, bed.headWave));

        bed.writes.clear();
        tap(home, 8);
        pass(300);
        assertEquals("[PRESETS:00280A05120C00000000]", written(bed));
        // 61 s of looper time runs the routine's step timer, so the second setting, Relax, is
        // sent.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("[PRESETS:00280A05120C00000000, PRESETS:00141E0F180600000000]", written(bed));
        assertEquals(List.of(20, 30, 15), List.of(bed.head, bed.foot, bed.lumbar));
        // Each write records its time, and the two steps land exactly 61000 ms apart.
        assertEquals(61000, bed.writes.get(1).at - bed.writes.get(0).at);
    }

    @Test
    public void aRoutineOnA108BedSendsEverySettingInOrder() throws Exception {
        Bed bed = Bed.install108("RPLC-108-01", ONE);
        Home1 home = home1(ONE);
        bed.writes.clear();
        tap(home, 8);
        // After 3.5 s, a 108 bed has received four writes for the routine's first setting.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(4, bed.writes.size());
        assertEquals("5551282C", bed.writes.get(0).hex);
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        assertEquals(8, bed.writes.size());
        // The second setting's four writes follow, with 61000 ms between the last write of the
        // first step and the first write of the second.
        assertEquals(61000, bed.writes.get(4).at - bed.writes.get(3).at);
        assertEquals(List.of(20, 30), List.of(bed.head, bed.foot));
    }

    @Test
    public void aComfortSettingReachesA108BedBesideA110Bed() throws Exception {
        Bed one = Bed.install110("RPLC-110-01", ONE);
        Bed two = Bed.install108("RPLC-108-02", TWO);
        Home1 home = home1(ONE, TWO);
        tap(home, 5);
        pass(300);
        assertEquals(List.of(40, 10, 5), List.of(one.head, one.foot, one.lumbar));
        // The 108 bed reaches the same positions as the 110 bed, although it receives different
        // commands.
        assertEquals(List.of(40, 10, 5), List.of(two.head, two.foot, two.lumbar));
    }

    @Test
    public void swipeDeleteRemovesTheSettingAndTheRoutineAndEditOpensTheirScreens() throws Exception {
        Bed.install110("RPLC-110-01", ONE);
        Home1 home = home1(ONE);
        // Choosing Edit on row 5 opens AddComfort1 with NewType set to edit and NewID set to 0,
        // the index of the first setting.
        Views.swipeMenu(home.findViewById(R.id.listview), 5, "Edit");
        assertEquals(AddComfort1.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("edit", app().NewType);
        assertEquals(0, app().NewID);
        Views.swipeMenu(home.findViewById(R.id.listview), 8, "Edit");
        assertEquals(AddRoutine1.class.getName(), nextStarted().getComponent().getClassName());

        // The routine is deleted before the setting, with 800 ms after each delete.
        Views.swipeMenu(home.findViewById(R.id.listview), 8, "Delete");
        pass(800);
        Views.swipeMenu(home.findViewById(R.id.listview), 5, "Delete");
        pass(800);
        app().rawQuery("select * from comfort");
        assertEquals(1, app().cursor.getCount());
        app().cursor.close();
        app().rawQuery("select * from routine");
        assertEquals(0, app().cursor.getCount());
        app().cursor.close();
        assertEquals("Relax", app().comfortSettingList.get(0).Name);
        assertEquals(0, app().routineList.size());
        // The list had 9 rows, positions 0 to 8. Without Reading and the routine it has 7, and the
        // routine title stays.
        assertEquals(7, ((ListView) home.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void logoutDeleteDataAndTheDetailsPopupFromTheMenuAndList() throws Exception {
        Home1 home = home1();
        // A long press on a comfort setting opens the details popup.
        row(home, 5).performLongClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.detaildata).getVisibility());

        home.findViewById(R.id.item5).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the chooser empties the comfort table and then shows the Restart App dialog.
        shadowOf(choose).clickOnItem(1);
        app().rawQuery("select * from comfort");
        assertEquals(0, app().cursor.getCount());
        app().cursor.close();
        assertEquals("Restart App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // item6 logs out: the local login becomes NO and Login is started.
        home.findViewById(R.id.item6).performClick();
        app().rawQuery("select * from user");
        app().cursor.moveToNext();
        assertEquals("NO", app().GetDBData("login"));
        app().cursor.close();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareLogsAttachesTheLogFilesOrSaysThereAreNone() throws Exception {
        Home1 home = home1();
        home.findViewById(R.id.txt_share_log_file).performClick();
        // With no log folder yet, the share shows a toast and starts nothing.
        assertEquals("File is not created", ShadowToast.getTextOfLatestToast());

        File logs = new File(Environment.getExternalStorageDirectory(), "Ralvalor_Log_file/log");
        logs.mkdirs();
        new File(logs, "a.txt").createNewFile();
        home.findViewById(R.id.txt_share_log_file).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT. Each file is shared as a content URI
        // under the app's provider, keeping its path below external storage.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of(Uri.parse("content://com.ralvalor.ralvalor.provider/Ralvalor_Log_file/log/a.txt")), files);
    }
}
