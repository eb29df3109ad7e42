/*
 * Lets the user choose one of three setup modes (wired, wireless, RCC control) and opens the
 * matching setup screen. The image taps and radio buttons both feed the same three radios, which
 * onCheckedChanged keeps mutually exclusive. Next sends wired and RCC control to BleListActivity
 * and every other case to the Wi-Fi bridge list. A successful result under code 109 or 202 closes
 * this screen.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityWiredSelectionBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;

public class WiredSelectionActivity extends BaseActivity implements ClickHandler, CompoundButton.OnCheckedChangeListener {

    private ActivityWiredSelectionBinding binding;

    /**
     * context must be an Activity because of the cast. The request code 109 is one of the two
     * codes onActivityResult accepts.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WiredSelectionActivity.class);
        ((Activity) context).startActivityForResult(intent, 109);
    }

    @Override
    public void init() {
        binding = (ActivityWiredSelectionBinding) getBindObject();
        binding.includeToolBar.setOnClick(this);
        binding.setOnClick(this);


        binding.radioWired.setOnCheckedChangeListener(this);
        binding.radioWireLess.setOnCheckedChangeListener(this);
        binding.radioRccControl.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_rcc_control:
                binding.radioRccControl.setChecked(true);
                break;
            case R.id.img_wire_less:
                binding.radioWireLess.setChecked(true);
                break;
            case R.id.img_wired:
                binding.radioWired.setChecked(true);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_next:
                // RCC control passes true and wired passes false. With no radio checked, the else
                // branch opens the bridge Wi-Fi list, the same as the wireless choice.
                if (binding.radioRccControl.isChecked() || binding.radioWired.isChecked()) {
                    BleListActivity.startActivity(context, binding.radioRccControl.isChecked());
                }else WifiWireLessActivity.startActivity(context,true, new RequestPasswordBean());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecked events are ignored, so the setChecked(false) calls below do not trigger
        // further changes.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.radio_wired:
                    binding.radioWireLess.setChecked(false);
                    binding.radioRccControl.setChecked(false);
                    break;
                case R.id.radio_wire_less:
                    binding.radioWired.setChecked(false);
                    binding.radioRccControl.setChecked(false);
                    break;
                case R.id.radio_rcc_control:
                    binding.radioWired.setChecked(false);
                    binding.radioWireLess.setChecked(false);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Wi-Fi list is started with code 102, which is not accepted here, so its RESULT_OK
        // does not close this screen.
        if (resultCode == RESULT_OK && (requestCode == 109 || requestCode == 202)) {
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wired_selection;
    }
}
