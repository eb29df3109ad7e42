/*
 * Exercises the hub account screens reached from Home1's item8 against a local Backend object,
 * with the app's server URL pointed at it for each test. Tests open screens by taking the intent
 * the app last started and building that activity with Robolectric (open, awaitNext). They then
 * wait in 100 ms steps, at most 50 of them, for answers, toasts or a hidden progress bar. signUp
 * and signIn create accounts directly through ApiBase; signIn also stores the token and the
 * account flag as a login would, so a test can begin already signed in.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.stubs.Backend;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.CreateAccountActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.DialogLandScreenActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.ForgotPasswordActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.LoginActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WiredSelectionActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.apiBase.ApiBase;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's account screens from Home1's item 8, against the backend stand-in. */
public class HubAccountTest extends AppTest {

    private Backend backend;
    /**
     * The server URL in place before the test, put back in stopBackend because
     * Constant.BASE_URL_SERVER is a static shared by every test.
     */
    private String fixedUrl;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        fixedUrl = Constant.BASE_URL_SERVER;
        Constant.BASE_URL_SERVER = backend.url();
        // Robolectric's networks have no type name, which Utils.isInternetOn reads: name them as Android does.
        for (NetworkInfo info : app().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Wi-Fi networks are named WIFI and every other type MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @After
    public void stopBackend() {
        Constant.BASE_URL_SERVER = fixedUrl;
        backend.stop();
    }

    @Test
    public void aNewUserCreatesTheAccountAndSeesAnEmptyDeviceList() throws Exception {
        Activity land = item8();
        assertEquals(DialogLandScreenActivity.class, land.getClass());
        // The land screen's choices sit in a dialog over the activity. Choosing a new account
        // finishes the activity and asks for CreateAccountActivity, which open then builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_new).performClick();
        assertTrue(land.isFinishing());
        Activity create = open();
        assertEquals(CreateAccountActivity.class, create.getClass());
        fill(create, "ann@mail.ann-lee.example", "secret");
        create.findViewById(R.id.btn_create_account).performClick();
        Activity list = awaitNext();
        assertEquals(AddBridgeTextActivity.class, list.getClass());
        // The token the app stored must belong to the new account at the Backend.
        assertEquals("ann@mail.ann-lee.example", backend.account(storedToken()));
        awaitLoaded(list);
        // With no devices, the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void anExistingUserSignsInWithTheRightPasswordOnlyAndCancelClosesTheLandScreen() throws Exception {
        signUp("bob@example.com", "pass1");
        Activity land = item8();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(land.isFinishing());
        // Cancel asks for no other screen.
        assertNull(nextStarted());

        land = item8();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_existing).performClick();
        Activity login = open();
        assertEquals(LoginActivity.class, login.getClass());
        fill(login, "bob@example.com", "wrong");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("Invalid email or password");
        // A wrong password leaves no token, no account flag and no next screen.
        assertEquals("", storedToken());
        assertFalse(PreferencesData.IsCreateAccount(app()));
        assertNull(nextStarted());

        fill(login, "bob@example.com", "pass1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(AddBridgeTextActivity.class, awaitNext().getClass());
        assertEquals("bob@example.com", backend.account(storedToken()));
        assertTrue(PreferencesData.IsCreateAccount(app()));
    }

    @Test
    public void forgotPasswordRefusesEmptyAndMalformedEmailsAndSendsAValidOne() throws Exception {
        signUp("cy@example.com", "pw");
        item8();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_existing).performClick();
        open().findViewById(R.id.txt_forgot_password).performClick();
        Activity forgot = open();
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // These first two checks need no wait: the screen refuses on its own, and backend.resets
        // stays empty.
        dialog.findViewById(R.id.btn_reset).performClick();
        assertEquals("Please enter email", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_email)).setText("cy@example");
        dialog.findViewById(R.id.btn_reset).performClick();
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(backend.resets.isEmpty());

