package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;

/**
 * Empty screen that shows the new-user landing dialog. Each choice of the dialog finishes it.
 */
public class DialogLandScreenActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_land_screen;
    }

    @Override
    public void init() {
        Dialog.showLandDialog(this);
    }
}
