/*
 * A screen for adjusting head and foot levels, picking a massage wave and a timer slot, and
 * sending the chosen values to two BLE bed controllers. onCreate scales the layout and calls
 * initView. initView binds the views, registers this activity as their listener, attaches a wave
 * listener to whichever controller Control() would pick, and seeds the widgets from that
 * controller's stored values. Most user commands go to both controllers, and wave-listener
 * callbacks post Handler messages that redraw the widgets. A long press starts a 500 ms repeating
 * TimerTask, and a touch-up or cancel posts message 1, which stops it and builds a fresh Timer.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click, long-click and touch listener, so each button is told apart by
 * view id inside onClick and TimerCount.run.
 */
public class AddComfort2 extends Activity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * One Intent is reused for every navigation, and setClass retargets it before each
	 * startActivity.
	 */
	Intent intent = new Intent();
	/**
	 * Replaced with a new Timer after every long press ends, because a cancelled java.util.Timer
	 * refuses any further schedule call.
	 */
	private Timer timer = new Timer();
	/**
	 * A TimerTask can be scheduled only once, so onLongClick and handler message 1 each create a
	 * fresh TimerCount before it can be scheduled again.
	 */
	private TimerCount timercount = new TimerCount();
	private RelativeLayout point3, point4;
	private GlobalVariable globalVariable;
	private ImageView head_add, head_sub, foot_add, foot_sub, back;
	private TextView next, full_body, stop, head_value, foot_value, timer1, timer2, timer3, timer4, timer5, wave1,
			wave2, wave3, wave4;
	private SeekBar head_seekbar, foot_seekbar;
	
	/**
	 * Holds the view id of the button being long-pressed; TimerCount.run reads it on the timer
	 * thread to decide which level to step.
	 */
	private int LongClickID = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcomfort2);
		FixScale.initial(AddComfort2.this);
		FixScale.changeAllViewSize(findViewById(R.id.addcomfort2));
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops any running long-press repeat so no commands keep going out after the screen is
		// gone.
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		// Must run first, because every line below reads controllers or NewType through
		// globalVariable.
		initGlobalVariable();
		
		point3=(RelativeLayout)findViewById(R.id.point3);
		point4=(RelativeLayout)findViewById(R.id.point4);
		
		next = (TextView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		full_body = (TextView) findViewById(R.id.full_body);
		stop = (TextView) findViewById(R.id.stop);
		head_value = (TextView) findViewById(R.id.head_value);
		foot_value = (TextView) findViewById(R.id.foot_value);


		wave1 = (TextView) findViewById(R.id.wave1);
		wave2 = (TextView) findViewById(R.id.wave2);
		wave3 = (TextView) findViewById(R.id.wave3);
		wave4 = (TextView) findViewById(R.id.wave4);
		timer1 = (TextView) findViewById(R.id.timer1);
		timer2 = (TextView) findViewById(R.id.timer2);
		timer3 = (TextView) findViewById(R.id.timer3);
		timer4 = (TextView) findViewById(R.id.timer4);
		timer5 = (TextView) findViewById(R.id.timer5);

		head_seekbar = (SeekBar) findViewById(R.id.head_seekbar);
		foot_seekbar = (SeekBar) findViewById(R.id.foot_seekbar);
		head_add = (ImageView) findViewById(R.id.head_add);
		head_sub = (ImageView) findViewById(R.id.head_sub);
		foot_add = (ImageView) findViewById(R.id.foot_add);
		foot_sub = (ImageView) findViewById(R.id.foot_sub);

		full_body.setOnClickListener(this);
		stop.setOnClickListener(this);
		wave1.setOnClickListener(this);
		wave2.setOnClickListener(this);
		wave3.setOnClickListener(this);
		wave4.setOnClickListener(this);
		head_add.setOnClickListener(this);
		head_add.setOnLongClickListener(this);
		head_add.setOnTouchListener(this);
		head_sub.setOnClickListener(this);
		head_sub.setOnLongClickListener(this);
		head_sub.setOnTouchListener(this);
		foot_add.setOnClickListener(this);
		foot_add.setOnLongClickListener(this);
		foot_add.setOnTouchListener(this);
		foot_sub.setOnClickListener(this);
		foot_sub.setOnLongClickListener(this);
		foot_sub.setOnTouchListener(this);
		timer1.setOnClickListener(this);
		timer2.setOnClickListener(this);
		timer3.setOnClickListener(this);
		timer4.setOnClickListener(this);
		timer5.setOnClickListener(this);
		
		// Dragging only updates the number label; the level is sent once, when the finger lifts in
		// onStopTrackingTouch.
		head_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
			int progress = 0;
	
            @Override    
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {   
            	head_value.setText(String.valueOf(progress));
            }    
    
            @Override    
            public void onStartTrackingTouch(SeekBar seekBar) {  
            }    
    
            @Override    
            public void onStopTrackingTouch(SeekBar seekBar) {    
            	// Seek bar units are scaled by 6 before sending; for example, progress 4 becomes
            	// 24 and is passed to dec2Hex.
            	progress = seekBar.getProgress()*6;
    			String hex = globalVariable.dec2Hex(progress);			
    			System.out.println("HEAD_WAVE:"+hex);
    			// Both controllers receive the same command, whichever one is enabled.
    			globalVariable.mBLEControl1.SendData("HEAD_WAVE", hex);
                globalVariable.mBLEControl2.SendData("HEAD_WAVE", hex);   
            }    
        });     
		foot_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
			int progress = 0;
	
            @Override    
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {   
            	foot_value.setText(String.valueOf(progress));
            }    
    
            @Override    
            public void onStartTrackingTouch(SeekBar seekBar) {  
            }    
    
            @Override    
            public void onStopTrackingTouch(SeekBar seekBar) {    
            	// Same scaling as the head bar: progress 7 sends 42 as FOOT_WAVE.
            	progress = seekBar.getProgress()*6;
    			String hex = globalVariable.dec2Hex(progress);			
    			System.out.println("HEAD_WAVE:"+hex);
    			globalVariable.mBLEControl1.SendData("FOOT_WAVE", hex);
                globalVariable.mBLEControl2.SendData("FOOT_WAVE", hex);   
            }    
        });     
		// This is only a warning; the screen still loads and still calls SendData on both
		// controllers.
		if(globalVariable.mBLEControl1.isConnect()==false && globalVariable.mBLEControl2.isConnect()==false)
		{
			globalVariable.ShowError("No Bed Connected", "Please connect to a bed for full functionality.");
		}
		
		// 既有連線的，Enable要關掉
		if(globalVariable.mBLEControl2.isConnect())
			globalVariable.mBLEControl2.setEnableListener(false);
		// 設定Listener
		if(globalVariable.mBLEControl1.Enable()){
			// Controller 1 gets the wave listener whenever it is enabled; controller 2 is used
			// only when controller 1 is not, which matches the order Control() uses.
			globalVariable.mBLEControl1.setOnWaveListener(WaveListener);
		}
		else if(globalVariable.mBLEControl2.isConnect() && globalVariable.mBLEControl2.Enable()){
			globalVariable.mBLEControl2.setEnableListener(true);
			globalVariable.mBLEControl2.setOnWaveListener(WaveListener);
		}
		
		// The stored levels are divided by 6 to get seek bar units; for example, a Head_Wave of 30
		// shows as 3, and integer division drops any remainder.
		ChangeHead(Control().Head_Wave/6);
		ChangeFoot(Control().Foot_Wave/6);
		ChangeWave(Control().Massage_Wave);
		// NewType selects which progress dot is visible. Values other than these five leave both
		// dots as the layout set them.
		switch(globalVariable.NewType){
		case "new":
		case "new_timer":
		case "edit":
		case "routines_edit":
			point3.setVisibility(View.VISIBLE);
			break;
		case "routines_new":
			point4.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	/**
	 * Chooses the controller whose stored values drive the display: controller 1 if enabled,
	 * otherwise controller 2 if it is connected and enabled, otherwise controller 1 again, so
	 * callers always get one of the two.
	 */
	private BLEControl Control(){
		if(globalVariable.mBLEControl1.Enable())
			return globalVariable.mBLEControl1;
		else if(globalVariable.mBLEControl2.isConnect() && globalVariable.mBLEControl2.Enable())
			return globalVariable.mBLEControl2;
		else
			return globalVariable.mBLEControl1;
	}
	private void initGlobalVariable() {
		globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.InitialView(this , this);
		// Records this screen's name in the shared application object.
		globalVariable.Page = "AddComfort2";
	}
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		// An up or cancel event ends a long-press repeat through handler message 1. Returning
		// false leaves the event unconsumed so the click and long-click listeners still see it.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}		
			return false;
	}	
	/**
	 * Runs on the Timer's background thread and only sends commands; it never touches views, so
	 * the seek bars move only through handler messages.
	 */
	public class TimerCount extends TimerTask{
        public void run(){
        	
        	switch(LongClickID){
        	case R.id.head_add:
        		// Head_Wave is not changed here, so each tick resends Head_Wave+6 unless the
        		// controller's stored value changes between ticks.
        		if(Control().Head_Wave<60)
        		{
        			String hex = globalVariable.dec2Hex(Control().Head_Wave+6);			
                    globalVariable.mBLEControl1.SendData("HEAD_WAVE", hex);
                    globalVariable.mBLEControl2.SendData("HEAD_WAVE", hex);                   
        		}
        		break;
        	case R.id.head_sub:
        		// The lower bound is checked before subtracting; a stored 6 sends 0, and a stored
        		// 0 sends nothing.
        		if(Control().Head_Wave>0)
        		{
                    String hex = globalVariable.dec2Hex(Control().Head_Wave-6);			
                    globalVariable.mBLEControl1.SendData("HEAD_WAVE", hex);
                    globalVariable.mBLEControl2.SendData("HEAD_WAVE", hex);        		}
        		break;
        	case R.id.foot_add:
        		// The foot steps use the same 6-per-step rule and 0 to 60 bounds as the head.
        		if(Control().Foot_Wave<60)
        		{
        			String hex = globalVariable.dec2Hex(Control().Foot_Wave+6);			
                    globalVariable.mBLEControl1.SendData("FOOT_WAVE", hex);
                    globalVariable.mBLEControl2.SendData("FOOT_WAVE", hex);              		
        		}
        		break;
        	case R.id.foot_sub:
        		if(Control().Foot_Wave>0)
        		{
        			String hex = globalVariable.dec2Hex(Control().Foot_Wave-6);			
        			globalVariable.mBLEControl1.SendData("FOOT_WAVE", hex);
        			globalVariable.mBLEControl2.SendData("FOOT_WAVE", hex);        		}
        		break;
        	}
        }
	}
	// 注册的Listener
	private BLEControl.OnWaveListener WaveListener=new BLEControl.OnWaveListener(){

		// Callbacks only post a message, so the widget changes run on the handler's thread. The
		// no-argument Handler binds to the thread that builds this activity.
		@Override
		public void ReadHead(){
			Message message = new Message();
			message.what = 10;
			handler.sendMessage(message);
		}

		@Override
		public void ReadFoot(){
			Message message = new Message();
			message.what = 11;
			handler.sendMessage(message);		
		}

		@Override
		public void ReadMassage(){
			Message message = new Message();
			message.what = 12;
			handler.sendMessage(message);		
		}
		
	};	
	/**
	 * Message 1 stops the long-press repeat; messages 10, 11 and 12 refresh head, foot and wave
	 * from Control().
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// Order matters. The old task is cancelled and a new one is made ready for the
					// next long press, then the old Timer is purged and cancelled and replaced so
					// a later schedule call succeeds.
					timercount.cancel();
					timercount = new TimerCount();
					timer.purge();
					timer.cancel();
					timer = new Timer();
				} catch (Exception e) {
					e.printStackTrace();
				}				
				break;	
			case 10:
				ChangeHead(Control().Head_Wave/6);
				break;
			case 11:
				ChangeFoot(Control().Foot_Wave/6);
				break;
			case 12:
				ChangeWave(Control().Massage_Wave);
				break;
			}

		}
	};
	@Override
	public boolean onLongClick(View v) {
		// The button id is saved before scheduling so the first tick, 500 ms later, knows what to
		// step; ticks then repeat every 500 ms.
		LongClickID = v.getId();
		timercount = new TimerCount();
		timer.schedule(timercount, 500, 500);
		// Returning true consumes the long press, so the button's onClick does not also fire when
		// it is released.
		return true;
	}
	@Override
	public void onClick(View v) {
		System.out.println("onClick");
		int WhichNext=0;
		switch (v.getId()) {
		case R.id.back:
			intent.setClass(AddComfort2.this, AddComfort1.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
			break;
		case R.id.next:
			// NewType decides the next screen: the four editing modes go to AddComfort3, and
			// routines_new goes to AddRoutine2.
			switch(globalVariable.NewType){
			case "new":WhichNext = 0;break;
			case "new_timer":WhichNext = 1;break;
			case "edit":WhichNext = 2;break;
			case "routines_edit":WhichNext = 3;break;
			case "routines_new":WhichNext = 4;break;
			default:WhichNext = -1;break;		
			}
			
			switch(WhichNext){
			case 0:
			case 1:
			case 2:
			case 3:
				intent.setClass(AddComfort2.this, AddComfort3.class);		
				break;
			case 4:
				intent.setClass(AddComfort2.this, AddRoutine2.class);	
					break;
			}
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.next_in,R.anim.next_out);
			break;
		case R.id.full_body:
			// ChangeWave(0) clears every wave highlight, including full_body's, so full_body is
			// re-highlighted right after. Head and foot show 5 on screen only; no level command is
			// sent.
			ChangeWave(0);
			full_body.setBackgroundResource(R.drawable.corners_button);
			full_body.setTextColor(0xffffffff);
			globalVariable.mBLEControl1.SendData("FULL_BODY", "01");
			globalVariable.mBLEControl2.SendData("FULL_BODY", "01");
			ChangeHead(5);
			ChangeFoot(5);
			break;
		case R.id.stop:
			// Stop sends wave 00 and resets the timer, wave, head and foot displays to zero. The
			// head and foot levels are reset on screen only.
			globalVariable.mBLEControl1.SendData("MASSAGE_WAVE", "00");
			globalVariable.mBLEControl2.SendData("MASSAGE_WAVE", "00");
			ChangeTimer(0);
			ChangeWave(0);
			ChangeHead(0);
			ChangeFoot(0);
			break;
		case R.id.wave1:
			globalVariable.mBLEControl1.SendData("MASSAGE_WAVE", "01");
			globalVariable.mBLEControl2.SendData("MASSAGE_WAVE", "01");
			ChangeWave(1);
			break;
		case R.id.wave2:
			globalVariable.mBLEControl1.SendData("MASSAGE_WAVE", "02");
			globalVariable.mBLEControl2.SendData("MASSAGE_WAVE", "02");
			ChangeWave(2);
			break;
		case R.id.wave3:
			globalVariable.mBLEControl1.SendData("MASSAGE_WAVE", "03");
			globalVariable.mBLEControl2.SendData("MASSAGE_WAVE", "03");
			ChangeWave(3);
			break;
		case R.id.wave4:
			globalVariable.mBLEControl1.SendData("MASSAGE_WAVE", "04");
			globalVariable.mBLEControl2.SendData("MASSAGE_WAVE", "04");
			ChangeWave(4);
			break;
		case R.id.head_add:
			// A single tap steps one unit and, unlike the long press, updates the seek bar
			// immediately. For example, a Head_Wave of 54 sends 60 and shows 10, and at 60 nothing
			// happens.
			if(Control().Head_Wave<60)
			{
				String hex = globalVariable.dec2Hex(Control().Head_Wave+6);			
				ChangeHead((Control().Head_Wave+6)/6);
                globalVariable.mBLEControl1.SendData("HEAD_WAVE", hex);
                globalVariable.mBLEControl2.SendData("HEAD_WAVE", hex);                  
    		}
			break;
		case R.id.head_sub:
			// A Head_Wave of 12 sends 6 and shows 1.
			if(Control().Head_Wave>0)
			{
                String hex = globalVariable.dec2Hex(Control().Head_Wave-6);			
				ChangeHead((Control().Head_Wave-6)/6);
                globalVariable.mBLEControl1.SendData("HEAD_WAVE", hex);
                globalVariable.mBLEControl2.SendData("HEAD_WAVE", hex);                 
    		}
			break;
		case R.id.foot_add:
			if(Control().Foot_Wave<60)
			{
				// The foot add button mirrors head_add, stepping by 6 up to 60.
				String hex = globalVariable.dec2Hex(Control().Foot_Wave+6);			
				ChangeFoot((Control().Foot_Wave+6)/6);
                globalVariable.mBLEControl1.SendData("FOOT_WAVE", hex);
                globalVariable.mBLEControl2.SendData("FOOT_WAVE", hex);                     			}
			break;
		case R.id.foot_sub:
			if(Control().Foot_Wave>0)
			{
                // The foot sub button mirrors head_sub, stepping by 6 down to 0.
                String hex = globalVariable.dec2Hex(Control().Foot_Wave-6);			
				ChangeFoot((Control().Foot_Wave-6)/6);
				globalVariable.mBLEControl1.SendData("FOOT_WAVE", hex);
                globalVariable.mBLEControl2.SendData("FOOT_WAVE", hex);                     
    		}
			break;
		case R.id.btn1:
			intent.setClass(AddComfort2.this, Home1.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn2:
			intent.setClass(AddComfort2.this, Home2.class);
			startActivity(intent);
			finish();

			break;
		case R.id.btn3:
		
			break;
		case R.id.btn4:
			intent.setClass(AddComfort2.this, Home4.class);
			startActivity(intent);
			finish();
			break;
		// The timer buttons only change highlighting; no timer command is sent from this screen.
		case R.id.timer1:
			ChangeTimer(1);
			break;
		case R.id.timer2:
			ChangeTimer(2);
			break;
		case R.id.timer3:
			ChangeTimer(3);
			break;
		case R.id.timer4:
			ChangeTimer(4);
			break;
		case R.id.timer5:
			ChangeTimer(5);
			break;
			
		}
	}

	/**
	 * Takes seek bar units. setProgress may also trigger onProgressChanged, which writes the
	 * label; the explicit setText keeps the label right when the progress does not change.
	 */
	private void ChangeHead(int i){
		head_seekbar.setProgress(i);
		head_value.setText(String.valueOf(i));
	}
	private void ChangeFoot(int i){
		foot_seekbar.setProgress(i);
		foot_value.setText(String.valueOf(i));
	}
	/**
	 * Resets full_body and all four wave buttons to white with blue text, then highlights only
	 * wave i. A 0 or any value outside 1 to 4 leaves all of them unhighlighted.
	 */
	private void ChangeWave(int i){

		full_body.setBackgroundResource(R.drawable.corners_button_white);
		full_body.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		wave1.setBackgroundResource(R.drawable.corners_button_white);
		wave1.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		wave2.setBackgroundResource(R.drawable.corners_button_white);
		wave2.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		wave3.setBackgroundResource(R.drawable.corners_button_white);
		wave3.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		wave4.setBackgroundResource(R.drawable.corners_button_white);
		wave4.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		switch(i){
		case 1:
			wave1.setBackgroundResource(R.drawable.corners_button);
			wave1.setTextColor(0xffffffff);
			break;
		case 2:
			wave2.setBackgroundResource(R.drawable.corners_button);
			wave2.setTextColor(0xffffffff);
			break;
		case 3:
			wave3.setBackgroundResource(R.drawable.corners_button);
			wave3.setTextColor(0xffffffff);
			break;
		case 4:
			wave4.setBackgroundResource(R.drawable.corners_button);
			wave4.setTextColor(0xffffffff);
			break;
			
		}

	}
	/**
	 * Same reset-then-highlight pattern for the five timer buttons; 0 clears all of them.
	 */
	private void ChangeTimer(int i){
		timer1.setBackgroundResource(R.drawable.corners_button_white);
		timer1.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		timer2.setBackgroundResource(R.drawable.corners_button_white);
		timer2.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		timer3.setBackgroundResource(R.drawable.corners_button_white);
		timer3.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		timer4.setBackgroundResource(R.drawable.corners_button_white);
		timer4.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		timer5.setBackgroundResource(R.drawable.corners_button_white);
		timer5.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		
		switch(i){
		case 1:
			timer1.setBackgroundResource(R.drawable.corners_button);
			timer1.setTextColor(0xffffffff);
			break;
		case 2:
			timer2.setBackgroundResource(R.drawable.corners_button);
			timer2.setTextColor(0xffffffff);
			break;
		case 3:
			timer3.setBackgroundResource(R.drawable.corners_button);
			timer3.setTextColor(0xffffffff);
			break;
		case 4:
			timer4.setBackgroundResource(R.drawable.corners_button);
			timer4.setTextColor(0xffffffff);
			break;
		case 5:
			timer5.setBackgroundResource(R.drawable.corners_button);
			timer5.setTextColor(0xffffffff);
			break;
			
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key reuses the on-screen back button's click path, returning to
		// AddComfort1 with the reverse animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back.performClick();
		}
		return false;
	}
}
