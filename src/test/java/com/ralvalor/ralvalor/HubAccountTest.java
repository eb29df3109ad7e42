package com.ralvalor.ralvalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralvalor.ralvalor.stubs.Backend;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.CreateAccountActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.DialogLandScreenActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HubAccountTest extends AppTest {

    private Backend backend;
    private String fixedUrl;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        fixedUrl = Constant.BASE_URL_SERVER;
        Constant.BASE_URL_SERVER = backend.url();
    }

    @After
    public void stopBackend() {
        Constant.BASE_URL_SERVER = fixedUrl;
        backend.stop();
    }

    @Test
    public void aNewUserCreatesTheAccountAndSeesAnEmptyDeviceList() throws Exception {
        Home1 home = start(Home1.class);
        home.findViewById(R.id.item8).performClick();
        Activity land = startNext();
        assertEquals(DialogLandScreenActivity.class, land.getClass());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_new).performClick();
        assertTrue(land.isFinishing());
        Activity create = startNext();
        assertEquals(CreateAccountActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.edt_email)).setText("ann@example.com");
        ((EditText) create.findViewById(R.id.edt_password)).setText("secret");
        create.findViewById(R.id.btn_create_account).performClick();
        Activity list = awaitNext();
        assertEquals(AddBridgeTextActivity.class, list.getClass());
        assertEquals("ann@example.com", backend.account(PreferencesData.getToken(app()).substring(7)));
        for (int i = 0; i < 50 && list.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) pass(100);
        pass(300);
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_view).getVisibility());
    }

    /** Lets the backend answer, then starts the screen the app asked for. */
    private Activity awaitNext() throws Exception {
        for (int i = 0; i < 100; i++) {
            pass(100);
            Intent next = shadowOf(app()).getNextStartedActivity();
            System.out.println("NEXT " + next);
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith(app().getPackageName())) {
                return org.robolectric.Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        throw new AssertionError("no screen started");
    }
}
