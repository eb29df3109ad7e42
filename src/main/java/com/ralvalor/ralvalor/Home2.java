/*
 * Runs a screen that sets the head, foot and lumbar positions of up to two Bluetooth controllers
 * (mBLEControl1 and mBLEControl2, reached through the application-wide GlobalVariable). Dragging
 * the arc seek bar sends an absolute target when the drag ends, and holding the add or sub image
 * sends a move command until release. A TimerTask then polls the summed positions from
 * globalVariable.Control() every 10 ms and posts message codes to the UI-thread handler, which
 * updates labels, pulses the bar and, after Timeout quiet ticks, restores the blue idle look and
 * stops polling. The Selected field (1 head, 2 foot, 3 lumbar) decides which part every path reads
 * or commands.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Home2 extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * A single Intent is reused for every navigation; setClass replaces its target each time.
     */
    Intent intent = new Intent();
    private CustomArcSeekBar seekBar;
    private TextView now, save, head_btn, foot_btn, lumbar_btn, head_value, foot_value, lumbar_value;
    private RelativeLayout FullScreen, btn1, btn2, btn3, btn4, lumbar_layout;

    private GlobalVariable globalVariable;
    /**
     * The first back press shows a toast and increments this counter. It is never reset, so every
     * later back press finishes the activity.
     */
    private int BackCount = 0;
    /**
     * Part under control: 1 head, 2 foot, 3 lumbar. It starts at 1, matching the head value first
     * shown in the now label.
     */
    private int Selected = 1;
    private int blueColor =  Color.rgb(51, 146, 204);
    private int orangeColor =  Color.rgb(240, 156, 58);
    private int redColor =  Color.rgb(255, 0, 0);
    /**
     * Alpha moves in steps of 5 between 255 and 0, with flash giving the direction. From 255 it
     * takes 51 ticks to reach 0 and 51 more to climb back, about one second per cycle at 10 ms
     * ticks.
     */
    private int Alpha = 255;
    private boolean flash = false;
    /**
     * True only while add or sub is held. Handler cases 10 to 12 move the seek bar only while it
     * is set.
     */
    private boolean LongClick = false;
    /**
     * OldValue is the bar position when a drag starts. NowValue is the last sum of the three
     * positions seen by the timer task.
     */
    private int OldValue = 0, NowValue = 0;
    /**
     * Hex payload of the last dragged target. It stays empty until the first drag, which keeps the
     * service type 108 resend from firing.
     */
    private String RepeatValue = "";
    /**
     * SeekCount counts consecutive ticks with an unchanged total. SeekCount2 counts ticks toward
     * the next 108 resend.
     */
    private int SeekCount = 0, SeekCount2 = 0;
    /**
     * A cancelled java.util.Timer cannot schedule again, and a TimerTask can be scheduled only
     * once. For this reason every restart builds a new Timer and a new SeekBarCount.
     */
    private Timer seektimer = new Timer();
    private SeekBarCount seekBarCount = new SeekBarCount();
    /**
     * Number of unchanged ticks before the idle reset in message 3: 100 (about 1 s) at first,
     * raised to 200 after the first reset.
     */
    private int Timeout = 100;
    private ImageView add, sub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home2);

        // FixScale is initialised with this activity before it resizes the view tree rooted at
        // home2. The seek bar later takes FixScale.GetScale() for its own drawing.
        FixScale.initial(Home2.this);
        FixScale.changeAllViewSize(findViewById(R.id.home2));

        initView();
    }

    private void initView(){

        // Must run before anything else here, because the listeners and the connection checks
        // below all read globalVariable.
        initGlobalVariable();

        seekBar = (CustomArcSeekBar) findViewById(R.id.seekBar);
        now = (TextView) findViewById(R.id.now);
        save = (TextView) findViewById(R.id.save);
        head_btn = (TextView) findViewById(R.id.head_btn);
        foot_btn = (TextView) findViewById(R.id.foot_btn);
        lumbar_btn = (TextView) findViewById(R.id.lumbar_btn);
        head_value = (TextView) findViewById(R.id.head_value);
        foot_value = (TextView) findViewById(R.id.foot_value);
        lumbar_value = (TextView) findViewById(R.id.lumbar_value);
        lumbar_layout = (RelativeLayout) findViewById(R.id.lumbar_layout);

        FullScreen = (RelativeLayout) findViewById(R.id.FullScreen);
        btn1 = (RelativeLayout) findViewById(R.id.btn1);
        btn2 = (RelativeLayout) findViewById(R.id.btn2);
        btn3 = (RelativeLayout) findViewById(R.id.btn3);
        btn4 = (RelativeLayout) findViewById(R.id.btn4);
        add = (ImageView) findViewById(R.id.add);
        sub = (ImageView) findViewById(R.id.sub);

        add.setOnTouchListener(Home2.this);
        sub.setOnTouchListener(Home2.this);
        FullScreen.setOnClickListener(Home2.this);
        btn1.setOnClickListener(Home2.this);
        btn2.setOnClickListener(Home2.this);
        btn3.setOnClickListener(Home2.this);
        btn4.setOnClickListener(Home2.this);
        save.setOnClickListener(Home2.this);
        head_btn.setOnClickListener(Home2.this);
        foot_btn.setOnClickListener(Home2.this);
        lumbar_btn.setOnClickListener(Home2.this);

        // The three callbacks split a drag into phases. Before records the start, Changed mirrors
        // the value to the labels only, and After sends the command and starts the position watch.
        seekBar.setListener(new CustomArcSeekBar.OnProgressChangedListener() {
            @Override
            public void OnProgressBefore(int progress) {
                System.out.println("OnProgressBefore:"+progress);
                OldValue = progress;
            }

            @Override
            public void OnProgressChanged(int progress) {
                // Nothing is sent while the finger moves; only the now label and the selected
                // part's label follow the drag.
                now.setText(String.valueOf(progress));
                switch (Selected){
                    case 1:
                        head_value.setText(String.valueOf(progress));
                        break;
                    case 2:
                        foot_value.setText(String.valueOf(progress));
                        break;
                    case 3:
                        lumbar_value.setText(String.valueOf(progress));
                        break;
                }
            }

            @Override
            public void OnProgressAfter(int progress) {
                System.out.println("OnProgressAfter:"+progress);

                // dec2Hex turns the progress into the payload string. The same command goes to
                // both controllers, and the payload is kept in RepeatValue for the periodic 108
                // resend.
                String data = globalVariable.dec2Hex(progress);
                RepeatValue = data;
                switch (Selected){
                    case 1:
                        globalVariable.mBLEControl1.SendData("HEAD", data);
                        globalVariable.mBLEControl2.SendData("HEAD", data);
                        break;
                    case 2:
                        globalVariable.mBLEControl1.SendData("FOOT", data);
                        globalVariable.mBLEControl2.SendData("FOOT", data);
                        break;
                    case 3:
                        globalVariable.mBLEControl1.SendData("LUMBAR", data);
                        globalVariable.mBLEControl2.SendData("LUMBAR", data);
                        break;
                }

                // Restarts polling from scratch: the old timer is cancelled, and a fresh task and
                // timer are scheduled with a 10 ms delay and a 10 ms period.
                seektimer.cancel();
                seekBarCount = new SeekBarCount();
                seektimer = new Timer();
                seektimer.schedule(seekBarCount,10,10);

                // Third progress gets the smaller of the start and end values, and second progress
                // gets the start. Dragging from 20 to 60 gives third 20 and second 20; dragging
                // from 60 to 20 gives third 20 and second 60.
                seekBar.setProgress(progress);
                if(progress>OldValue) {
                    seekBar.setThirdprogress(OldValue);
                }
                else{
                    seekBar.setThirdprogress(progress);
                }
                seekBar.setSecondprogress(OldValue);
                seekBar.setCircleColor(orangeColor);
                seekBar.setBarColor(Color.WHITE);
                // The visible FullScreen view marks a pending movement. SelectType checks it
                // before moving the bar. onClick has no case for its id, so clicking it runs no
                // action.
                FullScreen.setVisibility(View.VISIBLE);
                System.out.println("start timer");
            }
        });
        // Initial idle look: blue bar at 0. The bar keeps this value until message 3 loads the
        // stored position.
        seekBar.setScale(FixScale.GetScale());
        seekBar.setCircleColor(blueColor);
        seekBar.setBarColor(blueColor);
        seekBar.setSecondbarColor(orangeColor);
        seekBar.setThirdbarColor(blueColor);
        seekBar.setSecondprogress(0);
        seekBar.setThirdprogress(0);
        seekBar.setProgress(0);

        // Labels start from the stored positions of the active controller, while the arc itself
        // still shows 0.
        now.setText(String.valueOf(globalVariable.Control().Head));
        head_value.setText(String.valueOf(globalVariable.Control().Head));
        foot_value.setText(String.valueOf(globalVariable.Control().Foot));
        lumbar_value.setText(String.valueOf(globalVariable.Control().Lumbar));

        // A non-empty "save" extra in the launching intent shows a confirmation dialog naming what
        // was saved.
        String message = getIntent().getStringExtra("save");
        if(message!=null && !message.equals("")){
            globalVariable.ShowError("Saved", message +" was saved.");
        }

        // With both controllers connected, controller 2's listener is disabled. It is re-enabled
        // below only when controller 1 is not Enable() but controller 2 is.
        if(globalVariable.mBLEControl1.isConnect() && globalVariable.mBLEControl2.isConnect()){
            globalVariable.mBLEControl2.setEnableListener(false);
        }

        // service type 108 has no lumbar control
        if(globalVariable.mBLEControl1.Enable()){
            // Each branch attaches LinearListener to the single controller it chooses, so read
            // callbacks come from that controller.
            if(globalVariable.mBLEControl1.ServiceType()==108){
                lumbar_layout.setVisibility(View.GONE);
            }
            globalVariable.mBLEControl1.setOnLinearListener(LinearListener);
        }
        else{
            // Fallback to controller 2. If it is connected but not Enable(), the lumbar row is
            // hidden.
            if(globalVariable.mBLEControl2.isConnect()){
                if(globalVariable.mBLEControl2.Enable()){
                    if(globalVariable.mBLEControl2.ServiceType()==108){
                        lumbar_layout.setVisibility(View.GONE);
                    }
                    globalVariable.mBLEControl2.setEnableListener(true);
                    globalVariable.mBLEControl2.setOnLinearListener(LinearListener);
                }
                else{
                    lumbar_layout.setVisibility(View.GONE);
                }
            }
        }

        // With no controller connected, an error is shown and no timer starts, so the bar stays
        // blue at 0. Otherwise polling starts at once in the orange/white busy look, and the first
        // quiet timeout syncs the bar to the stored position.
        if(!globalVariable.mBLEControl1.isConnect() && !globalVariable.mBLEControl2.isConnect()){
            globalVariable.ShowError(getResources().getString(R.string.NoBed), getString(R.string.PleaseConnect));
            lumbar_layout.setVisibility(View.GONE);
        }
        else{
            seekBarCount = new SeekBarCount();
            seektimer = new Timer();
            seektimer.schedule(seekBarCount,10,10);
            seekBar.setCircleColor(orangeColor);
            seekBar.setBarColor(Color.WHITE);
        }
    }

    private void initGlobalVariable(){
        // The application object is cast to GlobalVariable and holds state shared across screens.
        // Page records that this screen is current.
        globalVariable = (GlobalVariable) getApplicationContext();
        globalVariable.InitialView(Home2.this, this);
        globalVariable.Page = "Home2";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Release or cancel ends a hold. LongClick is cleared and a stop payload is sent: "FF" by
        // default, or "00" for service type 110. Returning true at the end consumes ACTION_DOWN,
        // which Android requires for the later UP or CANCEL to reach this listener.
        if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
            LongClick = false;
            // stop command depends on the service type
            String data = "FF";
            if(globalVariable.Control().ServiceType()== 110){
                data = "00";
            }
            switch (Selected){
                case 1:
                    globalVariable.mBLEControl1.SendData("LINEARHEAD", data);
                    globalVariable.mBLEControl2.SendData("LINEARHEAD", data);
                    break;
                case 2:
                    globalVariable.mBLEControl1.SendData("LINEARFOOT", data);
                    globalVariable.mBLEControl2.SendData("LINEARFOOT", data);
                    break;
                case 3:
                    globalVariable.mBLEControl1.SendData("LINEARLUMBAR", data);
                    globalVariable.mBLEControl2.SendData("LINEARLUMBAR", data);
                    break;
            }
        }
        else if(event.getAction()==MotionEvent.ACTION_DOWN) {
            // Press payloads: for service type 110, add is 01 and sub is 02 for any part.
            // Otherwise head uses 01 and 03 and foot uses 02 and 04, while lumbar keeps 00. For
            // example, foot selected, sub pressed and type 108 gives LINEARFOOT 04.
            LongClick = true;
            String data = "00";
            if (globalVariable.Control().ServiceType() == 110) {
                switch (v.getId()) {
                    case R.id.add:
                        data = "01";
                        break;
                    case R.id.sub:
                        data = "02";
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.add:
                        switch (Selected) {
                            case 1:
                                data = "01";
                                break;
                            case 2:
                                data = "02";
                                break;
                        }
                        break;
                    case R.id.sub:
                        switch (Selected) {
                            case 1:
                                data = "03";
                                break;
                            case 2:
                                data = "04";
                                break;
                        }
                        break;
                }
            }
            // The command name follows Selected, and both controllers receive the same payload.
            switch (Selected) {
                case 1:
                    globalVariable.mBLEControl1.SendData("LINEARHEAD", data);
                    globalVariable.mBLEControl2.SendData("LINEARHEAD", data);
                    break;
                case 2:
                    globalVariable.mBLEControl1.SendData("LINEARFOOT", data);
                    globalVariable.mBLEControl2.SendData("LINEARFOOT", data);
                    break;
                case 3:
                    globalVariable.mBLEControl1.SendData("LINEARLUMBAR", data);
                    globalVariable.mBLEControl2.SendData("LINEARLUMBAR", data);
                    break;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each navigation starts the target screen and then finishes this one. btn2 is registered
        // but has no case here, so clicking it does nothing.
        switch (v.getId()){
            case R.id.head_btn:
                SelectType(1);
                break;
            case R.id.foot_btn:
                SelectType(2);
                break;
            case R.id.lumbar_btn:
                SelectType(3);
                break;
            case R.id.btn1:
                intent.setClass(Home2.this, Home1.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.btn3:
                intent.setClass(Home2.this, Home3.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.btn4:
                intent.setClass(Home2.this, Home4.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.save:
                // NewType tells the next screen it was opened to save. The slide animation is
                // applied after finish, when the transition runs.
                globalVariable.NewType = "save";
                intent.setClass(Home2.this, AddComfort3.class);
                startActivity(intent);
                this.finish();
                overridePendingTransition(R.anim.top_next_in, R.anim.top_next_out);
                break;
        }
    }

    /**
     * Clears the styling of all three buttons, then highlights the chosen one and copies its label
     * into now. The bar moves only when FullScreen is GONE, so a pending movement display is left
     * alone. Integer.valueOf relies on the labels holding integer text, which every setter in this
     * class writes.
     */
    private void SelectType(int type){
        Selected = type;
        head_btn.setBackgroundResource(0);
        head_btn.setTextColor(Color.BLACK);
        foot_btn.setBackgroundResource(0);
        foot_btn.setTextColor(Color.BLACK);
        lumbar_btn.setBackgroundResource(0);
        lumbar_btn.setTextColor(Color.BLACK);
        switch (Selected){
            case 1:
                head_btn.setBackgroundResource(R.drawable.corners_button);
                head_btn.setTextColor(Color.WHITE);
                now.setText(head_value.getText().toString());
                if(FullScreen.getVisibility()==View.GONE) {
                    seekBar.setProgress(Integer.valueOf(head_value.getText().toString()));
                }
                break;
            case 2:
                foot_btn.setBackgroundResource(R.drawable.corners_button);
                foot_btn.setTextColor(Color.WHITE);
                now.setText(foot_value.getText().toString());
                if(FullScreen.getVisibility()==View.GONE) {
                    seekBar.setProgress(Integer.valueOf(foot_value.getText().toString()));
                }
                break;
            case 3:
                lumbar_btn.setBackgroundResource(R.drawable.corners_button);
                lumbar_btn.setTextColor(Color.WHITE);
                now.setText(lumbar_value.getText().toString());
                if(FullScreen.getVisibility()==View.GONE) {
                    seekBar.setProgress(Integer.valueOf(lumbar_value.getText().toString()));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Other keys return false so the default handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(BackCount==0){
                BackCount++;
                Toast.makeText(Home2.this, getString(R.string.CloseApp), Toast.LENGTH_LONG).show();
            }
            else{
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Read callbacks only post messages 10, 11 and 12. The UI is changed only by the handler.
     */
    private BLEControl.OnLinearListener LinearListener = new BLEControl.OnLinearListener() {
        @Override
        public void ReadHead() {
            Message message = new Message();
            message.what = 10;
            handler.sendMessage(message);
        }

        @Override
        public void ReadFoot() {
            Message message = new Message();
            message.what = 11;
            handler.sendMessage(message);
        }

        @Override
        public void ReadLumbar() {
            Message message = new Message();
            message.what = 12;
            handler.sendMessage(message);
        }
    };

    /**
     * The handler is created with the activity on the main thread, so it runs there. Codes: 1
     * total changed, 2 pulse tick, 3 quiet timeout, 10/11/12 head/foot/lumbar read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int total;
            switch (msg.what) {
                // The live position of the selected part goes to its label, to now and to second
                // progress. Both counters restart, so the quiet timeout counts from the last
                // change.
                case 1:
                    switch (Selected){
                        case 1:
                            head_value.setText(String.valueOf(globalVariable.Control().Head));
                            now.setText(String.valueOf(globalVariable.Control().Head));
                            seekBar.setSecondprogress(globalVariable.Control().Head);
                            break;
                        case 2:
                            foot_value.setText(String.valueOf(globalVariable.Control().Foot));
                            now.setText(String.valueOf(globalVariable.Control().Foot));
                            seekBar.setSecondprogress(globalVariable.Control().Foot);
                            break;
                        case 3:
                            lumbar_value.setText(String.valueOf(globalVariable.Control().Lumbar));
                            now.setText(String.valueOf(globalVariable.Control().Lumbar));
                            seekBar.setSecondprogress(globalVariable.Control().Lumbar);
                            break;
                    }
                    SeekCount = 0;
                    SeekCount2 = 0;
                    break;
                case 2:
                    // Reverses direction at either bound and then steps by 5. For example, at
                    // Alpha 0 flash becomes true and the next value is 5.
                    if(Alpha>=255){
                        flash = false;
                    }
                    else if(Alpha<=0){
                        flash = true;
                    }
                    if(flash){
                        Alpha = Alpha + 5;
                    }
                    else {
                        Alpha = Alpha - 5;
                    }
                    seekBar.setAlpha(Alpha);
                    break;
                case 3:
                    // Idle reset. The new task and timer are not scheduled, so polling stops until
                    // the next drag. The bar returns to full alpha and blue with the stored
                    // position of the selected part, FullScreen is hidden, and later quiet
                    // timeouts wait 200 ticks.
                    seekBarCount.cancel();
                    seekBarCount = new SeekBarCount();
                    seektimer.purge();
                    seektimer.cancel();
                    seektimer = new Timer();
                    SeekCount = 0;
                    SeekCount2 = 0;
                    Alpha = 255;
                    seekBar.setAlpha(Alpha);
                    seekBar.setCircleColor(blueColor);
                    seekBar.setBarColor(blueColor);
                    seekBar.setSecondprogress(0);
                    seekBar.setThirdprogress(0);
                    switch (Selected){
                        case 1:
                            seekBar.setProgress(globalVariable.Control().Head);
                            break;
                        case 2:
                            seekBar.setProgress(globalVariable.Control().Foot);
                            break;
                        case 3:
                            seekBar.setProgress(globalVariable.Control().Lumbar);
                            break;
                    }
                    FullScreen.setVisibility(View.GONE);
                    Timeout = 200;
                    break;
                // The head label always updates and now only when head is selected. While a button
                // is held, all three bar progress values jump to the reported position together.
                case 10:
                    total = globalVariable.Control().Head;
                    head_value.setText(String.valueOf(total));
                    if(Selected==1){
                        now.setText(String.valueOf(total));
                    }
                    if(LongClick){
                        seekBar.setProgress(total);
                        seekBar.setSecondprogress(total);
                        seekBar.setThirdprogress(total);
                    }
                    break;
                case 11:
                    total = globalVariable.Control().Foot;
                    foot_value.setText(String.valueOf(total));
                    if(Selected==2){
                        now.setText(String.valueOf(total));
                    }
                    if(LongClick){
                        seekBar.setProgress(total);
                        seekBar.setSecondprogress(total);
                        seekBar.setThirdprogress(total);
                    }
                    break;
                case 12:
                    total = globalVariable.Control().Lumbar;
                    lumbar_value.setText(String.valueOf(total));
                    if(Selected==3){
                        now.setText(String.valueOf(total));
                    }
                    if(LongClick){
                        seekBar.setProgress(total);
                        seekBar.setSecondprogress(total);
                        seekBar.setThirdprogress(total);
                    }
                    break;
            }

        }
    };

    /**
     * Runs on the Timer's own thread every 10 ms. It touches no views and sends every UI change
     * through handler.
     */
    public class SeekBarCount extends TimerTask {
        @Override
        public void run() {

            // Sum of the three positions used as a change detector: moving any single part changes
            // it.
            int total = globalVariable.Control().Head + globalVariable.Control().Foot + globalVariable.Control().Lumbar;

            // service type 108 gets the last target position resent periodically
            SeekCount2++;
            // At 10 ms per tick, 45 ticks resend the last target about every 450 ms, once a drag
            // has set one. Only head and foot are resent, since lumbar is hidden for this service
            // type.
            if(globalVariable.Control().ServiceType()== 108 && SeekCount2>=45 && !RepeatValue.isEmpty()){
                // Restarting the counter spaces the next resend another 45 ticks out.
                SeekCount2 = 0;
                switch (Selected){
                    case 1:
                        globalVariable.mBLEControl1.SendData("HEAD", RepeatValue);
                        globalVariable.mBLEControl2.SendData("HEAD", RepeatValue);
                        break;
                    case 2:
                        globalVariable.mBLEControl1.SendData("FOOT", RepeatValue);
                        globalVariable.mBLEControl2.SendData("FOOT", RepeatValue);
                        break;
                }
            }

            // A changed total posts message 1, where SeekCount is reset on the UI thread.
            // Otherwise SeekCount grows, and at Timeout message 3 is posted; at Timeout 100,
            // positions still for about 1 s trigger the reset.
            if(total!=NowValue) {
                NowValue = total;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
            else{
                SeekCount++;
                if(SeekCount>=Timeout){
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }

            // Posted on every tick whatever the total, so the bar pulses for as long as polling
            // runs.
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }
}
