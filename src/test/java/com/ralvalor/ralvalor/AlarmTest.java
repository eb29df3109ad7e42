/*
 * Checks what Home4 does with the timers it loads. It schedules them with the AlarmManager, turns
 * a plain timer into a notification, and has the bed sent presets and timer frames for setting and
 * routine timers. Time is advanced with pass and the main looper so that the alarms and the bed's
 * timers fire inside the test.
 */
package com.ralvalor.ralvalor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmTest extends WithBed {

    /** A daily alarm row saved three days ago, its time of day the given minutes from now. */
    private void alarmIn(int minutes, String type, String comfort, String routine) {
        // The day is moved three days back while the time of day stays put, so a timer repeating
        // on every day is next due today, the given minutes from now.
        Date time = new Date(System.currentTimeMillis() + minutes * 60 * 1000 - 3 * 24 * 60 * 60 * 1000L);
        app().sql.execSQL("insert into alarm(Time,Enabled,Days,Type,ComfortSetting,Routine) values(?,?,?,?,?,?)",
                new Object[]{new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(time), "true",
                        "Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday", type, comfort, routine});
    }

    @Test
    public void aNoneTimerIsSetForTheReceiverWhoseNotificationOpensNotificationOpen() throws Exception {
        alarmIn(10, "None", "NA", "NA");
        start(Login.class);
        start(Home1.class).findViewById(R.id.btn4).performClick();
        startNext();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        // The saved time has no milliseconds and some time passes before scheduling, so the
        // trigger can fall just short of 10 minutes but never after it.
        assertTrue(String.valueOf(in), in > 9 * 60 * 1000 && in <= 10 * 60 * 1000);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing the pending intent stands in for the AlarmManager, so NotificationReceiver runs
        // and posts its notification.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationReceiver.NOTIFICATION_ID);
        assertEquals("Time to start the day!", shadowOf(shown).getContentText());
        shown.contentIntent.send();
        assertEquals(NotificationOpen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void comfortAndRoutineTimersSendTheBedTheirPresetsAndTimerFrames() throws Exception {
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Reading", "40", "10", "5", "2", "3"});
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Nap", "20", "30", "0", "1", "0"});
        // The routine runs setting 2, Nap, for 5 minutes, then setting 1, Reading, for 10.
        app().sql.execSQL("insert into routine(Name,ComfortSettings,Times) values(?,?,?)", new Object[]{"Evening", "2,1", "5,10"});
        alarmIn(10, "ComfortSetting", "1", "NA");
        alarmIn(20, "Routine", "NA", "1");
        start(Login.class);
        start(Home1.class).findViewById(R.id.btn4).performClick();
        startNext();
        // Lets 500 ms pass so the frames Home4 sends over its timer threads reach the simulated
        // bed.
        pass(500);

        String[] timer = writes("TIMER").split(" ");
        assertEquals(3, timer.length);
        assertEquals("02", timer[0]);
        assertTrue(timer[1], timer[1].matches("01030C00000(9|A)..00"));   // 0 h, 9 or 10 min
        // The routine timer is 20 minutes away, which is 0x13 or 0x14 minutes with the same
        // one-minute allowance as above.
        assertTrue(timer[2], timer[2].matches("01030D0000(13|14)..00"));
        String[] presets = writes("PRESETS").split(" ");
        assertEquals(2, presets.length);
        assertTrue(presets[0], presets[0].matches("8C280A050203000(9|A)..00"));
        assertTrue(presets[1], presets[1].matches("8D141E00010000(13|14)..00"));

        assertEquals("the bed waits for the timers", Arrays.asList(0, 0, 0), Arrays.asList(bed.head, bed.foot, bed.lumbar));
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // At 10 minutes the comfort timer puts the bed at Reading's positions 40, 10 and 5.
        assertEquals(Arrays.asList(40, 10, 5, 12, 18), Arrays.asList(bed.head, bed.foot, bed.lumbar, bed.headWave, bed.footWave));
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // At 20 minutes the routine timer starts with its first step, Nap, at 20, 30 and 0.
        assertEquals(Arrays.asList(20, 30, 0), Arrays.asList(bed.head, bed.foot, bed.lumbar));
    }

    @Test
    public void aSwitchedOffOrDeletedTimerIsNoLongerSet() throws Exception {
        alarmIn(10, "None", "NA", "NA");
        alarmIn(20, "None", "NA", "NA");
        start(Login.class);
        start(Home1.class).findViewById(R.id.btn4).performClick();
        Home4 home = (Home4) startNext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Both enabled timers are scheduled when Home4 opens.
        assertEquals(2, alarms.getScheduledAlarms().size());

        ((android.widget.CompoundButton) ((android.widget.ListView) home.findViewById(R.id.listview))
                .getChildAt(0).findViewById(R.id.enable)).performClick();
        ShadowLooper.idleMainLooper();
        // Home4 reschedules every time it starts, so the count reflects the switch just turned
        // off.
        start(Home4.class);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Only the in-memory alarmList is changed here, which shows that Home4 schedules from that
        // list rather than from the table.
        app().alarmList.get(0).Enabled = true;
        start(Home4.class);
        assertEquals(2, alarms.getScheduledAlarms().size());
        app().alarmList.clear();
        start(Home4.class);
        // An empty list cancels every alarm set before.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
