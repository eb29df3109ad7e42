/*
 * Robolectric tests of the Login screen. The first test checks that the launcher resolves to
 * Login, which after the splash shows the email form and starts nothing. The next two check the
 * offline path: skipping stores an offline user, so a later start goes on to Home1, and rows
 * already in the local tables are parsed into the app's lists when Login starts and are then
 * listed by Home1. The last test checks that an empty email is refused. The tests share state only
 * through app(): its SQLite handle, its cursor and its lists.
 */
package com.ralvalor.ralvalor;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void theLauncherIsLoginWhichShowsTheSplashThenTheEmailForm() throws Exception {
        // The intent is limited to this package, so only the app's own launcher activities match;
        // get(0) throws if the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(Login.class.getName(), launchers.get(0).activityInfo.name);

        Login login = start(Login.class);
        pass(1500);
        // After 1500 ms the logo view is GONE and the email field is shown, while nextStarted()
        // stays null: the splash only hides itself and does not leave Login.
        assertEquals(View.GONE, login.findViewById(R.id.logoscreen).getVisibility());
        assertTrue(login.findViewById(R.id.email).isShown());
        assertNull(nextStarted());
    }

    @Test
    public void skipRemembersTheUserOfflineAndTheNextStartGoesOnToHome1() throws Exception {
        Login login = start(Login.class);
        pass(1500);
        login.findViewById(R.id.skip).performClick();

        // The test reads app().cursor right after rawQuery, so the query's cursor is kept there;
        // moveToNext puts it on the first row before GetDBData reads the columns, and it is closed
        // before the screen changes.
        app().rawQuery("select * from user");
        assertTrue(app().cursor.moveToNext());
        assertEquals("NO", app().GetDBData("login"));
        assertEquals("defaultNoUser@nouser.com", app().GetDBData("email"));
        app().cursor.close();
        assertEquals(Home1.class, startNext().getClass());

        app().LogoScreen = false;  // as in a new process
        start(Login.class);
        pass(1500);
        // The second start reads the stored "NO" user and moves on to Home1 without a click, so
        // only the started intent's class name is checked.
        assertEquals(Home1.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineLoginLoadsTheLocalTablesAndHome1ListsThem() throws Exception {
        // Every value is inserted as text, so the asserts below show how Login parses each column.
        app().sql.execSQL("insert into user(login,email) values(?,?)", new Object[]{"NO", "defaultNoUser@nouser.com"});
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Reading", "40", "10", "5", "2", "3"});
        app().sql.execSQL("insert into routine(Name,ComfortSettings,Times) values(?,?,?)", new Object[]{"Evening", "1,2", "5, 10"});
        app().sql.execSQL("insert into alarm(Time,Enabled,Days,Type,ComfortSetting,Routine) values(?,?,?,?,?,?)", new Object[]{"2026/12/17 07:30:00", "true", "Monday,Friday", "None", "", ""});

        start(Login.class);
        // The lists are read before any pass(), so Login fills them while it starts, not after the
        // splash.
        GlobalVariable.ComfortSetting comfort = app().comfortSettingList.get(0);
        assertEquals("Reading", comfort.Name);
        assertEquals(Arrays.asList(40, 10, 5, 2, 3), Arrays.asList(comfort.HeadPosValue, comfort.FootPosValue,
                comfort.LumbarPosValue, comfort.HeadMassageValue, comfort.FootMassageValue));
        assertEquals(Arrays.asList("1", "2"), app().routineList.get(0).ComfortSettings);
        // The stored times "5, 10" have a space after the comma and still give the integers 5 and
        // 10.
        assertEquals(Arrays.asList(5, 10), app().routineList.get(0).Times);
        GlobalVariable.Alarm alarm = app().alarmList.get(0);
        assertTrue(alarm.Enabled);
        assertEquals(Arrays.asList("Monday", "Friday"), alarm.Days);
        // Time is compared with the same pattern parsed in the default time zone, so both sides
        // agree wherever the test runs.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2026/12/17 07:30:00"), alarm.Time);

        pass(1500);
        Home1 home = (Home1) startNext();
        // Views.texts joins every text under the list with '|'; the joined text is passed as the
        // assert message so a failure shows what was listed.
        String shown = Views.texts(home.findViewById(R.id.listview));
        assertTrue(shown, shown.contains("Reading"));
        assertTrue(shown, shown.contains("Evening"));
    }

    @Test
    public void anEmptyEmailTurnsTheMarkerRedAndGoesNowhere() throws Exception {
        Login login = start(Login.class);
        pass(1500);
        login.findViewById(R.id.btn_login).performClick();
        // One queued main-looper task is run so that the click's handling has happened before the
        // marker's color is read.
        shadowOf(login.getMainLooper()).runOneTask();
        // The background must be a ColorDrawable, otherwise this cast throws.
        int marker = ((ColorDrawable) login.findViewById(R.id.emailcolor).getBackground()).getColor();
        assertEquals(255, Color.red(marker));
        // Any strong red passes: full red with green and blue below half, not one exact color.
        assertTrue(Color.green(marker) < 128 && Color.blue(marker) < 128);
        pass(1500);
        assertNull(nextStarted());
    }
}
