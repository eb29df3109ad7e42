package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app as Robolectric makes it from the manifest, screens started the way
 * the app starts them, and time that passes both for the main looper and for the app's
 * java.util.Timer tasks, which run on real threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The user grants every permission the app asks for. */
    @Before
    public void grantPermissions() throws PackageManager.NameNotFoundException {
        shadowOf(app()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    protected GlobalVariable app() {
        return (GlobalVariable) RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app(), screen)).setup().get();
    }

    /** The next screen of the app that it asked for, passing over those of libraries and the system's. */
    protected Intent nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().startsWith(app().getPackageName()))) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        return next;
    }

    /** Starts the screen that the app last asked for, as the system would. */
    protected Activity startNext() throws ClassNotFoundException {
        Intent next = nextStarted();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /**
     * The offline user with the given beds remembered; Login opens Home1, whose start chain is answered
     * as the user and system would (Bluetooth on, location allowed), so it scans and connects.
     */
    protected Home1 offlineHome1(String... lastlink) throws Exception {
        app().sql.execSQL("insert into user(login,email) values(?,?)", new Object[]{"NO", "defaultNoUser@nouser.com"});
        for (String address : lastlink) {
            app().sql.execSQL("insert into lastlink(name,address) values(?,?)", new Object[]{"bed", address});
        }
        start(Login.class);
        pass(1500);
        Home1 home = (Home1) startNext();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        home.onRequestPermissionsResult(1, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        pass(lastlink.length > 0 ? 2000 : 0);
        return home;
    }

    /** Lets the given time pass, in steps, for the main looper and the timers' threads. */
    protected void pass(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 100) {
            Thread.sleep(Math.min(100, left));
            ShadowLooper.idleMainLooper(Math.min(100, left), TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    @After
    public void destroyParse() {
        ParseTestSupport.destroy();
    }
}
