/*
 * Lets the user pick a step's length in minutes with a slider and plus/minus buttons, then hands
 * the value back through the shared GlobalVariable. NewType, set by the screen that opened this
 * one, chooses the labels, the preset value and where save and back lead. routines_new goes on to
 * AddComfort3, routines_save appends routineSetting and the minutes as a new step, and
 * routines_timer overwrites the minutes of step NewID. A tap moves the value by 1. Holding a
 * button starts a Timer whose task posts messages to handler, which steps by 2 on the main thread
 * until the touch ends.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Context;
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

public class AddRoutine2 extends Activity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	private RelativeLayout point3, point4;
	private TextView title;
	private ImageView minute_add, minute_sub, back;
	private SeekBar minute_seekbar;
	private TextView minute_value, save;

	Context context;
	Intent intent = new Intent();
	private GlobalVariable globalVariable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addroutine2);
		FixScale.initial(AddRoutine2.this);
		FixScale.changeAllViewSize(this.findViewById(R.id.addroutine2));
		initView();
	}

	private void initView() {
		context = AddRoutine2.this;
		initGlobalVariable();
		title = (TextView) findViewById(R.id.title);
		point3 = (RelativeLayout) findViewById(R.id.point3);
		point4 = (RelativeLayout) findViewById(R.id.point4);
		minute_add = (ImageView) findViewById(R.id.minute_add);
		minute_sub = (ImageView) findViewById(R.id.minute_sub);
		minute_seekbar = (SeekBar) findViewById(R.id.minute_seekbar);
		minute_value = (TextView) findViewById(R.id.minute_value);
		save = (TextView) findViewById(R.id.save);
		back = (ImageView) findViewById(R.id.back);
		minute_add.setOnClickListener(this);
		minute_add.setOnLongClickListener(this);
		minute_add.setOnTouchListener(this);
		minute_sub.setOnClickListener(this);
		minute_sub.setOnLongClickListener(this);
		minute_sub.setOnTouchListener(this);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		minute_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						System.out.println("onStopTrackingTouch");
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Runs for changes made by setProgress from the buttons and handler too,
						// so the label follows the slider.
						minute_value.setText(String.valueOf(progress) + " Min.");
					}
				});

		switch (globalVariable.NewType) {
		case "routines_new":
			save.setText("Next");
			point3.setVisibility(View.VISIBLE);
			break;
		case "routines_save":
			save.setText("Save");

			point4.setVisibility(View.VISIBLE);
			break;
		case "routines_timer":
			title.setText("Routine");
			// Preloads the slider with the step's current minutes; NewID is the row position
			// AddRoutine1 stored.
			minute_seekbar.setProgress(globalVariable.routineTimes
					.get(globalVariable.NewID));
			break;
		}
	}

	private void initGlobalVariable() {
		globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.InitialView(this, this);
		globalVariable.Page = "AddRoutine2";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minute_add:
			int progress1 = minute_seekbar.getProgress();
			// A tap adds or removes one minute and stays within 0 to 60; at a limit the tap
			// changes nothing.
			if (progress1 < 60) {
				progress1++;
				if (progress1 >= 60)
					progress1 = 60;
				minute_seekbar.setProgress(progress1);
				minute_value.setText(String.valueOf(progress1) + " Min.");
			}
			break;
		case R.id.minute_sub:
			int progress = minute_seekbar.getProgress();
			if (progress > 0) {
				progress--;
				if (progress < 0)
					progress = 0;
				minute_seekbar.setProgress(progress);
				minute_value.setText(String.valueOf(progress) + " Min.");
			}
			break;
		case R.id.save:
			// The chosen minutes are stored before branching, so each NewType case reads
			// routineTime.
			globalVariable.routineTime = minute_seekbar.getProgress();
			switch (globalVariable.NewType) {
			case "routines_new":
				intent.setClass(this, AddComfort3.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.next_in, R.anim.next_out);
				break;
			case "routines_save":
				System.out.println("routines_save");
				System.out.println("globalVariable.routineSetting:"
						+ globalVariable.routineSetting);
				System.out.println("globalVariable.routineTime:"
						+ globalVariable.routineTime);
				// Appending to both parallel lists together keeps the new setting and its minutes
				// at the same index, and AddRoutine1 then shows them as a new row.
				globalVariable.routineComfortSettings
						.add(globalVariable.routineSetting);
				globalVariable.routineTimes.add(globalVariable.routineTime);
				intent.setClass(this, AddRoutine1.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.previous_in,
						R.anim.previous_out);
				break;
			case "routines_timer":
				System.out.println("routines_timer:"+ globalVariable.NewID+">"+globalVariable.routineTime);
				// Replaces only the minutes and leaves the step's setting as it was.
				globalVariable.routineTimes.set(globalVariable.NewID,globalVariable.routineTime);
				intent.setClass(this, AddRoutine1.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.previous_in,
						R.anim.previous_out);
				break;
			}

			break;
		case R.id.back:
			// Back returns to the screen that led here for each NewType.
			switch (globalVariable.NewType) {
			case "routines_new":
				intent.setClass(this, AddComfort2.class);
				break;
			case "routines_save":
				intent.setClass(this, AddRoutine_Saved.class);
				break;
			case "routines_timer":
				intent.setClass(this, AddRoutine1.class);
				break;
			}

			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.previous_in,
					R.anim.previous_out);
			break;

		}
	}

	// repeats the +/- step while a button is held down
	public class TimerCount extends TimerTask {

		/**
		 * Runs on the Timer's background thread, so it only posts message 2 or 3 according to the
		 * held button. The view changes happen in handler on the main thread.
		 */
		@Override
		public void run() {
			Message message = new Message();
			switch (LongClickID) {
			case R.id.minute_add:
				message.what = 2;
				handler.sendMessage(message);
				break;
			case R.id.minute_sub:
				message.what = 3;
				handler.sendMessage(message);
				break;
			}
		}

	}

	/**
	 * Id of the button being held; TimerCount reads it on each tick.
	 */
	private int LongClickID = 0;
	private Timer timer = new Timer();
	private TimerCount timercount = new TimerCount();

	@Override
	public boolean onLongClick(View v) {
		LongClickID = v.getId();
		timercount = new TimerCount();
		// The first repeat comes after 500 ms, then every 500 ms. Returning true keeps the long
		// press from also firing onClick.
		timer.schedule(timercount, 500, 500);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Release or cancel stops the repeat through message 1. Returning false lets the view's
		// own click and long-click handling go on.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// stop the repeating timer on release
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
		return false;
	}

	/**
	 * Created on the main thread while the activity is constructed, so its cases may update the
	 * slider and label.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int progress;
			switch (msg.what) {

			case 1:
				// A cancelled Timer cannot schedule again, so a fresh Timer and TimerCount are
				// made ready for the next long press.
				try {
					timercount.cancel();
					timercount = new TimerCount();
					timer.purge();
					timer.cancel();
					timer = new Timer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Held steps move by 2 and clamp at the ends: 59 becomes 61 and is set to 60, and
				// 1 becomes -1 and is set to 0.
				progress = minute_seekbar.getProgress();
				if (progress < 60) {
					progress+=2;
					if (progress >= 60)
						progress = 60;
					minute_seekbar.setProgress(progress);
					minute_value.setText(String.valueOf(progress) + " Min.");
				}

				break;
			case 3:
				progress = minute_seekbar.getProgress();
				if (progress > 0) {
					progress-=2;
					if (progress < 0)
						progress = 0;
					minute_seekbar.setProgress(progress);
					minute_value.setText(String.valueOf(progress) + " Min.");
				}
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key reuses the back button's routing.
			back.performClick();
		}
		return false;
	}

}
