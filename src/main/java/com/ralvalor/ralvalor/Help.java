/*
 * Inflates the help layout and scales it to this screen's width. It records itself as the current
 * screen in the shared GlobalVariable. Its on-screen back button and the hardware Back key both go
 * through the same click path to Home1.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A fixed help page opened from Home1's menu. Home1 finishes when it opens this, so Back starts
 * Home1 again.
 */
public class Help extends Activity implements View.OnClickListener {

    /**
     * Reused for the single navigation this screen makes; setClass fills in the target when back
     * is tapped.
     */
    Intent intent = new Intent();

    private TextView back;

    private GlobalVariable globalVariable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        // FixScale.initial must run first, because the scale is a static field taken from this
        // activity's display; changeAllViewSize then scales the freshly inflated tree exactly
        // once.
        FixScale.initial(Help.this);
        FixScale.changeAllViewSize(findViewById(R.id.help));

        initView();
    }

    private void initView() {
        initGlobalVariable();

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    private void initGlobalVariable() {
        globalVariable = (GlobalVariable) getApplicationContext();
        // InitialView points ShowError and other shared helpers at this activity, and Page =
        // "Help" tells handlers shared between screens that Help is on top.
        globalVariable.InitialView(Help.this, this);
        globalVariable.Page = "Help";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                intent.setClass(Help.this, Home1.class);
                startActivity(intent);
                // finish() removes Help from the stack after Home1 is started, and the transition
                // override comes after both so the backward animation plays for this switch.
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing Back through performClick keeps both exits identical; returning true consumes
        // the key so the default Back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back.performClick();
            return true;
        }
        return false;
    }
}
