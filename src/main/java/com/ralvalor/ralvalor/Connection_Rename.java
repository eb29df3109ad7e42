/*
 * Lets the user rename a saved Bluetooth device: onCreate scales the layout and calls initView,
 * which reads the device's name and address from the launching Intent and fills the text field
 * with the name. Saving a blank name shows an error panel, and a Timer fades it out a second later
 * by sending a message to the handler on the UI thread. Saving a real name updates the bluetooth
 * table row with that address, or inserts one if none exists, then returns to Connection_Menu. The
 * back button and the hardware Back key take the same route without saving.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Connection_Rename  extends Activity implements View.OnClickListener{
    //初始化
    Intent intent = new Intent();
    private RelativeLayout body;
    private RelativeLayout error;

    private TextView back;
    private TextView save;
    private EditText name;

    private String BLEname;
    private String BLEaddress;

    private GlobalVariable globalVariable;

    private Timer timer = new Timer();
    private TimerCount timercount = new TimerCount();
    /**
     * Runs on the Timer's own thread, so it never touches views and only sends message 1 to the
     * handler.
     */
    public class TimerCount extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * animate views.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                // Fades the error panel from opaque to transparent over one second; setFillAfter
                // keeps the transparent end state, so the panel stays unseen though still VISIBLE
                // until the next failed save calls clearAnimation.
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                error.startAnimation(animation);
            }
        }
    };
    //初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection_rename);

        FixScale.initial(this);//这代码用于让windows自动查适用的尺寸以匹配各种手机
        FixScale.changeAllViewSize(findViewById(R.id.connection_rename));

        initView();
    }

    private void initView() {
        initGlobalVariable();

        body = (RelativeLayout)findViewById(R.id.body);
        error = (RelativeLayout)findViewById(R.id.error);
        back = (TextView)findViewById(R.id.back);
        save = (TextView)findViewById(R.id.save);
        name = (EditText)findViewById(R.id.name);
        //==============================监听按键事件==============================
        body.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        //==============================监听按键事件==============================


        BLEname = getIntent().getStringExtra("name");
        BLEaddress = getIntent().getStringExtra("address");
        name.setText(BLEname);
    }

    private void initGlobalVariable() {
        //==============================初始化GlobaVariable==============================
        globalVariable = (GlobalVariable)getApplicationContext();
        globalVariable.InitialView(this,this);
        globalVariable.Page = "Connection_Rename";
        //==============================初始化GlobaVariable==============================
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.body:
                try {
                    //点击空白后收起键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // If no view has focus, getCurrentFocus() returns null and the resulting
                    // exception is caught and printed.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.save:
                // Only whitespace counts as empty here, but the name saved below is the untrimmed
                // text, so " Lamp " is stored with its spaces.
                if(name.getText().toString().trim().length()==0)
                {
                    error.setVisibility(View.VISIBLE);
                    // Resets a fade left from an earlier attempt so the panel shows fully again.
                    error.clearAnimation();
                    // A TimerTask can be scheduled only once, so each attempt needs a fresh one;
                    // rescheduling the old one would throw IllegalStateException.
                    timercount = new TimerCount();
                    timer.schedule(timercount, 1000);
                }
                else
                {
                    BLEname = name.getText().toString();
                    //单引号转义，避免名称和地址破坏SQL语句
                    String safeName = BLEname.replace("'", "''");
                    // Doubling single quotes keeps the values inside the SQL string literals:
                    // O'Brien becomes O''Brien. String.valueOf turns a missing address into the
                    // text null.
                    String escapedAddress = String.valueOf(BLEaddress).replace("'", "''");
                    // The select decides between update and insert, so saving twice for the same
                    // address updates the row rather than inserting again.
                    globalVariable.rawQuery("select * from bluetooth where address = '"+escapedAddress+"' ");
                    if(globalVariable.cursor.moveToNext())
                    {
                        System.out.println("update bluetooth set name = '"+safeName+"' where address = '"+escapedAddress+"' ");
                        globalVariable.execSQL("update bluetooth set name = '"+safeName+"' where address = '"+escapedAddress+"' ");
                    }
                    else
                    {
                        System.out.println("insert into bluetooth(name,address) values('"+safeName+"','"+escapedAddress+"') ");
                        globalVariable.execSQL("insert into bluetooth(name,address) values('"+safeName+"','"+escapedAddress+"') ");
                    }
                    // The cursor left by rawQuery is closed on both branches, once the row check
                    // is done.
                    globalVariable.cursor.close();

                    intent.setClass(this, Connection_Menu.class);
                    startActivity(intent);
                    finish();
                    // Called after finish so the leaving transition uses the previous-screen
                    // animations.
                    overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                }
                break;
            case R.id.back:
                intent.setClass(this, Connection_Menu.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread with the screen.
        timer.cancel();
        super.onDestroy();
    }

    @Override //按键事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes the hardware Back key through the back button's click handling so both leave
            // the same way.
            back.performClick();
        }
        return false;
    }
}
