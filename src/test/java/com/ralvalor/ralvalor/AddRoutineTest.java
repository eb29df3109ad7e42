/*
 * Builds routines through the AddRoutine screens and checks how they are stored. A routine is a
 * list of comfort-setting ids with one minute count per step. The ids and minutes are kept in the
 * app's routineComfortSettings and routineTimes lists while the user edits, then written as
 * comma-joined strings to the routine table. One test adds a brand-new setting and a saved one as
 * steps. The other edits an existing routine through swipe menus on Home1 and on the steps list.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddRoutineTest extends WithBed {

    /**
     * One saved comfort setting, "Reading", which gets id 1; Login loads it so the saved-settings
     * list has a row to pick.
     */
    @Before
    public void aSavedSetting() {
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Reading", "40", "10", "5", "2", "3"});
        start(Login.class);
    }

    @Test
    public void aNewRoutineOfANewAndASavedSettingIsStoredAndListedOnHome1() throws Exception {
        start(Home1.class).findViewById(R.id.add).performClick();
        Activity screen = startNext();
        screen.findViewById(R.id.routines).performClick();
        screen.findViewById(R.id.next).performClick();

        // The new setting's path is AddComfort1, then AddComfort2, then AddRoutine2 for its
        // minutes, then the name screen, and then back to the steps list.
        addRow(startNext(), R.id.link1);                  // a new setting
        startNext().findViewById(R.id.next).performClick();
        startNext().findViewById(R.id.next).performClick();
        screen = startNext();
        assertEquals(AddRoutine2.class, screen.getClass());
        // The minutes start at 0, so two taps give the first step's "2" in Times.
        screen.findViewById(R.id.minute_add).performClick();
        screen.findViewById(R.id.minute_add).performClick();
        screen.findViewById(R.id.save).performClick();
        screen = startNext();
        ((EditText) screen.findViewById(R.id.name)).setText("Stretch");
        screen.findViewById(R.id.save).performClick();

        // The second link opens the list of saved settings, where row 0 is Reading.
        addRow(startNext(), R.id.link2);                  // a saved one
        screen = startNext();
        ListView saved = screen.findViewById(R.id.listview);
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        screen.findViewById(R.id.add).performClick();
        screen = startNext();
        // One tap from 0 gives the second step 1 minute, hence Times "2,1".
        screen.findViewById(R.id.minute_add).performClick();
        screen.findViewById(R.id.save).performClick();

        screen = startNext();
        String rows = Views.texts(screen.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("1. Stretch") && rows.contains("2. Reading"));
        screen.findViewById(R.id.save).performClick();
        screen = startNext();
        ((EditText) screen.findViewById(R.id.name)).setText("Evening");
        screen.findViewById(R.id.save).performClick();

        app().rawQuery("select * from routine");
        assertTrue(app().cursor.moveToNext());
        assertEquals("Evening", app().GetDBData("Name"));
        // Stretch is saved as comfort id 2 after Reading's 1, so the steps in order are "2,1".
        assertEquals("2,1", app().GetDBData("ComfortSettings"));
        assertEquals("2,1", app().GetDBData("Times"));
        app().cursor.close();
        Home1 home = (Home1) startNext();
        assertTrue(Views.texts(home.findViewById(R.id.listview)).contains("Evening"));
    }

    @Test
    public void editingARoutineChangesItsStepsByTheSwipeMenuAndRenamesOnlyTheRoutine() throws Exception {
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Nap", "0", "0", "0", "0", "0"});
        // A routine whose steps are settings 1 and 2 (Reading and Nap), 5 and 10 minutes long.
        app().sql.execSQL("insert into routine(Name,ComfortSettings,Times) values(?,?,?)", new Object[]{"Evening", "1,2", "5,10"});
        start(Login.class);
        Home1 home = start(Home1.class);
        // Row 8 is the routine: 4 presets, the comfort header, 2 settings at rows 5 and 6, and the
        // routine header at 7.
        Views.swipeMenu((ListView) home.findViewById(R.id.listview), 8, "Edit");

        Activity steps = startNext();
        // Deleting step 1 removes Nap, leaving only setting "1" in the list being edited.
        Views.swipeMenu((ListView) steps.findViewById(R.id.listview), 1, "Delete");
        assertEquals(Arrays.asList("1"), app().routineComfortSettings);
        Views.swipeMenu((ListView) steps.findViewById(R.id.listview), 0, "Time");
        Activity minutes = startNext();
        // The minutes screen opens at the step's 5, and one tap down gives the 4 asserted next.
        minutes.findViewById(R.id.minute_sub).performClick();
        minutes.findViewById(R.id.save).performClick();
        steps = startNext();
        assertEquals(Arrays.asList(4), app().routineTimes);

        // Editing a step goes through the comfort screens and renames the setting itself, not the
        // routine.
        Views.swipeMenu((ListView) steps.findViewById(R.id.listview), 0, "Edit");
        startNext().findViewById(R.id.next).performClick();
        startNext().findViewById(R.id.next).performClick();
        Activity name = startNext();
        ((EditText) name.findViewById(R.id.name)).setText("Reading more");
        name.findViewById(R.id.save).performClick();
        steps = startNext();
        assertTrue(Views.texts(steps.findViewById(R.id.listview)).contains("1. Reading more"));

        steps.findViewById(R.id.save).performClick();
        name = startNext();
        // The name screen is prefilled with the routine's current name.
        assertEquals("Evening", ((EditText) name.findViewById(R.id.name)).getText().toString());
        ((EditText) name.findViewById(R.id.name)).setText("Late");
        name.findViewById(R.id.save).performClick();

        app().rawQuery("select * from routine");
        assertTrue(app().cursor.moveToNext());
        assertEquals(Arrays.asList("Late", "1", "4"), Arrays.asList(app().GetDBData("Name"),
                app().GetDBData("ComfortSettings"), app().GetDBData("Times")));
        // Only one routine row remains, so saving updated the routine rather than adding one.
        assertFalse(app().cursor.moveToNext());
        app().cursor.close();
        // The step's rename reached comfort setting 1 and left Nap, still stored though no longer
        // a step, untouched.
        assertEquals("Reading more", app().comfortSettingList.get(0).Name);
        assertEquals("Nap", app().comfortSettingList.get(1).Name);
        assertEquals("Late", app().routineList.get(0).Name);
        assertEquals(Home1.class, startNext().getClass());
    }

    /** Taps a link on AddRoutine1's last row, the one that adds a step. */
    private static void addRow(Activity steps, int link) {
        // The add links sit only on the last row, after the existing steps.
        ListView list = steps.findViewById(R.id.listview);
        list.getChildAt(list.getChildCount() - 1).findViewById(link).performClick();
        // Runs what the click posted to the main looper before the caller reads the next started
        // screen.
        ShadowLooper.idleMainLooper();
    }
}
