/*
 * Adds, edits, switches off and deletes timers through Home4 and AddTimer, checking the alarm
 * table and the app's alarmList after each action. A timer row stores its time, its enabled flag
 * and its days joined by commas. It also stores its type, "None", "ComfortSetting" or "Routine",
 * with the chosen setting or routine id, or "NA" where the type does not use one. The
 * before-method saves one setting and one routine, each with id 1, so the pickers have something
 * to choose.
 */
package com.ralvalor.ralvalor;

import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddTimerTest extends WithBed {

    @Before
    public void aSettingAndARoutine() {
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Reading", "40", "10", "5", "2", "3"});
        app().sql.execSQL("insert into routine(Name,ComfortSettings,Times) values(?,?,?)", new Object[]{"Evening", "1", "5"});
        start(Login.class);
    }

    @Test
    public void aNewComfortTimerIsStoredListedSwitchedOffAndDeleted() throws Exception {
        // btn4 on Home1 opens the Home4 timer list, whose add button opens AddTimer.
        start(Home1.class).findViewById(R.id.btn4).performClick();
        startNext().findViewById(R.id.add).performClick();
        AddTimer timer = (AddTimer) startNext();
        TimePicker time = timer.findViewById(R.id.timePicker);
        time.setCurrentHour(7);
        time.setCurrentMinute(30);
        // A new timer starts with all seven days on; these taps turn two of them off.
        timer.findViewById(R.id.day0).performClick();   // all days but Sunday
        timer.findViewById(R.id.day6).performClick();   // and Saturday
        timer.findViewById(R.id.btn_comfort).performClick();
        ((WheelPicker) timer.findViewById(R.id.comfortdata)).setSelectedItemPosition(1);
        timer.findViewById(R.id.btn_comfort).performClick();
        timer.findViewById(R.id.save).performClick();

        app().rawQuery("select * from alarm");
        assertTrue(app().cursor.moveToNext());
        // The date part depends on the day the test runs, so only the time of day is checked.
        assertTrue(app().GetDBData("Time").endsWith(" 07:30:00"));
        assertEquals(Arrays.asList("true", "Monday,Tuesday,Wednesday,Thursday,Friday", "ComfortSetting", "1", "NA"),
                Arrays.asList(app().GetDBData("Enabled"), app().GetDBData("Days"), app().GetDBData("Type"),
                        app().GetDBData("ComfortSetting"), app().GetDBData("Routine")));
        app().cursor.close();

        Home4 home = (Home4) startNext();
        ListView list = home.findViewById(R.id.listview);
        // A Monday-to-Friday timer is labelled "weekdays" in its row.
        assertTrue(Views.texts(list).contains("weekdays"));
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.enable)).performClick();
        ShadowLooper.idleMainLooper();
        app().rawQuery("select * from alarm");
        assertTrue(app().cursor.moveToNext());
        assertEquals("false", app().GetDBData("Enabled"));
        app().cursor.close();
        assertFalse(app().alarmList.get(0).Enabled);

        Views.swipeMenu(list, 0, "Delete");
        ShadowLooper.idleMainLooper();
        app().rawQuery("select * from alarm");
        assertFalse(app().cursor.moveToNext());
        app().cursor.close();
        assertTrue(app().alarmList.isEmpty());
        // The adapter no longer holds the deleted timer, so the list on screen is emptied along
        // with the data.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void editChangesTheTimerToARoutineAtAnotherTime() throws Exception {
        // An existing timer of type "None" at 07:30 on Mondays only.
        app().sql.execSQL("insert into alarm(Time,Enabled,Days,Type,ComfortSetting,Routine) values(?,?,?,?,?,?)", new Object[]{"2026/12/17 07:30:00", "true", "Monday", "None", "NA", "NA"});
        start(Login.class);
        start(Home1.class).findViewById(R.id.btn4).performClick();
        Home4 home = (Home4) startNext();
        Views.swipeMenu((ListView) home.findViewById(R.id.listview), 0, "Edit");
        AddTimer timer = (AddTimer) startNext();
        TimePicker time = timer.findViewById(R.id.timePicker);
        // Edit mode loads the stored time into the picker.
        assertEquals(Arrays.asList(7, 30), Arrays.asList(time.getCurrentHour(), time.getCurrentMinute()));
        time.setCurrentHour(22);
        // Tapping Friday adds it to Monday, giving "Monday,Friday".
        timer.findViewById(R.id.day5).performClick();
        timer.findViewById(R.id.btn_routines).performClick();
        ((WheelPicker) timer.findViewById(R.id.routinesdata)).setSelectedItemPosition(1);
        timer.findViewById(R.id.btn_routines).performClick();
        timer.findViewById(R.id.save).performClick();

        app().rawQuery("select * from alarm");
        assertTrue(app().cursor.moveToNext());
        assertTrue(app().GetDBData("Time").endsWith(" 22:30:00"));
        assertEquals(Arrays.asList("Monday,Friday", "Routine", "1"), Arrays.asList(app().GetDBData("Days"),
                app().GetDBData("Type"), app().GetDBData("Routine")));
        // A single row shows that the edit updated the timer instead of adding a second one.
        assertFalse(app().cursor.moveToNext());
        app().cursor.close();
        assertEquals("Routine", app().alarmList.get(0).Type);
        // Saving returns to Home4.
        assertEquals(Home4.class, startNext().getClass());
    }
}
