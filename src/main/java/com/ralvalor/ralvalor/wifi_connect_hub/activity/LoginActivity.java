package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityLoginBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.api.LoginBean;
import com.ralvalor.ralvalor.wifi_connect_hub.apiBase.ApiBase;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.util.HashMap;

import retrofit2.HttpException;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs in to the backend. On success the token, the account flag and the email are stored and
 * the device list opens; a refusal only shows the backend's message.
 */
public class LoginActivity extends BaseActivity implements ClickHandler {

    private ActivityLoginBinding activityLoginBinding;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        activityLoginBinding = (ActivityLoginBinding) getBindObject();
        activityLoginBinding.setOnClick(this);
        activityLoginBinding.includeToolBar.setOnClick(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String email = activityLoginBinding.edtEmail.getText().toString().trim();
                String password = activityLoginBinding.edtPassword.getText().toString();
                if (isValid(context, email, password)) {
                    callSignInApi(email, password);
                }
                break;
            // The forgot-password screen shows the email dialog and sends the request itself.
            case R.id.txt_forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.txt_create_account:
                startActivity(new Intent(this, CreateAccountActivity.class));
                finish();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void callSignInApi(String email, String password) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        activityLoginBinding.progressBar.setVisibility(View.VISIBLE);
        activityLoginBinding.btnLogin.setEnabled(false);
        // No account token exists yet, so the request goes out without an Authorization header.
        subscription = new ApiBase().getFetcherService(this, Constant.BASE_URL_SERVER, "")
                .signIn(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        activityLoginBinding.progressBar.setVisibility(View.GONE);
                        activityLoginBinding.btnLogin.setEnabled(true);
                        Utils.toast(context, getErrorMessage(e));
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        activityLoginBinding.progressBar.setVisibility(View.GONE);
                        activityLoginBinding.btnLogin.setEnabled(true);
                        saveAccount(LoginActivity.this, email, loginBean.getToken());
                    }
                });
    }

    /**
     * Stores the signed-in account and opens the device list. CLEAR_TOP brings back a device list
     * that started this screen instead of stacking a second one on it.
     */
    static void saveAccount(Activity activity, String email, String token) {
        PreferencesData.setToken(activity, token);
        PreferencesData.setIsCreateAc(activity, true);
        PreferencesData.setPreferenceEmail(activity, email);
        Intent intent = new Intent(activity, AddBridgeTextActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same messages as the forgot-password dialog for the email, plus an empty password check.
     */
    static boolean isValid(Context context, String email, String password) {
        if (email.length() == 0) {
            Utils.toast(context, "Please enter email");
            return false;
        }
        // checkEmail returns true when the address does not match.
        if (Utils.checkEmail(email)) {
            Utils.toast(context, "Please enter valid email");
            return false;
        }
        if (password.length() == 0) {
            Utils.toast(context, "Please enter password");
            return false;
        }
        return true;
    }

    /**
     * The backend refuses with an error status and {"message": "..."}; that message is returned.
     * Any other failure, or a body without a message, gives the exception's own message.
     */
    static String getErrorMessage(Throwable e) {
        if (e instanceof HttpException) {
            try {
                LoginBean loginBean = new Gson().fromJson(((HttpException) e).response().errorBody().string(), LoginBean.class);
                if (loginBean.getMessage() != null) {
                    return loginBean.getMessage();
                }
            } catch (Exception ignored) {
            }
        }
        return e.getMessage();
    }
}
