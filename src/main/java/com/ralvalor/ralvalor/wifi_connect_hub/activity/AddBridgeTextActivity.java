/*
 * Screen that lists devices fetched from the server and offers ways to add one. On init it
 * registers itself as the click handler for the layout and the toolbar, asks whether to add a
 * device and requests storage permissions. onResume fetches the device list again using the saved
 * bearer token. The account-created flag in PreferencesData decides whether add actions lead to
 * device setup or to login or account creation, and server replies (logout, a 401 error) update
 * that flag. Fetches run on the io scheduler and deliver on the main thread, with one list
 * subscription kept at a time.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityAddBridgeTextBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.adapter.DeviceListAdapter;
import com.ralvalor.ralvalor.wifi_connect_hub.api.BleBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.deviceList.Device;
import com.ralvalor.ralvalor.wifi_connect_hub.api.deviceList.DeviceBean;
import com.ralvalor.ralvalor.wifi_connect_hub.apiBase.ApiBase;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBridgeTextActivity extends BaseActivity implements ClickHandler {

    private ActivityAddBridgeTextBinding activityAddBridgeTextBinding;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_bridge_text;
    }

    @Override
    public void init() {
        // getBindObject is cast to this screen's binding type, which assumes the layout from
        // getLayoutResId produced it; all later view access goes through this field.
        activityAddBridgeTextBinding = (ActivityAddBridgeTextBinding) getBindObject();
        activityAddBridgeTextBinding.setOnClick(this);
        activityAddBridgeTextBinding.includeToolBar.setOnClick(this);
        activityAddBridgeTextBinding.listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The add-device prompt is shown on every creation, before permissions are requested.
        openDialog();
        getPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The group's visibility follows the stored account flag, so returning from login or
        // logout updates it without recreating the screen.
        if (PreferencesData.IsCreateAccount(context)) {
            activityAddBridgeTextBinding.grpUnused.setVisibility(View.VISIBLE);
        } else {
            activityAddBridgeTextBinding.grpUnused.setVisibility(View.GONE);
        }
        // The list stays hidden until a fetch result reaches setAdapter.
        activityAddBridgeTextBinding.listView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(PreferencesData.getToken(this))) {
            callDeviceListApi();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With an account, this goes straight to the wired setup flow; without one, it goes to
            // account creation.
            case R.id.btn_add_bridge:
                if (PreferencesData.IsCreateAccount(this)) {
                    WiredSelectionActivity.startActivity(context);
                } else {
                    startActivity(new Intent(this, CreateAccountActivity.class));
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                showPopup(view);
                break;
            case R.id.txt_alexa: {
                // Opens the store app page through the market: scheme; if no app handles it,
                // ActivityNotFoundException switches to the web page for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.amazon.dee.app")));
                } catch (ActivityNotFoundException ignored) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.amazon.dee.app")));
                }
            }
            break;
            case R.id.txt_google: {
                // Same store-app-then-web fallback as above, for a different package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.google.android.apps.chromecast.app")));
                } catch (ActivityNotFoundException ignored) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.chromecast.app")));
                }
            }
            break;
        }
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.add_device, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.add_device:
                        // Unlike btn_add_bridge, this entry sends users without an account to
                        // LoginActivity rather than CreateAccountActivity.
                        if (!PreferencesData.IsCreateAccount(AddBridgeTextActivity.this)) {
                            Intent intent = new Intent(AddBridgeTextActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            WiredSelectionActivity.startActivity(context);
                        }
                        break;
                    case R.id.logout:
                        callLogoutApi();
                        break;
                }
                // Returning true marks every item click as handled, including ids not matched
                // above.
                return true;
            }
        });
        popup.show();
    }

    private void callLogoutApi() {
        // The logout request carries an empty body map; the caller is identified only by the token
        // passed to getFetcherService.
        HashMap<String, String> map = new HashMap<>();
        Observable<Object> observable = new ApiBase().getFetcherService(this, Constant.BASE_URL_SERVER, PreferencesData.getToken(this)).logOut(map);
        activityAddBridgeTextBinding.progressBar.setVisibility(View.VISIBLE);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the account flag is cleared and the stored token is
                        // kept, yet the user is still sent to login and this screen is closed.
                        PreferencesData.setIsCreateAc(AddBridgeTextActivity.this, false);
                        e.printStackTrace();
                        activityAddBridgeTextBinding.progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNext(Object response) {
                        // On success both the token and the account flag are cleared before
                        // navigating, so later getToken calls yield just the "Bearer " prefix.
                        PreferencesData.setToken(AddBridgeTextActivity.this, "");
                        PreferencesData.setIsCreateAc(AddBridgeTextActivity.this, false);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void callDeviceListApi() {
        // Cancelling the previous fetch stops a slow earlier response from overwriting a newer
        // list when onResume and item clicks trigger fetches close together.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Until a result arrives the no-data text shows; on error it stays shown and the list
        // stays hidden.
        activityAddBridgeTextBinding.listView.setVisibility(View.GONE);
        activityAddBridgeTextBinding.txtNoData.setVisibility(View.VISIBLE);
        subscription = new ApiBase().getFetcherService(this, Constant.BASE_URL_SERVER, PreferencesData.getToken(this))
                .getDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A 401 response only clears the account flag; other errors leave
                        // preferences unchanged.
                        setLogout(e);
                        activityAddBridgeTextBinding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(DeviceBean deviceBean) {

                        activityAddBridgeTextBinding.progressBar.setVisibility(View.GONE);
                        setAdapter(deviceBean.getDevices());
                    }
                });
    }

    private void setLogout(Throwable e) {
        // Matches on the exception message text, so the check depends on the error message
        // containing exactly that phrase.
        if (e.getMessage() != null && e.getMessage().contains("401 Unauthorized")) {
            PreferencesData.setIsCreateAc(AddBridgeTextActivity.this, false);
        }
    }

    private void setAdapter(ArrayList<Device> deviceList) {
        // Drop entries whose device id was already seen
        ArrayList<Device> deviceArrayList = new ArrayList<>();
        // The first occurrence of each id is kept in its original order, so ids A, B, A give A, B;
        // each device is compared with all kept ones, so the time grows with the square of the
        // list size.
        for (Device device : deviceList) {
            boolean isExit = false;
            for (Device device1 : deviceArrayList) {
                if (device.getDeviceId().equals(device1.getDeviceId())) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                deviceArrayList.add(device);
            }
        }
        // The group is shown whenever a list arrives, whatever the account flag says.
        activityAddBridgeTextBinding.grpUnused.setVisibility(View.VISIBLE);
        if (deviceArrayList.size() > 0) {
            activityAddBridgeTextBinding.listView.setVisibility(View.VISIBLE);
            activityAddBridgeTextBinding.txtNoData.setVisibility(View.GONE);
        } else {
            activityAddBridgeTextBinding.listView.setVisibility(View.GONE);
            activityAddBridgeTextBinding.txtNoData.setVisibility(View.VISIBLE);
        }
        // A new adapter is built for each fetch; any item click fetches the whole list again
        // rather than updating one row.
        DeviceListAdapter adapter = new DeviceListAdapter(this, deviceArrayList, new BtClickInterface() {
            @Override
            public void itemClick(final BleBean bleBean) {
                callDeviceListApi();
            }
        });

        activityAddBridgeTextBinding.listView.setAdapter(adapter);
    }

    private void openDialog() {
        // The positive choice routes like the popup's add entry, to login without an account or to
        // wired setup with one; the negative choice does nothing.
        Dialog.showDeleteDialog(context, new Dialog.DialogClickEvent() {
            @Override
            public void positiveClick() {
                if (!PreferencesData.IsCreateAccount(AddBridgeTextActivity.this)) {
                    Intent intent = new Intent(AddBridgeTextActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    WiredSelectionActivity.startActivity(context);
                }
            }

            @Override
            public void negativeClick() {

            }
        }, "Would you like to add a new device?");
    }

    private void getPermission() {
        // The result and rationale callbacks are empty, so the screen carries on the same way
        // whether storage access is granted or denied.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }

                }).check();
    }
}
