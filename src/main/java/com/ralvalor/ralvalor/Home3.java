/*
 * Drives a control screen that adjusts head and foot levels, massage wave patterns and a countdown
 * timer on one or two BLE controllers held by the application object. User taps, long presses and
 * seekbar drags become SendData calls on both controllers. Control() picks which controller's
 * Head_Wave, Foot_Wave and Massage_Wave fields mirror the screen. Controller callbacks and the
 * repeat timer post numbered messages to the handler, so the UI refresh and timer cleanup run on
 * the main thread. Those message codes (1, 10, 11, 12, 500) are the contract between the
 * listeners, the touch handlers and the handler.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.ralvalor.BLEControl.OnTimerListener;
import com.ralvalor.ralvalor.BLEControl.OnWaveListener;

import java.util.Timer;
import java.util.TimerTask;

public class Home3 extends Activity implements OnClickListener ,OnLongClickListener,OnTouchListener{
	
	/**
	 * Reused for every page switch in onClick; only its target class changes before each
	 * startActivity.
	 */
	Intent intent = new Intent();
	private TextView full_body,stop,head_value,foot_value;
	private TextView wave1,wave2,wave3,wave4;
	private TextView timer1,timer2,timer3,timer4,timer5;
	private SeekBar head_seekbar,foot_seekbar;
	private RelativeLayout btn1,btn2,btn3,btn4;
	private ImageView head_add,head_sub,foot_add,foot_sub;
	private GlobalVariable globalVariable;
    /**
     * Counts back presses; the first shows a toast and any later one closes the activity.
     */
    private int BackCount=0;
    
    /**
     * Drives the repeat while a plus or minus image is held. It is replaced after each cancel,
     * because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer timer = new Timer();
	private TimerCount timercount = new TimerCount();
	/**
	 * View id of the image being held; TimerCount switches on it to pick which level to step and
	 * in which direction.
	 */
	private int LongClickID=0;
	
	/**
	 * SendMassage and SendMassageCount step through the two TIMER sends that follow ChangeTimer,
	 * one per Complete callback, as handled by message 500.
	 */
	private Boolean SendMassage=false;
	private Boolean SendTimer=false;
	private int SendMassageCount=0;
	
	/**
	 * Progress captured when a head seekbar drag starts, so a drag that ends where it began sends
	 * nothing.
	 */
	private int OldSeekbar=0;
	/**
	 * Minutes-style preset chosen in ChangeTimer (10, 15, 20, 25 or 30, or 0 for none), later
	 * passed through dec2Hex into the TIMER payloads.
	 */
	private int Countdown=0;
	
	/**
	 * Controller callbacks may arrive off the main thread, so each one only posts a message code
	 * (10 head, 11 foot, 12 wave) and the handler does the view work.
	 */
	private OnWaveListener WaveListener=new OnWaveListener() {
		
		@Override
		public void ReadHead() {
			Message message = new Message();
			message.what=10;
			handler.sendMessage(message);
		}
		
		@Override
		public void ReadFoot() {
			Message message = new Message();
			message.what=11;
			handler.sendMessage(message);
		}
		
		@Override
		public void ReadMassage() {
			Message message = new Message();
			message.what=12;
			handler.sendMessage(message);
		}
	};
	
	/**
	 * Each Complete callback posts code 500, which advances the TIMER send sequence started by
	 * ChangeTimer.
	 */
	private OnTimerListener TimerListener=new OnTimerListener() {
		
		@Override
		public void Complete() {
			Message message = new Message();
			message.what=500;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home3);
		// Scaling is applied to the whole layout before initView looks up the child views.
		FixScale.initial(this);
	    FixScale.changeAllViewSize(findViewById(R.id.home3));
		initView();
	}
	
	private void initView(){
		initGlobalVariable();
		full_body=(TextView) findViewById(R.id.full_body);
		stop=(TextView) findViewById(R.id.stop);
		head_value=(TextView) findViewById(R.id.head_value);
		foot_value=(TextView) findViewById(R.id.foot_value);
		wave1=(TextView) findViewById(R.id.wave1);
		wave2=(TextView) findViewById(R.id.wave2);
		wave3=(TextView) findViewById(R.id.wave3);
		wave4=(TextView) findViewById(R.id.wave4);
		timer1=(TextView) findViewById(R.id.timer1);
		timer2=(TextView) findViewById(R.id.timer2);
		timer3=(TextView) findViewById(R.id.timer3);
		timer4=(TextView) findViewById(R.id.timer4);
		timer5=(TextView) findViewById(R.id.timer5);
		head_seekbar=(SeekBar) findViewById(R.id.head_seekbar);
		foot_seekbar=(SeekBar) findViewById(R.id.foot_seekbar);
		head_add=(ImageView) findViewById(R.id.head_add);
		head_sub=(ImageView) findViewById(R.id.head_sub);
		foot_add=(ImageView) findViewById(R.id.foot_add);
		foot_sub=(ImageView) findViewById(R.id.foot_sub);
		btn1=(RelativeLayout) findViewById(R.id.btn1);
		btn2=(RelativeLayout) findViewById(R.id.btn2);
		btn3=(RelativeLayout) findViewById(R.id.btn3);
		btn4=(RelativeLayout) findViewById(R.id.btn4);
		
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
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		
		// Seekbar progress is the level in steps; the value sent is progress times 6. For example,
		// progress 4 sends the dec2Hex form of 24. Setting progress from code does not fire
		// onStopTrackingTouch, so ChangeHead never triggers a send here.
		head_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(OldSeekbar!=seekBar.getProgress()){
					String WaveL=globalVariable.dec2Hex(seekBar.getProgress()*6);
					System.out.println("HEAD_WAVE:"+WaveL);
					globalVariable.mBLEControl1.SendData("HEAD_WAVE", WaveL);
					globalVariable.mBLEControl2.SendData("HEAD_WAVE", WaveL);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				OldSeekbar=seekBar.getProgress();
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				head_value.setText(String.valueOf(progress));
			}
		});
		
		// Unlike the head seekbar, this one sends on every drag release, even when the progress
		// did not change.
		foot_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				String WaveL=globalVariable.dec2Hex(seekBar.getProgress()*6);
				System.out.println("HEAD_WAVE:"+WaveL);
				globalVariable.mBLEControl1.SendData("FOOT_WAVE", WaveL);
				globalVariable.mBLEControl2.SendData("FOOT_WAVE", WaveL);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				foot_value.setText(String.valueOf(progress));
			}
		});
		
		// Only a warning is shown; the page still builds, and Control() falls back to
		// mBLEControl1.
		if(!globalVariable.mBLEControl1.isConnect()&&!globalVariable.mBLEControl2.isConnect())
			globalVariable.ShowError("No Bed Connected", "Please connect to a bed for full functionality.");
		
		// mBLEControl2's listener is switched off first and only switched back on below when it is
		// the controller chosen. The selection rules match Control().
		if(globalVariable.mBLEControl2.isConnect())
			globalVariable.mBLEControl2.setEnableListener(false);
		
		if(globalVariable.mBLEControl1.Enable()){
			globalVariable.mBLEControl1.setOnWaveListener(WaveListener);
			globalVariable.mBLEControl1.setOnTimerListener(TimerListener);
		}else if(globalVariable.mBLEControl2.isConnect()&&globalVariable.mBLEControl2.Enable()){
			globalVariable.mBLEControl2.setEnableListener(true);
			globalVariable.mBLEControl2.setOnWaveListener(WaveListener);
			globalVariable.mBLEControl2.setOnTimerListener(TimerListener);
		}
		
		// Stored levels are in units of 6, so dividing gives the seekbar step; for example,
		// Head_Wave 30 shows as 5.
		ChangeHead(Control().Head_Wave/6);
		ChangeFoot(Control().Foot_Wave/6);
		ChangeWave(Control().Massage_Wave);
	}
	
	
	/**
	 * Returns mBLEControl1 when it is enabled, otherwise mBLEControl2 when that one is connected
	 * and enabled, otherwise mBLEControl1 again. Every read and write of the mirrored level fields
	 * goes through this choice.
	 */
	private BLEControl Control(){
		if(globalVariable.mBLEControl1.Enable()){
			return globalVariable.mBLEControl1;
		}else if(globalVariable.mBLEControl2.isConnect()&&globalVariable.mBLEControl2.Enable()){
			return globalVariable.mBLEControl2;
		}
		return globalVariable.mBLEControl1;
	}
	
	private void initGlobalVariable(){
		// The application object is cast to GlobalVariable, so the app's manifest must declare
		// that class as its Application.
		globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.InitialView(this, this);
		globalVariable.Page="Home3";
    }
	
	/**
	 * Runs every 500 ms on the Timer thread while a plus or minus image is held. It sends one step
	 * of 6 past the current level, within 0 to 60, to both controllers. It does not touch views or
	 * the stored level; the display only changes when a wave callback posts message 10 or 11.
	 */
	public class TimerCount extends TimerTask {
		@Override
		public void run() {
			switch (LongClickID) {
			case R.id.foot_add:
				if(Control().Foot_Wave<60){
					String Wave=globalVariable.dec2Hex(Control().Foot_Wave+6);
					globalVariable.mBLEControl1.SendData("FOOT_WAVE", Wave);
					globalVariable.mBLEControl2.SendData("FOOT_WAVE", Wave);
				}
				break;
			case R.id.foot_sub:
				if(Control().Foot_Wave>0){
					String Wave=globalVariable.dec2Hex(Control().Foot_Wave-6);
					globalVariable.mBLEControl1.SendData("FOOT_WAVE", Wave);
					globalVariable.mBLEControl2.SendData("FOOT_WAVE", Wave);
				}
				break;
			case R.id.head_add:
				if(Control().Head_Wave<60){
					String Wave=globalVariable.dec2Hex(Control().Head_Wave+6);
					globalVariable.mBLEControl1.SendData("HEAD_WAVE", Wave);
					globalVariable.mBLEControl2.SendData("HEAD_WAVE", Wave);
				}
				break;
			case R.id.head_sub:
				if(Control().Head_Wave>0){
					String Wave=globalVariable.dec2Hex(Control().Head_Wave-6);
					globalVariable.mBLEControl1.SendData("HEAD_WAVE", Wave);
					globalVariable.mBLEControl2.SendData("HEAD_WAVE", Wave);
				}
				break;
			}
		}
	}
	
	/**
	 * Runs on the main thread. Code 1 stops a long-press repeat, 10–12 refresh the UI from
	 * Control(), and 500 handles timer completion.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					try {
						// A TimerTask cannot be scheduled twice, so a fresh TimerCount is made.
						// The Timer is also cancelled and recreated, so the next long press has a
						// usable timer.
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
				case 500:
					// After ChangeTimer sets count 0, the first Complete sends the payload
					// starting "0102000000" and the second sends the one starting "0102010000",
					// then clears SendMassage. Any later Complete only clears SendTimer.
					if(SendMassage==true){
						switch (SendMassageCount) {
						case 0:
							globalVariable.mBLEControl1.SendData("TIMER", "0102000000"+globalVariable.dec2Hex(Countdown)+"0000");
							globalVariable.mBLEControl2.SendData("TIMER", "0102000000"+globalVariable.dec2Hex(Countdown)+"0000");
							break;
						case 1:
							globalVariable.mBLEControl1.SendData("TIMER", "0102010000"+globalVariable.dec2Hex(Countdown)+"0000");
							globalVariable.mBLEControl2.SendData("TIMER", "0102010000"+globalVariable.dec2Hex(Countdown)+"0000");
							SendMassage=false;
							break;
						}
						SendMassageCount++;
					}else if(SendTimer){
						SendTimer=false;
					}
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Releasing or cancelling a touch on a plus or minus image posts code 1 to stop the
		// repeat. Returning false lets the view still deliver its click and long click.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Repeats start after 500 ms and recur every 500 ms. Returning true consumes the long
		// press, so no onClick follows on release.
		LongClickID=v.getId();
		timercount = new TimerCount();
		timer.schedule(timercount, 500, 500);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_add:
			// The bound of 60 keeps the level at most 10 seekbar steps; from 54, a tap sends 60
			// and shows 10. The UI and the stored field update at once, ahead of any device
			// callback.
			if(Control().Head_Wave<60){
				String WaveL=globalVariable.dec2Hex(Control().Head_Wave+6);
				ChangeHead((Control().Head_Wave+6)/6);
				globalVariable.mBLEControl1.SendData("HEAD_WAVE", WaveL);
				globalVariable.mBLEControl2.SendData("HEAD_WAVE", WaveL);
			}
			break;
		case R.id.head_sub:
			// Guarded by greater than 0; from 6, a tap sends 0 and shows 0.
			if(Control().Head_Wave>0){
				String WaveL=globalVariable.dec2Hex(Control().Head_Wave-6);
				ChangeHead((Control().Head_Wave-6)/6);
				globalVariable.mBLEControl1.SendData("HEAD_WAVE", WaveL);
				globalVariable.mBLEControl2.SendData("HEAD_WAVE", WaveL);
			}
			break;
		case R.id.foot_add:
			if(Control().Foot_Wave<60){
				String WaveL=globalVariable.dec2Hex(Control().Foot_Wave+6);
				ChangeFoot((Control().Foot_Wave+6)/6);
				globalVariable.mBLEControl1.SendData("FOOT_WAVE", WaveL);
				globalVariable.mBLEControl2.SendData("FOOT_WAVE", WaveL);
			}
			break;
		case R.id.foot_sub:
			if(Control().Foot_Wave>0){
				String WaveL=globalVariable.dec2Hex(Control().Foot_Wave-6);
				ChangeFoot((Control().Foot_Wave-6)/6);
				globalVariable.mBLEControl1.SendData("FOOT_WAVE", WaveL);
				globalVariable.mBLEControl2.SendData("FOOT_WAVE", WaveL);
			}
			break;
		// Each wave button sends its two-digit number and highlights only that button through
		// ChangeWave.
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
		// ChangeWave(0) clears every highlight before full_body is highlighted. Head and foot are
		// set to step 5 (stored 30) only on this screen and in the mirrored fields; no HEAD_WAVE
		// or FOOT_WAVE is sent.
		case R.id.full_body:
			ChangeWave(0);
			full_body.setBackgroundResource(R.drawable.corners_button);
			full_body.setTextColor(Color.WHITE);
			globalVariable.mBLEControl1.SendData("FULL_BODY", "01");
			globalVariable.mBLEControl2.SendData("FULL_BODY", "01");
			ChangeHead(5);
			ChangeFoot(5);
			break;
		case R.id.btn1:
			intent.setClass(this, Home1.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn2:
			intent.setClass(this, Home2.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn3:
			// btn3 leads to this page, so tapping it does nothing.
			break;
		case R.id.btn4:
			intent.setClass(this, Home4.class);
			startActivity(intent);
			finish();
			break;
		// Only MASSAGE_WAVE 00 is sent for the levels. ChangeTimer(0) leaves no timer highlighted
		// but still sends TIMER 02 and restarts the send sequence with Countdown 0. ChangeHead(0)
		// and ChangeFoot(0) reset only the local display and the mirrored fields.
		case R.id.stop:
			globalVariable.mBLEControl1.SendData("MASSAGE_WAVE", "00");
			globalVariable.mBLEControl2.SendData("MASSAGE_WAVE", "00");
			ChangeTimer(0);
			ChangeWave(0);
			ChangeHead(0);
			ChangeFoot(0);
			break;
		}
	}
	
	/**
	 * setProgress also fires onProgressChanged, which writes the same text. The stored field is
	 * kept at six times the step, so the result matches the scale used for sending.
	 */
	private void ChangeHead(int Progress) {
		head_seekbar.setProgress(Progress);
		head_value.setText(String.valueOf(Progress));
		Control().Head_Wave=Progress*6;
	}
	
	private void ChangeFoot(int Progress) {
		foot_seekbar.setProgress(Progress);
		foot_value.setText(String.valueOf(Progress));
		Control().Foot_Wave=Progress*6;
	}
	
	/**
	 * All five buttons are reset to the unselected style first, so any id outside 1–4 (such as 0)
	 * leaves none highlighted. full_body is reset too and is re-highlighted only by its own click.
	 */
	private void ChangeWave(int id) {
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
		switch (id) {
		case 1:
			wave1.setBackgroundResource(R.drawable.corners_button);
			wave1.setTextColor(Color.WHITE);
			break;
		case 2:
			wave2.setBackgroundResource(R.drawable.corners_button);
			wave2.setTextColor(Color.WHITE);
			break;
		case 3:
			wave3.setBackgroundResource(R.drawable.corners_button);
			wave3.setTextColor(Color.WHITE);
			break;
		case 4:
			wave4.setBackgroundResource(R.drawable.corners_button);
			wave4.setTextColor(Color.WHITE);
			break;
		}
	}
	
	/**
	 * Countdown is zeroed first, so an id outside 1–5 sends a zero countdown later. The flags set
	 * at the end arm the message-500 sequence before TIMER 02 goes out.
	 */
	private void ChangeTimer(int id) {
		Countdown=0;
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
		switch (id) {
		case 1:
			Countdown=10;
			timer1.setBackgroundResource(R.drawable.corners_button);
			timer1.setTextColor(Color.WHITE);
			break;
		case 2:
			Countdown=15;
			timer2.setBackgroundResource(R.drawable.corners_button);
			timer2.setTextColor(Color.WHITE);
			break;
		case 3:
			Countdown=20;
			timer3.setBackgroundResource(R.drawable.corners_button);
			timer3.setTextColor(Color.WHITE);
			break;
		case 4:
			Countdown=25;
			timer4.setBackgroundResource(R.drawable.corners_button);
			timer4.setTextColor(Color.WHITE);
			break;
		case 5:
			Countdown=30;
			timer5.setBackgroundResource(R.drawable.corners_button);
			timer5.setTextColor(Color.WHITE);
			break;
		}
		SendMassage=true;
		SendMassageCount=0;
		SendTimer=true;
		globalVariable.mBLEControl1.SendData("TIMER", "02");
		globalVariable.mBLEControl2.SendData("TIMER", "02");
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {				
		// Only the back key is consumed; returning false lets other keys take their default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(BackCount==0){
				BackCount++;
				Toast.makeText(this, getString(R.string.CloseApp), Toast.LENGTH_LONG).show();
			}else{
				finish();
			}
			return true;
		}		
		return false;
    }
}
