/*
 * Runs a screen that sets the head, foot and lumbar positions of one or two bed controllers,
 * either by dragging an arc seek bar to an absolute value or by holding add and sub buttons for
 * continuous motion. A drag sends a hex target to both controllers, and releasing it starts a 10
 * ms Timer task. That task polls the live positions, resends the last target on service type 108
 * and posts messages to a main-thread Handler. The Handler redraws the values, pulses the bar's
 * alpha and, once the positions stop changing for Timeout ticks, stops the timer and restores the
 * idle blue look. Position reports pushed by the controller also arrive through the Handler, so
 * every view update runs on the main thread.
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

import java.util.Timer;
import java.util.TimerTask;

public class AddComfort1 extends Activity implements View.OnClickListener, View.OnTouchListener {

    private GlobalVariable globalVariable;

    private CustomArcSeekBar seekBar;

    private RelativeLayout point3;
    private RelativeLayout point4;
    private TextView next;
    private ImageView back;
    private TextView now;

    private TextView head_btn;
    private TextView foot_btn;
    private TextView lumbar_btn;
    private TextView head_value;
    private TextView foot_value;
    private TextView lumbar_value;

    private ImageView add;
    private ImageView sub;

    private RelativeLayout lumbar_layout;
    private RelativeLayout FullScreen;

    /**
     * Reused for every navigation; each branch of onClick sets its target class before starting
     * it.
     */
    Intent intent = new Intent();

    /**
     * Which part the bar, the add and sub buttons and the displayed value act on: 1 is head, 2 is
     * foot, 3 is lumbar.
     */
    private int Selected = 1;

    private int blueColor = Color.rgb(51,146,204);
    private int orangeColor = Color.rgb(240,156,58);

    /**
     * Alpha and flash drive the pulsing in message 2. Alpha falls by 5 from 255 to 0 and then
     * climbs back, so a full cycle is 102 ticks, about one second at the 10 ms period.
     */
    private int Alpha = 255;
    private boolean flash = false;

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on add or sub. While it is set,
     * position reports move all three bar markers so the bar follows the motion.
     */
    private boolean LongClick = false;

    /**
     * Bar value when the current drag began. After release it becomes the second-progress marker
     * and bounds the third.
     */
    private int OldValue = 0;
    /**
     * Sum of head, foot and lumbar from the last timer tick. Any change in the sum counts as
     * motion.
     */
    private int NowValue = 0;
    /**
     * Hex target from the last drag release, empty until a drag ends. The timer resends it only
     * when it is non-empty.
     */
    private String RepeatValue = "";
    /**
     * SeekCount counts consecutive ticks with no position change and triggers message 3 at
     * Timeout. SeekCount2 counts ticks toward the type 108 resend. Message 1 resets both, so
     * neither fires while the bed is still moving.
     */
    private int SeekCount = 0;
    private int SeekCount2 = 0;
    private Timer seektimer = new Timer();
    private SeekBarCount seekBarCount = new SeekBarCount();
    /**
     * Idle ticks before the bar settles. At 10 ms a tick, 100 is about 1 s for the first settle
     * after the screen opens, and message 3 raises it to 200, about 2 s, for later drags.
     */
    private int Timeout = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcomfort1);
        // Scaling is set up before initView so that FixScale.GetScale, passed to the seek bar
        // there, returns the value from this initialisation.
        FixScale.initial(this);
        FixScale.changeAllViewSize(findViewById(R.id.addcomfort1));

        initView();

    }

    /**
     * Wires listeners, fills the three values from the chosen controller, picks which controller
     * reports positions, and starts the settle timer when a bed is connected.
     */
    private void initView() {

        //Init Global Variable
        initGlobalVariable();

        //ID Initialization
        point3 = (RelativeLayout) findViewById(R.id.point3);
        point4 = (RelativeLayout) findViewById(R.id.point4);
        next = (TextView) findViewById(R.id.next);
        back = (ImageView) findViewById(R.id.back);
        next.setOnClickListener(this);
        back.setOnClickListener(this);

        seekBar = (CustomArcSeekBar) findViewById(R.id.seekBar);
        now = (TextView) findViewById(R.id.now);

        head_btn = (TextView) findViewById(R.id.head_btn);
        foot_btn = (TextView) findViewById(R.id.foot_btn);
        lumbar_btn = (TextView) findViewById(R.id.lumbar_btn);

        head_value = (TextView) findViewById(R.id.head_value);
        foot_value = (TextView) findViewById(R.id.foot_value);
        lumbar_value = (TextView) findViewById(R.id.lumbar_value);

        lumbar_layout = (RelativeLayout) findViewById(R.id.lumbar_layout);
        FullScreen = (RelativeLayout) findViewById(R.id.FullScreen);

        add = (ImageView) findViewById(R.id.add);
        sub = (ImageView) findViewById(R.id.sub);

        add.setOnTouchListener(this);
        sub.setOnTouchListener(this);

        FullScreen.setOnClickListener(this);

        head_btn.setOnClickListener(this);
        foot_btn.setOnClickListener(this);
        lumbar_btn.setOnClickListener(this);

        // Drag callbacks arrive in the order Before, Changed, After, so OldValue is captured
        // before any value is sent.
        seekBar.setListener(new CustomArcSeekBar.OnProgressChangedListener() {
            @Override
            public void OnProgressBefore(int val) {
                System.out.println("OnProgressBefore:"+val);
                OldValue = val;
            }

            @Override
            public void OnProgressChanged(int val) {
                // While dragging, only the labels change; nothing is sent until the finger lifts.
                now.setText(String.valueOf(val));
                switch (Selected){
                    case 1:
                        head_value.setText(String.valueOf(val));
                        break;
                    case 2:
                        foot_value.setText(String.valueOf(val));
                        break;
                    case 3:
                        lumbar_value.setText(String.valueOf(val));
                        break;
                }

            }

            @Override
            public void OnProgressAfter(int val) {
                System.out.println("OnProgressAfter:"+val);

                // Only the released value is sent, and it goes to both controllers, so each
                // connected bed receives the same target.
                String Data = globalVariable.dec2Hex(val);
                RepeatValue = Data;
                switch (Selected){
                    case 1:
                        globalVariable.mBLEControl1.SendData("HEAD",Data);
                        globalVariable.mBLEControl2.SendData("HEAD",Data);
                        break;
                    case 2:
                        globalVariable.mBLEControl1.SendData("FOOT",Data);
                        globalVariable.mBLEControl2.SendData("FOOT",Data);
                        break;
                    case 3:
                        globalVariable.mBLEControl1.SendData("LUMBAR",Data);
                        globalVariable.mBLEControl2.SendData("LUMBAR",Data);
                        break;
                }
                // The running Timer is stopped, and a new TimerTask and Timer are made on each
                // release because a cancelled Timer or TimerTask cannot be scheduled again.
                seektimer.cancel();
                seekBarCount = new SeekBarCount();
                seektimer = new Timer();
                seektimer.schedule(seekBarCount, 10, 10);
                // Markers after release: progress is the target and second is the start point,
                // which message 1 then moves to the live position. Third is the lower of the two.
                // Dragging 20 to 60 gives third 20, and dragging 60 to 20 gives third 20 as well.
                seekBar.setProgress(val);
                if (val > OldValue){
                    seekBar.setThirdprogress(OldValue);
                }else{
                    seekBar.setThirdprogress(val);
                }
                seekBar.setSecondprogress(OldValue);
                seekBar.setCircleColor(orangeColor);
                seekBar.setBarColor(Color.WHITE);
                // FullScreen stays visible while the move is tracked and is hidden again in
                // message 3. Its click has no case in onClick, so tapping it does nothing.
                FullScreen.setVisibility(View.VISIBLE);
                System.out.println("start timer");
            }
        });

        seekBar.setScale(FixScale.GetScale());
        seekBar.setCircleColor(blueColor);
        seekBar.setBarColor(blueColor);
        seekBar.setSecondbarColor(orangeColor);
        seekBar.setThirdbarColor(blueColor);
        // The bar starts at 0, and the labels show the stored positions. The timer started below
        // moves the bar to the real position once readings hold still for Timeout ticks.
        seekBar.setSecondprogress(0);
        seekBar.setThirdprogress(0);
        seekBar.setProgress(0);
        now.setText(String.valueOf(Control().Head));
        head_value.setText(String.valueOf(Control().Head));
        foot_value.setText(String.valueOf(Control().Foot));
        lumbar_value.setText(String.valueOf(Control().Lumbar));



        //設定Initial Listener
        if(globalVariable.mBLEControl1.isConnect() && globalVariable.mBLEControl2.isConnect()){

            // With both beds connected, only the first controller's reports drive this screen, so
            // the second controller's listener is switched off.
            globalVariable.mBLEControl2.setEnableListener(false);
        }

        // Whichever controller Control() would pick receives LinearListener. Service type 108 has
        // no lumbar, so that row is hidden.
        if(globalVariable.mBLEControl1.Enable()){

            if(globalVariable.mBLEControl1.ServiceType() == 108){
                lumbar_layout.setVisibility(View.GONE);
            }
            globalVariable.mBLEControl1.setOnLinearListener(LinearListener);
        }else if(globalVariable.mBLEControl2.isConnect()){
            // When the second controller is connected but not enabled, no listener is registered
            // and the lumbar row is hidden.
            if(globalVariable.mBLEControl2.Enable()){
                if(globalVariable.mBLEControl2.ServiceType() == 108){
                    lumbar_layout.setVisibility(View.GONE);
                }
                globalVariable.mBLEControl2.setEnableListener(true);
                globalVariable.mBLEControl2.setOnLinearListener(LinearListener);
            }else{
                lumbar_layout.setVisibility(View.GONE);
            }
        }

        // With no bed, no timer is started, so the bar keeps its blue idle look and the values
        // never refresh.
        if(!globalVariable.mBLEControl1.isConnect() && !globalVariable.mBLEControl2.isConnect()){
            globalVariable.ShowError("No Bed Connected", "Please connect to a bed for full functionality.");
            lumbar_layout.setVisibility(View.GONE);
        }else{
            // Starting the timer on entry lets message 1 pick up the live positions on the first
            // tick, because NowValue starts at 0. Message 3 then sets the bar about 1 s later.
            seekBarCount = new SeekBarCount();
            seektimer = new Timer();
            seektimer.schedule(seekBarCount, 10, 10);
            seekBar.setCircleColor(orangeColor);
            seekBar.setBarColor(Color.WHITE);
        }

        // Listed edit and creation modes show point3, and any other NewType, including
        // routines_new, shows point4.
        switch (globalVariable.NewType){
            case "new":
            case "new_timer":
            case "edit":
            case "routines_edit":
                point3.setVisibility(View.VISIBLE);
                break;
            default:
                point4.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Chooses the controller whose positions and service type this screen reads. The first
     * controller wins if enabled, then the second if connected and enabled, and otherwise the
     * first is returned anyway, so the result is never null.
     */
    private BLEControl Control(){
        if(globalVariable.mBLEControl1.Enable()){
            return globalVariable.mBLEControl1;
        }else{
            if(globalVariable.mBLEControl2.isConnect() && globalVariable.mBLEControl2.Enable()){
                return globalVariable.mBLEControl2;
            }else{
                return globalVariable.mBLEControl1;
            }
        }
    }

    private void initGlobalVariable() {
        // The application object holds the shared controllers and NewType. Page records which
        // screen is active.
        globalVariable = (GlobalVariable) getApplicationContext();
        //初始化介面
        globalVariable.InitialView(this,this);
        globalVariable.Page = "AddComfort1";
    }

    /**
     * Controller callbacks only post messages 10, 11 and 12, so the view changes they cause happen
     * on the Handler's thread, not the caller's.
     */
    private BLEControl.OnLinearListener LinearListener = new BLEControl.OnLinearListener() {
        @Override
        public void ReadHead() {
            Message msg = new Message();
            msg.what = 10;
            handler.sendMessage(msg);
        }

        @Override
        public void ReadFoot() {
            Message msg = new Message();
            msg.what = 11;
            handler.sendMessage(msg);
        }

        @Override
        public void ReadLumbar() {
            Message msg = new Message();
            msg.what = 12;
            handler.sendMessage(msg);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String Data;
        // Releasing or cancelling sends a stop code to both controllers for the selected part: FF
        // normally, 00 on service type 110.
        if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
            LongClick = false;
            Data = "FF";
            if(Control().ServiceType()==110){
                Data = "00";
            }
            switch (Selected){
                case 1:
                    globalVariable.mBLEControl1.SendData("LINEARHEAD",Data);
                    globalVariable.mBLEControl2.SendData("LINEARHEAD",Data);
                    break;
                case 2:
                    globalVariable.mBLEControl1.SendData("LINEARFOOT",Data);
                    globalVariable.mBLEControl2.SendData("LINEARFOOT",Data);
                    break;
                case 3:
                    globalVariable.mBLEControl1.SendData("LINEARLUMBAR",Data);
                    globalVariable.mBLEControl2.SendData("LINEARLUMBAR",Data);
                    break;
            }
        }else if(event.getAction()==MotionEvent.ACTION_DOWN){
            // Press codes depend on service type. On 110, add is 01 and sub is 02 for every part.
            // Otherwise, add gives head 01 or foot 02, and sub gives head 03 or foot 04. Lumbar
            // matches no inner case and keeps 00.
            Data = "00";
            LongClick = true;
            if(Control().ServiceType()==110){
                switch (v.getId()){
                    case R.id.add:
                        Data = "01";
                        break;
                    case R.id.sub:
                        Data = "02";
                        break;
                }
            }else{
                switch (v.getId()){
                    case R.id.add:
                        switch (Selected){
                            case 1:
                                Data = "01";
                                break;
                            case 2:
                                Data = "02";
                                break;
                        }
                        break;
                    case R.id.sub:
                        switch (Selected){
                            case 1:
                                Data = "03";
                                break;
                            case 2:
                                Data = "04";
                                break;
                        }
                        break;
                }
            }
            // The command name follows Selected, and the code follows the button and service type,
            // so holding sub on foot outside type 110 sends LINEARFOOT with 04.
            switch (Selected){
                case 1:
                    globalVariable.mBLEControl1.SendData("LINEARHEAD",Data);
                    globalVariable.mBLEControl2.SendData("LINEARHEAD",Data);
                    break;
                case 2:
                    globalVariable.mBLEControl1.SendData("LINEARFOOT",Data);
                    globalVariable.mBLEControl2.SendData("LINEARFOOT",Data);
                    break;
                case 3:
                    globalVariable.mBLEControl1.SendData("LINEARLUMBAR",Data);
                    globalVariable.mBLEControl2.SendData("LINEARLUMBAR",Data);
                    break;
            }

        }

        // Returning true for ACTION_DOWN is what makes Android deliver the matching ACTION_UP or
        // ACTION_CANCEL, which sends the stop code.
        return true;
    }

    @Override
    public void onClick(View v) {
        // next and back each start the target activity, then finish this one and set the slide
        // direction.
        switch (v.getId()) {
            case R.id.next:
                intent.setClass(this, AddComfort2.class);
                startActivity(intent);
                this.finish();
                this.overridePendingTransition(R.anim.next_in, R.anim.next_out);
                break;
            case R.id.back:
                // Back returns to the screen that matches the current creation or editing mode in
                // NewType.
                switch (globalVariable.NewType){
                    case "new":
                        intent.setClass(this, AddItem.class);
                        break;
                    case "new_timer":
                        intent.setClass(this, AddTimer.class);
                        break;
                    case "edit":
                        intent.setClass(this, Home1.class);
                        break;
                    case "routines_new":
                    case "routines_edit":
                        intent.setClass(this, AddRoutine1.class);
                        break;
                }
                startActivity(intent);
                this.finish();
                this.overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
            case R.id.head_btn:
                SelectType(1);
                break;
            case R.id.foot_btn:
                SelectType(2);
                break;
            case R.id.lumbar_btn:
                SelectType(3);
                break;
        }

    }

    /**
     * Clears all three buttons, then highlights the chosen one and loads its label value into the
     * display and the bar. The labels always hold text written with String.valueOf, so parsing
     * them succeeds.
     */
    private void SelectType(int x){
        Selected = x;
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
                seekBar.setProgress(Integer.valueOf(head_value.getText().toString()));
                break;
            case 2:
                foot_btn.setBackgroundResource(R.drawable.corners_button);
                foot_btn.setTextColor(Color.WHITE);
                now.setText(foot_value.getText().toString());
                seekBar.setProgress(Integer.valueOf(foot_value.getText().toString()));
                break;
            case 3:
                lumbar_btn.setBackgroundResource(R.drawable.corners_button);
                lumbar_btn.setTextColor(Color.WHITE);
                now.setText(lumbar_value.getText().toString());
                seekBar.setProgress(Integer.valueOf(lumbar_value.getText().toString()));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the on-screen back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back.performClick();
        }
        return false;
    }

    /**
     * Created with the Activity on the main thread, so the messages posted from the Timer thread
     * and the controller callbacks update views there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1, posted when the summed position changes, shows the selected part's
                // live value and moves the second marker to it. It then resets both tick counters,
                // so the settle countdown restarts from the latest motion.
                case 1:
                    switch (Selected){
                        case 1:
                            head_value.setText(String.valueOf(Control().Head));
                            now.setText(String.valueOf(Control().Head));
                            seekBar.setSecondprogress(Control().Head);
                            break;
                        case 2:
                            foot_value.setText(String.valueOf(Control().Foot));
                            now.setText(String.valueOf(Control().Foot));
                            seekBar.setSecondprogress(Control().Foot);
                            break;
                        case 3:
                            lumbar_value.setText(String.valueOf(Control().Lumbar));
                            now.setText(String.valueOf(Control().Lumbar));
                            seekBar.setSecondprogress(Control().Lumbar);
                            break;
                    }
                    SeekCount = 0;
                    SeekCount2 = 0;
                    break;
                // Message 2 arrives every tick and steps the alpha pulse. It reverses direction on
                // reaching 255 or 0.
                case 2:

                    if(Alpha>=255){
                        flash = false;
                    }else if(Alpha<=0){
                        flash = true;
                    }
                    if(flash){
                        Alpha = Alpha+5;
                    }else{
                        Alpha = Alpha-5;
                    }
                    seekBar.setAlpha(Alpha);

                    break;
                case 3:
                    // Message 3 ends tracking. It cancels the task and timer and leaves a fresh,
                    // unscheduled Timer that the next drag release replaces. It also resets the
                    // counters and alpha and snaps the bar back to the selected part's current
                    // position in blue.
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
                            seekBar.setProgress(Control().Head);
                            break;
                        case 2:
                            seekBar.setProgress(Control().Foot);
                            break;
                        case 3:
                            seekBar.setProgress(Control().Lumbar);
                            break;
                    }
                    // Later settles wait 200 ticks instead of 100.
                    FullScreen.setVisibility(View.GONE);
                    Timeout = 200;
                    break;
                // Messages 10, 11 and 12 come from LinearListener. They always update the part's
                // label, update the main display only if that part is selected, and move the bar
                // only while add or sub is held.
                case 10:
                    int h = Control().Head;
                    head_value.setText(String.valueOf(h));
                    if(Selected == 1){
                        now.setText(String.valueOf(h));
                    }
                    if(LongClick){
                        seekBar.setProgress(h);
                        seekBar.setSecondprogress(h);
                        seekBar.setThirdprogress(h);
                    }
                    break;
                case 11:
                    int f = Control().Foot;
                    foot_value.setText(String.valueOf(f));
                    if(Selected == 2){
                        now.setText(String.valueOf(f));
                    }
                    if(LongClick){
                        seekBar.setProgress(f);
                        seekBar.setSecondprogress(f);
                        seekBar.setThirdprogress(f);
                    }
                    break;
                case 12:
                    int l = Control().Lumbar;
                    lumbar_value.setText(String.valueOf(l));
                    if(Selected == 3){
                        now.setText(String.valueOf(l));
                    }
                    if(LongClick){
                        seekBar.setProgress(l);
                        seekBar.setSecondprogress(l);
                        seekBar.setThirdprogress(l);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the Timer thread every 10 ms while tracking. It reads positions, may resend the
     * target, and posts every view change to the Handler.
     */
    public class SeekBarCount extends TimerTask{

        @Override
        public void run() {
            // Changes are detected through the sum of the three positions, so one part moving from
            // 30 to 31 shifts the sum by one and counts as motion.
            int data = Control().Head+Control().Foot+Control().Lumbar;
            SeekCount2++;
            // On type 108 the last absolute target, once a drag has set one, is resent every 45
            // ticks, about 450 ms, while the timer runs. Lumbar is not repeated here; type 108
            // hides the lumbar controls.
            if(Control().ServiceType()==108 && SeekCount2>=45 && !RepeatValue.isEmpty()){
                // The resend counter restarts here, giving one resend per 45 ticks.
                SeekCount2 = 0;
                switch (Selected){
                    case 1:
                        globalVariable.mBLEControl1.SendData("HEAD",RepeatValue);
                        globalVariable.mBLEControl2.SendData("HEAD",RepeatValue);
                        break;
                    case 2:
                        globalVariable.mBLEControl1.SendData("FOOT",RepeatValue);
                        globalVariable.mBLEControl2.SendData("FOOT",RepeatValue);
                        break;
                }
            }

            // A changed sum posts message 1. Otherwise the idle count grows, and from Timeout
            // onward each tick posts message 3 until that message runs and resets SeekCount.
            if(data!=NowValue){
                NowValue = data;
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }else{
                SeekCount++;
                if(SeekCount>= Timeout){
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);

                }
            }


            // The pulse message is posted on every tick, whether or not the position changed.
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

}
