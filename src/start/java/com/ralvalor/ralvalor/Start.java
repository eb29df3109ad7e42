package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvalor.ralvalor.stubs.Backend;
import com.ralvalor.ralvalor.stubs.Bed;
import com.ralvalor.ralvalor.stubs.FirmwareServer;
import com.ralvalor.ralvalor.stubs.Hub;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.List;

/**
 * The app's start here: Robolectric is the host. It creates GlobalVariable from the manifest, starts the
 * activity of the MAIN/LAUNCHER filter, lets it run for a while, starts the activities it starts in turn, and
 * saves the screen of the last one of the app as target/start.png. One bed stand-in is nearby:
 * -Dbed=110 (the default), -Dbed=108, or -Dbed=none.
 * Run by the README's start command: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The user grants every permission the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The firmware file server stand-in that UpdatePLC downloads from.
        FirmwareServer firmware = new FirmwareServer();
        UpdatePLC.FIRMWARE_URL = firmware.url();
        if (System.getProperty("bed", "110").equals("110")) {
            Bed.install110("RPLC-110-01", "AA:BB:CC:DD:EE:01");
        } else if (System.getProperty("bed").equals("108")) {
            Bed.install108("RPLC-108-01", "AA:BB:CC:DD:EE:08");
        }
        // The hub's account screens talk to the app backend stand-in.
        Backend backend = new Backend();
        Constant.BASE_URL_SERVER = backend.url();
        // The Wi-Fi hub (stubs/hosts): in BLE range, and its own Wi-Fi page at the app's hub address.
        Hub hub = new Hub("C4:7F:51:00:00:01", "hub-thing-1", "0.1.0");
        hub.see("Home", "aa:bb:cc:00:00:01", -40, 3);
        hub.beds.add("C4:7F:51:AA:BB:01 RevPLC");
        hub.advertise("RalvalorHub");
        Constant.BASE_URL_HUB = hub.serve();
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        String name = launchers.get(0).activityInfo.name;
        System.out.println("Starting " + name);
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        Activity shown = activity;
        pass(Long.getLong("seconds", 5) * 1000);
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && next.getComponent() != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            System.out.println("Starting " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (activity.getClass().getName().startsWith(context.getPackageName())) {
                shown = activity;
            }
            pass(Long.getLong("seconds", 5) * 1000);
        }
        View screen = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + shown.getClass().getSimpleName() + " saved as " + png.getAbsolutePath());
        backend.stop();
        hub.stop();
        firmware.stop();
    }

    /** Lets the given time pass, in steps, for the main looper and the app's java.util.Timer threads. */
    private static void pass(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 100) {
            Thread.sleep(Math.min(100, left));
            ShadowLooper.idleMainLooper(Math.min(100, left), TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }
}
