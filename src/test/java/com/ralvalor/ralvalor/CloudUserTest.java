/*
 * Drives the account screens end to end against a live parse-server through the real Parse SDK,
 * using CloudTest's helpers to seed UserInfo rows, wait for Parse callbacks and read the local
 * user row. Each test clicks through screens, then checks three things: the server row found by
 * email through serverUser, the app's userInfo, and the local user table. uploadsWaitedFor
 * re-initialises Parse with an interceptor, so it must run before any screen starts. Its list is
 * then checked at the end for picture uploads made while the main thread was blocked. The offline
 * test points Parse at a closed port and restores the retry delay in finally.
 */
package com.ralvalor.ralvalor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestSupport;
import com.parse.http.ParseHttpRequest;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts and profiles against the running parse-server, through the real Parse SDK. */
public class CloudUserTest extends CloudTest {

    /** Parse again, noting each picture upload that the UI thread stands waiting for. */
    List<String> uploadsWaitedFor() {
        // A CopyOnWriteArrayList is used because the interceptor adds to it on Parse's network
        // threads while the test thread reads it.
        List<String> waited = new CopyOnWriteArrayList<>();
        // The main looper's thread is captured here so that the interceptor, which runs on another
        // thread, can read that thread's state.
        Thread ui = Looper.getMainLooper().getThread();
        parseAt(app().getString(R.string.parse_server_url), chain -> {
            // Only file uploads, meaning POSTs to a /files/ URL, are recorded, and only while the
            // main thread is in WAITING, a wait with no timeout. A test's own Thread.sleep leaves
            // the thread in TIMED_WAITING, so those pauses never count.
            if (chain.getRequest().getMethod() == ParseHttpRequest.Method.POST && chain.getRequest().getUrl().contains("/files/")
                    && ui.getState() == Thread.State.WAITING) {
                waited.add(chain.getRequest().getUrl());
            }
            // Every request goes on unchanged, so the interceptor only observes.
            return chain.proceed(chain.getRequest());
        });
        // The live list is returned, so uploads that happen later still show up when the test
        // asserts on it.
        return waited;
    }

