package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.DialogSuccessBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;

/**
 * Last screen of the hub setup: shows the success dialog, and its OK returns RESULT_OK so that
 * every setup screen started under request code 102 closes in turn.
 */
public class PlayStoreRedirectionActivity extends BaseActivity {

    /**
     * The context must be an Activity; its result arrives under request code 102. isWireless picks
     * the message: after the wireless setup the phone is still on the hub's own network.
     */
    public static void startNewActivity(Context context, boolean isWireless) {
        Intent intent = new Intent(context, PlayStoreRedirectionActivity.class);
        intent.putExtra("isWireless", isWireless);
        ((Activity) context).startActivityForResult(intent, 102);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_playstore_redirection;
    }

    @Override
    public void init() {
        showSuccessDialog(getIntent().getBooleanExtra("isWireless", false));
    }

    private void showSuccessDialog(boolean isWireless) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogSuccessBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_success, null, false);
        binding.txtMessage.setText(isWireless ? R.string.hub_success_wire_less : R.string.hub_success_wired);
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        binding.setOnClick(new ClickHandler() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
