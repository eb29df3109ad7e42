/*
 * Wires one click handler, the activity itself, into both the screen binding and its included tool
 * bar, then dispatches on the tapped view's id. img_back finishes the screen, and
 * btn_create_account validates the input and starts the sign-up request. The request runs on the
 * io scheduler and reports on the main thread. Each outcome hides the progress bar and re-enables
 * the button before either toasting an error or saving the returned token. The inherited
 * subscription field holds the running request, so starting a new one cancels the old.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.view.View;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityCreateAccountBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.api.LoginBean;
import com.ralvalor.ralvalor.wifi_connect_hub.apiBase.ApiBase;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Creates a backend account. On success the account is stored and the device list opens, as after
 * signing in; a refusal only shows the backend's message.
 */
public class CreateAccountActivity extends BaseActivity implements ClickHandler {

    private ActivityCreateAccountBinding activityCreateAccountBinding;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_account;
    }

    @Override
    public void init() {
        activityCreateAccountBinding = (ActivityCreateAccountBinding) getBindObject();
        // Both the screen and the tool bar report clicks here, so onClick has to tell them apart
        // by view id.
        activityCreateAccountBinding.setOnClick(this);
        activityCreateAccountBinding.includeToolBar.setOnClick(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_account:
                // The email is trimmed but the password is taken as typed, so spaces inside a
                // password are kept.
                String email = activityCreateAccountBinding.edtEmail.getText().toString().trim();
                String password = activityCreateAccountBinding.edtPassword.getText().toString();
                // No request is made unless LoginActivity.isValid accepts the email and password
                // pair.
                if (LoginActivity.isValid(context, email, password)) {
                    callSignUpApi(email, password);
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void callSignUpApi(String email, String password) {
        // Drops any earlier request still in flight, so only the newest response can update the
        // screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        activityCreateAccountBinding.progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until onNext or onError runs, which stops a second tap from
        // sending a duplicate sign-up.
        activityCreateAccountBinding.btnCreateAccount.setEnabled(false);
        // Network work runs on the io scheduler while every callback runs on the main thread,
        // which is why the callbacks can touch views.
        subscription = new ApiBase().getFetcherService(this, Constant.BASE_URL_SERVER, "")
                .signUp(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        activityCreateAccountBinding.progressBar.setVisibility(View.GONE);
                        activityCreateAccountBinding.btnCreateAccount.setEnabled(true);
                        // The fields keep what was typed, so the user can correct the input and
                        // tap again.
                        Utils.toast(context, LoginActivity.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        activityCreateAccountBinding.progressBar.setVisibility(View.GONE);
                        activityCreateAccountBinding.btnCreateAccount.setEnabled(true);
                        // Uses the same saveAccount as sign-in, with the email typed here and the
                        // token from the response.
                        LoginActivity.saveAccount(CreateAccountActivity.this, email, loginBean.getToken());
                    }
                });
    }
}
