/*
 * Runs the cloud path for a logged-in user against parse-server. Screens save, edit, switch and
 * delete records, and the test checks them with ParseQuery and again after a fresh Login reloads
 * the lists. Saves and deletes finish asynchronously, so the test waits with awaitNext,
 * awaitScreen and until rather than reading results at once. loggedIn must run first: it sets the
 * global login state the screens use to pick the cloud path.
 */
package com.ralvalor.ralvalor;

import android.widget.ListView;
import android.widget.Switch;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Comfort settings, routines and timers of a logged-in user, saved to and deleted from parse-server. */
public class CloudDataTest extends CloudTest {

    /** A user logged in as Login leaves it, remembered for the next start. */
    private String loggedIn() throws Exception {
        String email = newEmail();
        saveUser(email, "Male");
        // The local row and the fields set below stand for what a finished login leaves behind.
        app().sql.execSQL("insert into user(login,email) values(?,?)", new Object[]{"YES", email});
        app().login = true;
        app().email = email;
        app().userInfo.EmailAddress = email;
        return email;
    }

    /**
     * The test looks up records on parse-server by EmailAddress, so each test's fresh email keeps
     * its records apart from other runs.
     */
    private static List<ParseObject> stored(String className, String email) throws Exception {
        return ParseQuery.getQuery(className).whereEqualTo("EmailAddress", email).find();
    }

    /** The next start: Login loads the lists from parse-server and opens Home1. */
    private Home1 nextLogin() throws Exception {
        start(Login.class);
        return (Home1) awaitScreen();
    }

    @Test
    public void comfortSettingsAndRoutinesSavedAndEditedComeBackAtTheNextLoginAndHome1DeletesThem() throws Exception {
        String email = loggedIn();
        app().NewType = "new";
        AddComfort3 comfort = start(AddComfort3.class);
        type(comfort, R.id.name, "Reading");
        comfort.findViewById(R.id.save).performClick();
        assertEquals(Home1.class.getName(), awaitNext().getComponent().getClassName());
        // The objectId is kept so the routine can use it as a step and the reload can be checked
        // against it.
        String comfortId = stored("ComfortSetting", email).get(0).getObjectId();
        app().NewType = "edit";
        // Index 0 in comfortSettingList, the setting just saved.
        app().NewID = 0;
        comfort = start(AddComfort3.class);
        type(comfort, R.id.name, "Relax");
        comfort.findViewById(R.id.save).performClick();
        awaitNext();

        app().RoutineType = "new";
        // In the cloud path a routine's steps refer to settings by their objectId, not by local
        // row ids.
        app().routineComfortSettings = new ArrayList<>(Arrays.asList(comfortId));
        app().routineTimes = new ArrayList<>(Arrays.asList(10));
        AddRoutine3 routine = start(AddRoutine3.class);
        type(routine, R.id.name, "Evening");
        routine.findViewById(R.id.save).performClick();
        assertEquals(Home1.class.getName(), awaitNext().getComponent().getClassName());
        app().RoutineType = "edit";
        app().RoutineID = 0;
        routine = start(AddRoutine3.class);
        type(routine, R.id.name, "Night");
        routine.findViewById(R.id.save).performClick();
        awaitNext();

        Home1 home = nextLogin();
        // One setting with the same id and the new name shows the edit updated the record rather
        // than adding one.
        assertEquals(Arrays.asList(1, comfortId, "Relax"), Arrays.asList(app().comfortSettingList.size(),
                app().comfortSettingList.get(0).ObjectId, app().comfortSettingList.get(0).Name));
        assertEquals(Arrays.asList(1, "Night", Arrays.asList(comfortId), Arrays.asList(10)), Arrays.asList(
                app().routineList.size(), app().routineList.get(0).Name, app().routineList.get(0).ComfortSettings,
                app().routineList.get(0).Times));

        Views.swipeMenu(home.findViewById(R.id.listview), 7, "Delete");  // the routine: below 4 presets, the comfort header, 1 comfort, the routine header
        // The delete completes asynchronously, so the test polls until the list is empty.
        until(() -> app().routineList.isEmpty());
        Views.swipeMenu(home.findViewById(R.id.listview), 5, "Delete");
        until(() -> app().comfortSettingList.isEmpty());
        // Neither record is left on parse-server.
        assertEquals(0, stored("Routine", email).size() + stored("ComfortSetting", email).size());
    }

    @Test
    public void timersSavedEditedAndSwitchedComeBackAtTheNextLoginAndHome4DeletesThem() throws Exception {
        String email = loggedIn();
        app().TimerType = "new";
        AddTimer timer = start(AddTimer.class);
        // With parse-server unreachable, the first save must fail.
        parseUnreachable();
        timer.findViewById(R.id.save).performClick();
        pass(1000);
        assertNull("the save failed, the screen stays", nextStarted());
        parseReachable();
        timer.findViewById(R.id.save).performClick();
        assertEquals(Home4.class.getName(), awaitNext().getComponent().getClassName());
        ParseObject alarm = stored("Alarm", email).get(0);
        // A new timer keeps all seven days.
        assertEquals(7, alarm.getList("Days").size());
        app().TimerType = "edit";
        app().TimerID = 0;
        timer = start(AddTimer.class);
        timer.findViewById(R.id.day0).performClick();  // not on Sundays
        timer.findViewById(R.id.save).performClick();
        Home4 timers = (Home4) awaitScreen();
        assertEquals(6, stored("Alarm", email).get(0).getList("Days").size());

        ListView list = timers.findViewById(R.id.listview);
        ((Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.enable)).performClick();
        until(() -> !app().alarmList.get(0).Enabled);

        nextLogin();
        // After the reload the same record comes back switched off and with six days.
        assertEquals(Arrays.<Object>asList(1, alarm.getObjectId(), false, 6), Arrays.<Object>asList(app().alarmList.size(),
                app().alarmList.get(0).ObjectId, app().alarmList.get(0).Enabled, app().alarmList.get(0).Days.size()));
        app().TimerType = "new";
        // A second timer is saved so that two deletes can overlap.
        start(AddTimer.class).findViewById(R.id.save).performClick();
        awaitNext();
        ListView rows = start(Home4.class).findViewById(R.id.listview);
        Views.swipeMenu(rows, 0, "Delete");
        ShadowLooper.idleMainLooper();
        Views.swipeMenu(rows, 1, "Delete");   // before the first delete is done
        until(() -> app().alarmList.isEmpty());
        // Both overlapping deletes reached parse-server.
        assertEquals(0, stored("Alarm", email).size());
    }
}