        ((EditText) dialog.findViewById(R.id.edt_email)).setText("nobody@example.com");
        dialog.findViewById(R.id.btn_reset).performClick();
        // An unknown address does reach the Backend, which records it, and the dialog is shown
        // again.
        awaitToast("No account with this email");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue("the dialog opens again for another try", dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_email)).setText(" cy@example.com ");
        dialog.findViewById(R.id.btn_reset).performClick();
        // The screen finishes once the reset is accepted; this waits up to 5 s for that.
        for (int i = 0; i < 50 && !forgot.isFinishing(); i++) pass(100);
        assertEquals(Arrays.asList("nobody@example.com", "cy@example.com"), backend.resets);
        assertEquals("A reset link has been sent to cy@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountsDevicesAreListedAndATappedOneIsRemovedAfterConfirming() throws Exception {
        signIn("dee@example.com");
        backend.addDevice("dee@example.com", "hub-A");
        backend.addDevice("dee@example.com", "hub-B");
        Activity screen = item8();
        assertEquals(AddBridgeTextActivity.class, screen.getClass());
        RecyclerView list = awaitLoaded(screen).findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("hub-A|hub-B|", names(list));

        // Tapping a row asks for confirmation before anything is sent.
        list.getChildAt(0).performClick();
        pass(100);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to remove this device?",
                ((TextView) confirm.findViewById(R.id.txt_static_question)).getText().toString());
        confirm.findViewById(R.id.txt_yes).performClick();
        // Polls until the Backend has dropped one device, at most 50 rounds of 100 ms.
        for (int i = 0; i < 50 && backend.devices("dee@example.com").size() > 1; i++) pass(100);
        assertEquals(Collections.singletonList("hub-B"), backend.devices("dee@example.com"));
        pass(100);
        assertEquals("hub-B|", names(list));

        // Keeps the current adapter: removing the last device reloads the list with a new adapter,
        // and the loop below waits for that swap.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        list.getChildAt(0).performClick();
        pass(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        for (int i = 0; i < 50 && list.getAdapter() == shown; i++) pass(100);  // the emptied list reloads
        assertEquals(Collections.emptyList(), backend.devices("dee@example.com"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_data).getVisibility());
        // Each reload must not stack another divider on the same RecyclerView.
        assertEquals("the list reloaded once more keeps one divider", 1, list.getItemDecorationCount());
    }

    @Test
    public void aRemovalTheBackendRefusesKeepsTheRowAndSaysSo() throws Exception {
        signIn("hal@example.com");
        backend.addDevice("hal@example.com", "hub-A");
        Activity screen = item8();
        RecyclerView list = awaitLoaded(screen).findViewById(R.id.list_view);
        // Tokens expire only after the list has loaded, so the row shows but the removal is
        // refused.
        backend.expireTokens();
        list.getChildAt(0).performClick();
        pass(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        awaitToast("The device could not be removed");
        assertEquals(Collections.singletonList("hub-A"), backend.devices("hal@example.com"));
        assertEquals("hub-A|", names(list));
    }

    @Test
    public void logoutEndsTheSessionAtTheBackendClearsTheTokenAndOpensTheLogin() throws Exception {
        String token = signIn("eve@example.com");
        logout(item8());
        // The Backend no longer knows the token, so the logout reached it.
        assertNull(backend.account(token));
        assertEquals("", storedToken());
        assertFalse(PreferencesData.IsCreateAccount(app()));
    }

    @Test
    public void aRefusedLogoutOpensTheLoginAndKeepsTheStoredToken() throws Exception {
        String token = signIn("fay@example.com");
        backend.expireTokens();
        // Tokens expire before the list loads, so the list request itself is refused.
        Activity screen = awaitLoaded(item8());
        assertFalse("the 401 of the device list clears the account flag", PreferencesData.IsCreateAccount(app()));
        logout(screen);
        // The refused logout still opens the login, but the stored token stays as it was.
        assertEquals(token, storedToken());
    }

    @Test
    public void theVoiceLinksOpenTheStoreAndAddBridgeOpensTheWiredSetup() throws Exception {
        signIn("gus@example.com");
        Activity screen = item8();
        // Takes one queued start off the app, so the reads below see only the intents of the
        // clicks.
        shadowOf(app()).getNextStartedActivity();
        screen.findViewById(R.id.txt_alexa).performClick();
        assertEquals("market://details?id=com.amazon.dee.app", shadowOf(app()).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.txt_google).performClick();
        assertEquals("market://details?id=com.google.android.apps.chromecast.app",
                shadowOf(app()).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btn_add_bridge).performClick();
        // Add bridge starts its screen for a result, so the intent is queued on the screen rather
        // than the app.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WiredSelectionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Home1's item 8, and the screen it opens. */
    private Activity item8() throws Exception {
        start(Home1.class).findViewById(R.id.item8).performClick();
        return open();
    }

    /** Opens the popup menu of the device list, taps "logout" and checks that the login screen opens. */
    private void logout(Activity screen) throws Exception {
        screen.findViewById(R.id.img_more).performClick();
        ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        int item = 0;
        while (((MenuItem) menu.getAdapter().getItem(item)).getItemId() != R.id.logout) item++;
        menu.performItemClick(null, item, item);
        assertEquals(LoginActivity.class, awaitNext().getClass());
        assertTrue(screen.isFinishing());
    }

    private void signUp(String email, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        // Creates the account with a blocking call and an empty token, leaving the app's stored
        // state untouched.
        new ApiBase().getFetcherService(app(), backend.url(), "").signUp(map).toBlocking().first();
    }

    /** An account that the app signed in to, as LoginActivity leaves it; returns its token. */
    private String signIn(String email) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", "pw");
        // The same sign-up call with the password fixed to pw. Storing the token and setting the
        // account flag is what lets item8 open the device list directly.
        String token = new ApiBase().getFetcherService(app(), backend.url(), "").signUp(map).toBlocking().first().getToken();
        PreferencesData.setToken(app(), token);
        PreferencesData.setIsCreateAc(app(), true);
        return token;
    }

    private String storedToken() {
        // Drops as many leading characters as "Bearer " has, leaving the bare token the Backend
        // hands out.
        return PreferencesData.getToken(app()).substring("Bearer ".length());
    }

    private static void fill(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.edt_email)).setText(email);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
    }

    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Reads only the attached child views, one "name|" each: two rows named hub-A and hub-B
        // give hub-A|hub-B|.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText()).append('|');
        }
        return names.toString();
    }

    /** Lets the device list's request come back. */
    private Activity awaitLoaded(Activity screen) throws Exception {
        // Waits 100 ms, then up to 50 rounds of 100 ms while the progress bar shows, then 200 ms
        // more so the rows are bound after it hides.
        pass(100);
        for (int i = 0; i < 50 && screen.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) pass(100);
        pass(200);
        return screen;
    }

    private void awaitToast(String text) throws Exception {
        // Stops at the first matching toast; after 50 rounds the assertion reports the last toast
        // seen.
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) pass(100);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Starts the screen of the app that was asked for, or gives null. */
    private Activity open() throws Exception {
        // Loads the class named in the started intent and builds that activity with the same
        // intent, taken through create, start and resume.
        Intent next = nextStarted();
        return next == null ? null : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Lets the backend answer, then starts the screen of the app that was asked for. */
    private Activity awaitNext() throws Exception {
        // Each round lets 100 ms pass and tries to open a started screen; after 50 empty rounds,
        // about 5 s, it fails.
        for (int i = 0; i < 50; i++) {
            pass(100);
            Activity next = open();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started");
    }
}
