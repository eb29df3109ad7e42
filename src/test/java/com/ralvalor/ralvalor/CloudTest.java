package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestSupport;
import com.parse.http.ParseNetworkInterceptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests against the running parse-server share: fresh users, waiting for Parse's callbacks, the local user row. */
public abstract class CloudTest extends AppTest {

    static String newEmail() {
        return "u" + System.nanoTime() + "@ralvalor.test";
    }

    /** A complete UserInfo as the registration saves it, straight into parse-server. */
    static ParseObject saveUser(String email, String gender) throws Exception {
        ParseObject user = new ParseObject("UserInfo");
        for (String[] field : new String[][]{{"FirstName", "Ann"}, {"LastName", "Lee"}, {"Gender", gender},
                {"LifeStyle", "Active"}, {"SleepingPosition", "Side"}, {"Temperature", "Hot"}, {"Foundation", "5D"},
                {"Mattress", "Dream"}, {"Firmness", "Firm"}, {"Occupants", "Partner"}, {"PhoneNumber", "555-123-4567"},
                {"EmailAddress", email}}) {
            user.put(field[0], field[1]);
        }
        user.put("Birthday", new Date(631152000000L));
        user.put("Height", 5.9);
        user.put("Weight", 150);
        user.put("HoursOfSleep", 7);
        user.save();
        return user;
    }

    /** Parse as GlobalVariable initialises it, but at a port where nothing answers, retrying at once. */
    void parseUnreachable() throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        parseAt("http://127.0.0.1:" + closed + "/parse/");
        ParseTestSupport.retryDelay(10);
    }

    /** Parse at parse-server again. */
    void parseReachable() {
        ParseTestSupport.retryDelay(1000);
        parseAt(app().getString(R.string.parse_server_url));
    }

    /** Parse as GlobalVariable initialises it, at the given server, with the given interceptors. */
    void parseAt(String server, ParseNetworkInterceptor... interceptors) {
        ParseTestSupport.destroy();
        Parse.Configuration.Builder parse = new Parse.Configuration.Builder(app()).applicationId(app().getString(R.string.parse_application_id))
                .clientKey(app().getString(R.string.parse_client_key)).server(server);
        for (ParseNetworkInterceptor interceptor : interceptors) {
            parse.addNetworkInterceptor(interceptor);
        }
        Parse.initialize(parse.build());
    }

    static ParseObject serverUser(String email) throws Exception {
        List<ParseObject> found = ParseQuery.getQuery("UserInfo").whereEqualTo("EmailAddress", email).find();
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Lets time pass until the condition holds, for at most ten seconds. */
    void until(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            pass(100);
            met = condition.getAsBoolean();
        }
        assertTrue("waited ten seconds", met);
    }

    /** Runs the main looper's tasks one by one as they come until the condition holds, for at most ten seconds. */
    void untilStep(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            while (!condition.getAsBoolean() && !looper.isIdle()) {
                looper.runOneTask();
            }
        }
        assertTrue("waited ten seconds", condition.getAsBoolean());
    }

    /** The next screen the app asks for, waited for. */
    Intent awaitNext() throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Starts the next screen the app asks for, once it asks. */
    Activity awaitScreen() throws Exception {
        Intent next = awaitNext();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static boolean red(View marker) {
        int color = ((ColorDrawable) marker.getBackground()).getColor();
        return Color.red(color) > 200 && Color.green(color) < 128;
    }

    String localUser() {
        app().rawQuery("select * from user");
        String row = app().cursor.moveToNext() ? app().GetDBData("login") + " " + app().GetDBData("email") : null;
        app().cursor.close();
        return row;
    }
}
