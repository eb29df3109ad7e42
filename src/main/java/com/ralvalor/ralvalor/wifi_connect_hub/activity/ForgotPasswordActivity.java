/*
 * The base class calls init once the layout is bound, so the binding is cast before the dialog can
 * start a request that uses the progress bar. The dialog's email becomes a one-entry request body,
 * and the answer is handled on the main thread. Success shows the backend's message and closes the
 * screen. A failure shows the parsed error and opens the dialog again, so the screen stays until a
 * request succeeds or the user backs out.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.view.View;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityForgotpasswordBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.api.LoginBean;
import com.ralvalor.ralvalor.wifi_connect_hub.apiBase.ApiBase;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen behind the forgot-password dialog: the dialog takes the email, this screen sends it to the
 * backend and shows the answer. Back in the dialog closes the screen.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private ActivityForgotpasswordBinding activityForgotpasswordBinding;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forgotpassword;
    }

    @Override
    public void init() {
        activityForgotpasswordBinding = (ActivityForgotpasswordBinding) getBindObject();
        showForgotPasswordDialog();
    }

    private void showForgotPasswordDialog() {
        Dialog.showForgotPasswordDialog(context, new Dialog.EmailDialogInterface() {
            @Override
            public void emailId(String emailId) {
                callForgotPasswordApi(emailId);
            }

            @Override
            public void negativeClick() {
                finish();
            }
        });
    }

    private void callForgotPasswordApi(String email) {
        // An earlier request still in flight is dropped, so only the newest request can hide the
        // progress bar or close the screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        activityForgotpasswordBinding.progressBar.setVisibility(View.VISIBLE);
        // The empty token sends the request without an Authorization header, since no one is
        // signed in here.
        subscription = new ApiBase().getFetcherService(this, Constant.BASE_URL_SERVER, "")
                .forgotPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // The dialog closed itself when it handed over the email, so it opens again
                    // for another try.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        activityForgotpasswordBinding.progressBar.setVisibility(View.GONE);
                        Utils.toast(context, LoginActivity.getErrorMessage(e));
                        showForgotPasswordDialog();
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        activityForgotpasswordBinding.progressBar.setVisibility(View.GONE);
                        // The message comes from the success body, and toasting it is the only
                        // feedback before the screen closes.
                        Utils.toast(context, loginBean.getMessage());
                        finish();
                    }
                });
    }
}