    @Test
    public void registeringSavesTheWholeUserInfoWithItsPictureAndTheNextStartLoadsIt() throws Exception {
        // This must be called first, because parseAt destroys Parse and initialises it again.
        List<String> waited = uploadsWaitedFor();
        String email = newEmail();
        // userInfo points at another existing row, so the ObjectId check below shows that
        // registration saved a new row instead of editing this one.
        app().userInfo.ObjectId = saveUser(newEmail(), "Male").getObjectId();  // the user who logged out before
        start(Login.class).findViewById(R.id.btn_new_user).performClick();
        // awaitScreen builds whichever activity the app asked for, so this cast also checks that
        // the button led to User_Basic_Info.
        User_Basic_Info basic = (User_Basic_Info) awaitScreen();
        type(basic, R.id.first_name, "Ann");
        type(basic, R.id.last_name, "Lee");
        basic.findViewById(R.id.female).performClick();
        pass(700);  // the picture is drawn after 500 ms
        basic.findViewById(R.id.next).performClick();
        User_Sleep_Preferences sleep = (User_Sleep_Preferences) awaitScreen();
        sleep.findViewById(R.id.hot).performClick();
        sleep.findViewById(R.id.medium).performClick();
        sleep.findViewById(R.id.next).performClick();
        User_Contact_Info contact = (User_Contact_Info) awaitScreen();
        type(contact, R.id.email, email);
        type(contact, R.id.phone, "555-123-4567");
        contact.findViewById(R.id.next).performClick();

        // The server row is looked up only after Home1 is asked for, which assumes the save has
        // completed by then.
        assertEquals(Home1.class.getName(), awaitNext().getComponent().getClassName());
        ParseObject user = serverUser(email);
        assertEquals("the profile edits this row", user.getObjectId(), app().userInfo.ObjectId);
        // Only the name, gender, Hot, Medium, email and phone were entered. Values such as
        // Somewhat Active, Back, 3E and Single are what the screens submit when left untouched.
        assertEquals(Arrays.asList("Ann", "Lee", "Female", "Somewhat Active", "Back", "Hot", "3E", "Dream", "Medium",
                "Single", "555-123-4567"), Arrays.asList(user.getString("FirstName"), user.getString("LastName"),
                user.getString("Gender"), user.getString("LifeStyle"), user.getString("SleepingPosition"),
                user.getString("Temperature"), user.getString("Foundation"), user.getString("Mattress"),
                user.getString("Firmness"), user.getString("Occupants"), user.getString("PhoneNumber")));
        assertEquals(5.9, user.getDouble("Height"), 0);
        assertEquals(150, user.getInt("Weight"));
        // Height, weight and hours of sleep were never typed, so these are the screens' own
        // values.
        assertEquals(8, user.getInt("HoursOfSleep"));
        assertNotNull(user.getDate("Birthday"));
        // getData downloads the stored file from parse-server.
        byte[] picture = user.getParseFile("ProfilePicture").getData();
        // Every PNG file starts with the byte 0x89 followed by the ASCII letters PNG, so bytes 1
        // to 3 show the upload is a PNG image.
        assertEquals("PNG", new String(picture, 1, 3));
        // localUser joins login and email with a space, so YES plus the email shows a logged-in
        // local row for this user.
        assertEquals("YES " + email, localUser());
        assertEquals("uploads the screen waited for", Collections.emptyList(), waited);

        // A fresh UserInfo has no ObjectId, gender or picture, so the checks below pass only if
        // the start reloads them from the server.
        app().userInfo = app().new UserInfo();  // as in a new process
        app().LogoScreen = false;
        start(Login.class);
        assertEquals(Home1.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(user.getObjectId(), app().userInfo.ObjectId);
        assertEquals("Female", app().userInfo.Gender);
        // The picture loaded at start must be byte for byte the same as the uploaded file.
        assertArrayEquals(picture, app().userInfo.ProfilePicture);
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefusedWithTheRedMarker() throws Exception {
        String email = newEmail();
        saveUser(email, "Male");
        User_Contact_Info contact = start(User_Contact_Info.class);
        type(contact, R.id.email, email);
        contact.findViewById(R.id.next).performClick();
        // untilStep runs main-looper tasks one at a time and stops as soon as the loading overlay
        // is gone. The marker is therefore read right after the email lookup, before later tasks
        // run.
        untilStep(() -> contact.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertTrue(red(contact.findViewById(R.id.emailcolor)));
        // Half a second more, so that a screen change queued late would have been recorded by now.
        pass(500);
        assertNull(nextStarted());
        // The count comes from the server. Exactly one row shows that the refused email saved no
        // duplicate.
        assertEquals(1, ParseQuery.getQuery("UserInfo").whereEqualTo("EmailAddress", email).count());
    }

    @Test
    public void loggingInOnAFreshInstallLoadsTheServerDataAndOpensHome1OnceAnUnknownEmailTurnsRed() throws Exception {
        String email = newEmail();
        saveUser(email, "Male");
        ParseObject comfort = new ParseObject("ComfortSetting");
        comfort.put("EmailAddress", email);
        comfort.put("Name", "Reading");
        // All six numeric fields are set to 3. Only the name and the id link are checked later.
        for (String field : new String[]{"HeadPosValue", "FootPosValue", "LumbarPosValue", "HeadMassageValue", "FootMassageValue", "MassageTimer"}) {
            comfort.put(field, 3);
        }
        comfort.save();
        ParseObject routine = new ParseObject("Routine");
        routine.put("EmailAddress", email);
        routine.put("Name", "Evening");
        // The routine refers to the comfort setting by its objectId, which exists only after
        // comfort.save() above.
        routine.put("ComfortSettings", Arrays.asList(comfort.getObjectId()));
        routine.put("Times", Arrays.asList(5));
        ParseObject alarm = new ParseObject("Alarm");
        alarm.put("EmailAddress", email);
        alarm.put("Time", new Date());
        alarm.put("Enabled", true);
        alarm.put("Snooze", false);
        alarm.put("Days", Arrays.asList("Monday"));
        alarm.put("Type", "None");
        routine.save();  // one by one: the SDK's batch paths (/1/...) do not route in parse-server 9, and the app sends none
        alarm.save();

        Login login = start(Login.class);
        pass(1500);  // the splash
        // A new email that was never saved is tried first, to drive the unknown-email path.
        type(login, R.id.email, newEmail());
        login.findViewById(R.id.btn_login).performClick();
        untilStep(() -> login.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertTrue(red(login.findViewById(R.id.emailcolor)));

        type(login, R.id.email, email);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] home = new Intent[1];
        // Once an intent is found, the short-circuit keeps it and nextStarted is not called again
        // on later steps.
        untilStep(() -> home[0] != null || (home[0] = nextStarted()) != null);  // the lists as they are when Home1 is asked for
        assertEquals(Home1.class.getName(), home[0].getComponent().getClassName());
        // Each get(0) expects exactly the one comfort setting, routine and alarm saved for this
        // email.
        assertEquals("Reading", app().comfortSettingList.get(0).Name);
        assertEquals(comfort.getObjectId(), app().routineList.get(0).ComfortSettings.get(0));
        assertEquals(Arrays.asList(5), app().routineList.get(0).Times);
        assertEquals(Arrays.asList("Monday"), app().alarmList.get(0).Days);
        assertEquals("YES " + email, localUser());
        // A second after the login, no further screen may have been asked for, so Home1 is started
        // only once.
        pass(1000);
        assertNull(nextStarted());
    }

    @Test
    public void aQueryThatFailsAtTheStartGoesToHome1AsOffline() throws Exception {
        // A local row marked YES with an email the server never saw makes the start query the
        // server, which parseUnreachable then makes fail.
        app().sql.execSQL("insert into user(login,email) values(?,?)", new Object[]{"YES", newEmail()});
        parseUnreachable();
        try {
            start(Login.class);
            Intent home = awaitNext();
            assertEquals(Home1.class.getName(), home.getComponent().getClassName());
            // Defaulting to false means a missing extra fails the assertion, so Home1 must receive
            // internet set to true.
            assertTrue(home.getBooleanExtra("internet", false));
            // The failed start flips the local row's login to NO.
            assertTrue(localUser().startsWith("NO "));
        } finally {
            // parseUnreachable shortened retries to 10 ms. The 1000 ms delay is restored here even
            // when an assertion fails.
            ParseTestSupport.retryDelay(1000);
        }
    }

    @Test
    public void theProfileShowsTheUserAndEachEditScreenUpdatesTheSameUserInfo() throws Exception {
        List<String> waited = uploadsWaitedFor();
        String email = newEmail();
        String id = saveUser(email, "Female").getObjectId();
        // A logged-in local row sends Login straight on, so the first awaitScreen below opens
        // Home1.
        app().sql.execSQL("insert into user(login,email) values(?,?)", new Object[]{"YES", email});
        start(Login.class);
        awaitScreen().findViewById(R.id.item1).performClick();
        User_Profile profile = (User_Profile) awaitScreen();
        assertEquals("Ann Lee", ((TextView) profile.findViewById(R.id.full_name)).getText().toString());

        profile.findViewById(R.id.basic_info_edit).performClick();
        User_Basic_Info basic = (User_Basic_Info) awaitScreen();
        type(basic, R.id.first_name, "Beth");
        type(basic, R.id.height, "5' 10''");  // as the height picker leaves it
        // The weight is cleared and then a tap lands elsewhere, which exercises focus leaving an
        // empty weight field before 160 is typed.
        basic.findViewById(R.id.weight).requestFocus();
        type(basic, R.id.weight, "");
        basic.findViewById(R.id.user_basic_info).performClick();  // the weight cleared, a tap elsewhere
        basic.findViewById(R.id.weight).requestFocus();
        type(basic, R.id.weight, "160");
        // Waits past the 500 ms picture draw, as the registration test does.
        pass(700);
        basic.findViewById(R.id.next).performClick();
        profile = (User_Profile) awaitScreen();
        // The same objectId shows the edit updated the row in place. Gender must survive although
        // this edit never touched it.
        assertEquals(Arrays.asList(id, "Beth", "Female", 160), Arrays.asList(serverUser(email).getObjectId(),
                serverUser(email).getString("FirstName"), serverUser(email).getString("Gender"), serverUser(email).getInt("Weight")));
        assertEquals("5' 10''", ((TextView) profile.findViewById(R.id.height)).getText().toString());
        assertNotNull(serverUser(email).getParseFile("ProfilePicture"));

        profile.findViewById(R.id.sleep_preferences_edit).performClick();
        User_Sleep_Preferences sleep = (User_Sleep_Preferences) awaitScreen();
        // The button with id sort sets Firmness to Soft, as the server check below shows.
        sleep.findViewById(R.id.sort).performClick();
        sleep.findViewById(R.id.next).performClick();
        profile = (User_Profile) awaitScreen();
        assertEquals("Soft", serverUser(email).getString("Firmness"));
        // getCreatedFromResId gives the drawable resource the background was made from.
        assertEquals(R.drawable.firmness_soft,
                shadowOf(profile.findViewById(R.id.mattress_firmness_img).getBackground()).getCreatedFromResId());

        profile.findViewById(R.id.contact_info_edit).performClick();
        User_Contact_Info contact = (User_Contact_Info) awaitScreen();
        type(contact, R.id.phone, "555-987-6543");
        contact.findViewById(R.id.next).performClick();
        profile = (User_Profile) awaitScreen();
        // FirstName still reads Beth, so the contact save did not overwrite the earlier basic-info
        // edit.
        assertEquals(Arrays.asList(id, "555-987-6543", "Beth"), Arrays.asList(serverUser(email).getObjectId(),
                serverUser(email).getString("PhoneNumber"), serverUser(email).getString("FirstName")));
        assertEquals("555-987-6543", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
        assertEquals("uploads the screen waited for", Collections.emptyList(), waited);
        profile.findViewById(R.id.basic_info_edit).performClick();
        // After the round trip the height still reads in the picker's format.
        assertEquals("5' 10''", ((TextView) awaitScreen().findViewById(R.id.height)).getText().toString());
    }
}
