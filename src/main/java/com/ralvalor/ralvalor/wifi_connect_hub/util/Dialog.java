/*
 * Builds and shows the app's modal AlertDialogs from data-bound layouts. Each static helper
 * inflates a binding, sets its root as the dialog view and routes clicks through a ClickHandler
 * that switches on the clicked view's id. Most helpers report the user's choice through one of the
 * three nested callback interfaces and then dismiss the dialog themselves; the landing dialog
 * instead starts the next activity and finishes the caller. Every dialog here is made
 * non-cancelable, so back presses and outside touches do not close it. showProgressbar differs: it
 * returns an unshown framework AlertDialog that the caller must show and dismiss.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.DialogContactAdminBinding;
import com.ralvalor.ralvalor.databinding.DialogDeleteDeviceBinding;
import com.ralvalor.ralvalor.databinding.DialogForgotPasswordBinding;
import com.ralvalor.ralvalor.databinding.DialogInfoMobileNetBinding;
import com.ralvalor.ralvalor.databinding.NewUserLandDialogBinding;
import com.ralvalor.ralvalor.databinding.ProgressbarBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.CreateAccountActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.LoginActivity;

public class Dialog {


    /**
     * Offers a new user three paths: create an account, log in, or leave. No branch dismisses the
     * dialog; each branch finishes the hosting activity instead.
     */
    public static void showLandDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The parent is null because the builder, not a view group, takes ownership of the
        // inflated root through setView.
        NewUserLandDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.new_user_land_dialog, null, false);
        binding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_new:
                        Intent intent = new Intent(activity, CreateAccountActivity.class);
                        activity.startActivity(intent);
                        // Finishing after starting the next screen keeps this activity out of the
                        // back stack, so pressing back from the new screen does not return here.
                        activity.finish();
                        break;
                    case R.id.txt_existing:
                        Intent intent1 = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent1);
                        activity.finish();
                        break;
                    case R.id.txt_cancel:
                        activity.finish();
                        break;
                }
            }
        });
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Shows a long toast naming the first problem found and returns false, or returns true when
     * the trimmed text passes both checks; an empty string never reaches the pattern test.
     */
    private static boolean isValid(Context context, String emailEdt) {
        if (emailEdt.length() == 0) {
            Toast.makeText(context, "Please enter email", Toast.LENGTH_LONG).show();
            return false;
        }
        // checkEmail returns true on a mismatch, so a true result here means the address is
        // rejected.
        if (Utils.checkEmail(emailEdt)) {
            Toast.makeText(context, "Please enter valid email", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /**
     * Shows a yes/no confirmation whose message text is supplied by the caller; each button fires
     * its callback before the dialog closes, and ids outside the two buttons are ignored.
     */
    public static void showDeleteDialog(Context context, DialogClickEvent dialogClickEvent, String question) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogDeleteDeviceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_delete_device, null, false);
      binding.txtStaticQuestion.setText(question);
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The handler is attached after show(), but it closes over the already created dialog,
        // which is why creation must come before this point.
        binding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_no:
                        dialogClickEvent.negativeClick();
                        dialog.dismiss();
                        break;
                    case R.id.txt_yes:
                        dialogClickEvent.positiveClick();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
    /**
     * Uses the same yes/no layout and click wiring as showDeleteDialog, with a fixed question
     * instead of a caller-supplied one.
     */
    public static void showDualTiltDialog(Context context, DialogClickEvent dialogClickEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogDeleteDeviceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_delete_device, null, false);
        binding.txtStaticQuestion.setText("Do these beds have dual tilt capabilities?");
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        binding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_no:
                        dialogClickEvent.negativeClick();
                        dialog.dismiss();
                        break;
                    case R.id.txt_yes:
                        dialogClickEvent.positiveClick();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
    /**
     * Single-button notice: only txt_yes is handled, so it is the one way to close the dialog.
     */
    public static void showInfoDialog(Context context, DialogClickEvent dialogClickEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInfoMobileNetBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_info_mobile_net, null, false);
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        binding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_yes:
                        dialogClickEvent.positiveClick();
                        // cancel() also fires any cancel listener before the dialog closes; none
                        // is set here, so the following dismiss() runs on an already closed
                        // dialog.
                        dialog.cancel();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Inflates the same mobile-network info layout and wiring as showInfoDialog, so both present
     * the same content and the same single button.
     */
    public static void showUnPairInfoDialog(Context context, DialogClickEvent dialogClickEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInfoMobileNetBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_info_mobile_net, null, false);
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        binding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_yes:
                        dialogClickEvent.positiveClick();
                        dialog.cancel();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * The dialog stays open until an address passes isValid or the user backs out, so emailId only
     * ever receives a non-empty, pattern-matching, trimmed address.
     */
    public static void showForgotPasswordDialog(Context context, EmailDialogInterface dialogClickEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogForgotPasswordBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_forgot_password, null, false);
        builder.setView(viewDataBinding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        viewDataBinding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_reset:
                    // The text is read and trimmed twice, once to validate and once to deliver;
                    // both reads see the same field contents within this click.
                    if(isValid(context,viewDataBinding.edtEmail.getText().toString().trim())){
                        dialogClickEvent.emailId(viewDataBinding.edtEmail.getText().toString().trim());
                        dialog.dismiss();}
                        break;
                    case R.id.txt_back:
                        dialogClickEvent.negativeClick();
                        dialog.dismiss();
                        break;
                }
            }
        });


    }

    /**
     * Error dialog with a fixed title and message, offering retry, email and close actions that
     * map to positiveClick, negativeClick and cancelClick.
     */
    public static void showContactSupportDialog(Context context, DialogClickEventContactAdmin dialogClickEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogContactAdminBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_contact_admin, null, false);
        binding.txtStaticQuestion.setText("Please try again or contact Ralvalor Support.");
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setTitle("Error-Code: SSA10");
        dialog.show();
        binding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_email:
                        dialogClickEvent.negativeClick();
                        dialog.dismiss();
                        break;
                    case R.id.txt_retry:
                        dialogClickEvent.positiveClick();
                        dialog.dismiss();
                        break;
                    // The close icon is kept apart from the email and retry actions so callers can
                    // tell a plain dismissal apart from either choice.
                    case R.id.img_close:
                        dialogClickEvent.cancelClick();
                        dialog.dismiss();
                        break;
                }

            }
        });
    }

    /**
     * Callback for the two-button dialogs; positiveClick runs for txt_yes and negativeClick for
     * txt_no, each just before the dialog is dismissed.
     */
    public interface DialogClickEvent {
        void positiveClick();

        void negativeClick();

    }

    /**
     * Callback for the forgot-password dialog: emailId receives the validated, trimmed address,
     * and negativeClick runs when txt_back is tapped.
     */
    public interface EmailDialogInterface {
        void emailId(String emailId);

        void negativeClick();

    }

    /**
     * Callback for the support dialog, adding cancelClick for the close icon to the usual positive
     * and negative actions.
     */
    public interface DialogClickEventContactAdmin {
        void positiveClick();

        void negativeClick();

        void cancelClick();

    }

    /**
     * Builds, but does not show, a borderless progress dialog playing an animated GIF through
     * Glide; the caller keeps the returned instance to show and dismiss it.
     */
    public static android.app.AlertDialog showProgressbar(Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        ProgressbarBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.progressbar, null, false);
        Glide.with(context).asGif()
                .load(R.drawable.progress)
                .into(binding.imgProgressbar);


        builder.setView(binding.getRoot());
        final android.app.AlertDialog dialog = builder.create();
        // Window features must be requested before the dialog's content is installed, which
        // happens when it is first shown, so this call precedes show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Size and background are applied once the window is shown, so that the values set here
        // take effect.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int displayWidth = (int) context.getResources().getDimension(R.dimen._100sdp);
                int displayHeight = (int) context.getResources().getDimension(R.dimen._100sdp);
                // Width and height add fixed pixel padding to the same dimension; for example, if
                // _100sdp resolves to 200 px, the window becomes 320 by 330 px.
                dialog.getWindow().setLayout(displayWidth + 120, displayHeight + 130);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });
        return dialog;
    }

}
