/*
 * Shows the stored timers from the shared application object in a swipeable list and turns them
 * into scheduled actions. initView wires up the list, its Delete and Edit swipe actions and the
 * navigation buttons, then calls SetAlarm. SetAlarm cancels earlier notification broadcasts and,
 * for one BLE service type, rebuilds the BLE command queue from each enabled timer. Deleting or
 * enabling a timer goes through the handler, which writes to the Parse "Alarm" class when logged
 * in and to the local alarm table otherwise, then updates alarmList. Row positions in the adapter
 * equal indexes in globalVariable.alarmList, and every row action depends on that.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Clicks on the add label and the tab buttons are all routed to onClick.
 */
public class Home4 extends Activity implements View.OnClickListener {
	Context context;
	
	private SwipeMenuListView listview;
	/**
	 * Adapter filled by ResetList with one ObjectId per alarm, in alarmList order; it is
	 * constructed with the handler below.
	 */
	private TimerList timerList;
	private TextView add;
	private RelativeLayout btn1, btn2, btn3, btn4;
    
    private GlobalVariable globalVariable;
    /**
     * One Intent is reused by every navigation on this screen; each use only resets its target
     * class with setClass before startActivity.
     */
    Intent intent = new Intent();
    
    /**
     * Counts back presses: the first press only warns, the second closes the screen (see
     * onKeyDown).
     */
    private int BackCount = 0;
    /**
     * Row index chosen by the Delete swipe action and read by handler message 1000; it stays -1
     * until a Delete is chosen.
     */
    private int DeleteNumber = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home4);
		
		// FixScale.initial is called before any resizing and before initView, whose swipe item
		// widths read FixScale.GetScale().
		FixScale.initial(this);
		FixScale.changeAllViewSize(findViewById(R.id.home4));
		
		initView();
	} 
	


	private void initView()
	{
		context = this;
		// Runs before anything else here because TimerList, ResetList and SetAlarm all read
		// globalVariable.
		initGlobalVariable();

		add = (TextView)findViewById(R.id.add);
		btn1 = (RelativeLayout)findViewById(R.id.btn1);
		btn2 = (RelativeLayout)findViewById(R.id.btn2);
		btn3 = (RelativeLayout)findViewById(R.id.btn3);
		btn4 = (RelativeLayout)findViewById(R.id.btn4);

		add.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);


		timerList = new TimerList(globalVariable,handler);
		ResetList();

		
		listview = (SwipeMenuListView)findViewById(R.id.listview);

		
		listview.setAdapter(timerList);
		
	            // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds each row's menu: Delete is added first and Edit second, so index 0 is Delete
            // and index 1 is Edit.
            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xbe, 0x1e,0x2d)));
                // set item width
                deleteItem.setWidth((int)(240*FixScale.GetScale()));
                // set item title
                deleteItem.setTitle("Delete");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xf2, 0x9b,0x32)));
                // set item width
                openItem.setWidth((int)(165*FixScale.GetScale()));
                // set item title
                openItem.setTitle("Edit");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(deleteItem);
                menu.addMenuItem(openItem);

            }
        };

        // set creator
        listview.setMenuCreator(creator);

        // step 2. listener item click event
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                System.out.println("onMenuItemClick");
                // The action is chosen by the item's title text, so the titles set in the creator
                // must match these case labels exactly; any other title only closes the menu.
                switch (menu.getMenuItem(index).getTitle()) {
                	case "Delete":
                		System.out.println("Delete");
                		// Deletion is not done here but through handler message 1000, which reads
                		// this stored position.
                		DeleteNumber = position;
                		Message message = new Message();
                		message.what = 1000;
                		handler.sendMessage(message);
                		break;
                	
                	case "Edit":
                		System.out.println("Edit");
                        globalVariable.TimerType = "edit";
						// The row position doubles as the alarmList index, which ResetList keeps
						// true; finish() removes this screen from the back stack after AddTimer
						// starts.
						globalVariable.TimerID = position;
                        intent.setClass(context, AddTimer.class);
                		startActivity(intent);
                		finish();
                		overridePendingTransition(R.anim.top_next_in, R.anim.top_next_out);
                		break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

		// DelayTime is reset before SetAlarm runs, each time this screen is created.
		globalVariable.DelayTime = 0;
		SetAlarm();

	}
	
	private void initGlobalVariable()
	{
        // The Application object is cast to GlobalVariable, which holds the alarm, routine and
        // comfort setting lists and the BLE queues for the whole app.
        globalVariable = (GlobalVariable)getApplicationContext();
        globalVariable.InitialView(this, this);
        globalVariable.Page = "Home4";
	}
	
	/**
	 * 1000 deletes the alarm at DeleteNumber, then posts 1001 with that alarm to drop it from
	 * alarmList and refresh the rows. 1 flips Enabled for the alarm at index arg1.
	 */
	public Handler handler = new Handler()
	{
		// Created as a field of the activity, so this Handler runs on the main thread's looper;
		// the delete callback posts 1001 back here instead of changing the list itself.
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 1000:
				{
					// The Alarm object is captured now so that 1001 removes this exact object with
					// remove(Object), even if indexes shift while the Parse delete is running.
					final GlobalVariable.Alarm alarm = globalVariable.alarmList.get(DeleteNumber);
					if(globalVariable.login)
					{
						ParseObject po = new ParseObject("Alarm");
						try
						{
							// If setting the id throws, the exception is only printed and the
							// delete is still sent.
							po.setObjectId(globalVariable.alarmList.get(DeleteNumber).ObjectId);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						// On a Parse error the failure is only logged and the timer stays in
						// alarmList and on screen; only success posts 1001.
						po.deleteInBackground(new DeleteCallback()
						{
							@Override
							public void done(ParseException e)
							{
								if(e != null)
								{
									System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
								}
								else
								{
									Message message = new Message();
									message.what = 1001;
									message.obj = alarm;
									handler.sendMessage(message);
								}
							}
						});
					}
					else
					{
						// Offline, the row of the local alarm table whose id equals the alarm's
						// ObjectId is deleted, and 1001 is posted straight away.
						globalVariable.execSQL("delete from alarm where id = '" + globalVariable.alarmList.get(DeleteNumber).ObjectId + "' ");
					
						Message message = new Message();
						message.what = 1001;
						message.obj = alarm;
						handler.sendMessage(message);
					}
					break;
				}
				case 1001:
				{
					// remove(Object) matches by equals; ResetList then rebuilds the rows so
					// positions match alarmList again.
					globalVariable.alarmList.remove(msg.obj);

					ResetList();

					break;
				}
				case 1:
				{	
					int id = msg.arg1;

					// The new state is the opposite of the current one; e.g. an enabled timer
					// becomes false.
					Boolean b = !globalVariable.alarmList.get(id).Enabled;
					if(globalVariable.login)
					{
						final ParseObject po = new ParseObject("Alarm");
			        	try
						{
			        		po.setObjectId(globalVariable.alarmList.get(id).ObjectId);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						po.put("Enabled", b);    	
						po.saveInBackground(new SaveCallback()
					  	{
				        	@Override
							public void done(ParseException e)
				        	{
				        		if (e != null)
				        		{
				        			System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
				        		}
				        		else
				        		{
				        			System.out.println("po.getObjectId():" + po.getObjectId());
									// alarmList is updated only after the cloud save succeeds,
									// reading the value back from the saved object; on failure the
									// timer keeps its old state.
									globalVariable.alarmList.get(id).Enabled = (Boolean)po.get("Enabled");
				        		}
				        	}
						});
					}
					else
					{
						// Offline, the Boolean is written as the text 'true' or 'false', and
						// alarmList is updated at once without waiting.
						globalVariable.execSQL("update alarm set Enabled = '" + b + "' where id = '" + globalVariable.alarmList.get(id).ObjectId + "' ");
						globalVariable.alarmList.get(id).Enabled = b;
					}

				}
			}
		}
	};

	/**
	 * Rebuilds the adapter from alarmList in order, so row n shows alarmList element n; an empty
	 * list leaves an empty view.
	 */
	private void ResetList()
	{
		timerList.clearIem();
		for(int i=0;i<globalVariable.alarmList.size();i++)
		{
			timerList.addItem(globalVariable.alarmList.get(i).ObjectId);
		}
		timerList.notifyDataSetChanged();
	}

	/**
	 * Earlier notification broadcasts are cancelled on every run. The BLE queue and new broadcasts
	 * are built only when the active BLE control reports service type 110; otherwise nothing is
	 * rescheduled.
	 */
	private void SetAlarm()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

		// Request codes 0 to 29 are cancelled. A "None" timer below uses its alarmList index as
		// request code, so the next run cancels it here when that index is below 30.
		for(int i=0;i<30;i++)
		{
			PendingIntent pIntent = PendingIntent.getBroadcast(this, i, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(pIntent);
		}

		if(Control().ServiceType() == 110) {
			// The three queue lists are cleared and appended together, one entry each per command,
			// which keeps them the same length.
			globalVariable.BLEQueueName.clear();
			globalVariable.BLEQueueData.clear();
			globalVariable.BLEQueueTime.clear();

			// The queue starts with a TIMER command carrying "02" ahead of any per-timer commands.
			globalVariable.BLEQueueName.add("TIMER");
			globalVariable.BLEQueueData.add("02");
			globalVariable.BLEQueueTime.add(0);

			for(int i=0;i<globalVariable.alarmList.size();i++)
			{
				long time = 0;
				Calendar cal = Calendar.getInstance();
				Calendar scal = Calendar.getInstance();
				try
				{
					// Formatting and re-parsing with this second-precision pattern drops
					// milliseconds from the stored time.
					cal.setTimeInMillis(sdf.parse(sdf.format(globalVariable.alarmList.get(i).Time)).getTime());
					// The stored time of day is taken on today's date.
					cal.set(scal.get(Calendar.YEAR), scal.get(Calendar.MONTH), scal.get(Calendar.DAY_OF_MONTH));
					
					// This is today's weekday, because the date was just set to today.
					int DayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
					// Seconds from now until the timer's time today; e.g. now 22:00 and a 07:00
					// timer give -54000.
					time = (cal.getTime().getTime() - scal.getTime().getTime()) / 1000;
					// A time still ahead today counts only if today is in the timer's Days. A time
					// already passed, or exactly now (0), goes to the tomorrow branch.
					if(time > 0) {
						if (!globalVariable.alarmList.get(i).Days.contains(GetWeekday(DayOfWeek))) {
							time = 0;
						}
					}else {
						// The timer fires tomorrow if tomorrow is selected; e.g. -54000 + 86400 =
						// 32400 seconds. GetWeekday maps Saturday plus one (8) to Sunday.
						if (globalVariable.alarmList.get(i).Days.contains(GetWeekday(DayOfWeek + 1))) {
							time = time + 24 * 60 * 60;
						} else {
							time = 0;
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					time = 0;
				}
				// Alarms switched off, whose time could not be parsed, or that are not due on a
				// selected day, are skipped.
				if(time > 0 && globalVariable.alarmList.get(i).Enabled)
				{
					// Type picks the action: a phone notification for "None", or BLE commands
					// built from a comfort setting, either directly or through a routine's first
					// comfort setting. Any other type adds nothing.
					switch(globalVariable.alarmList.get(i).Type)
					{
						case "None":
							Calendar mCal = Calendar.getInstance();
							mCal.setTimeInMillis(System.currentTimeMillis());
							// Fires the notification time seconds from now, the moment computed
							// above.
							mCal.add(Calendar.SECOND, (int)time);

							Intent intent = new Intent();
							intent.setClass(this, com.ralvalor.ralvalor.NotificationReceiver.class);
							// FLAG_UPDATE_CURRENT with request code i replaces any pending
							// broadcast for the same slot.
							PendingIntent pIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							am.set(AlarmManager.RTC_WAKEUP, mCal.getTimeInMillis(), pIntent);

							break;

						case "ComfortSetting":

							// Only the first comfort setting with a matching ObjectId is used; if
							// none matches, this timer sends no BLE commands.
							for (int j = 0; j < globalVariable.comfortSettingList.size(); j++) {
								if (globalVariable.comfortSettingList.get(j).ObjectId.equals(globalVariable.alarmList.get(i).ComfortSetting)) {
									// hour holds whole minutes here; they are split into hours and
									// minutes, and the leftover seconds come from time; e.g. 3725
									// s gives 62 minutes, h=1, m=2, s=5.
									long hour = time / 60;
									int h = (int) Math.floor((double) hour / 60);
									int m = (int) Math.floor((double) hour % 60);
									int s = (int) (time % 60);
									System.out.println("hour:" + h + " minute:" + m + " second:" + s);
									//傳送命令到BLE
									String mStr = globalVariable.dec2Hex(140 + i);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).HeadPosValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).FootPosValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).LumbarPosValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).HeadMassageValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).FootMassageValue);
									mStr = mStr + globalVariable.dec2Hex(h);
									mStr = mStr + globalVariable.dec2Hex(m);
									mStr = mStr + globalVariable.dec2Hex(s);
									mStr = mStr + "00";

									globalVariable.BLEQueueName.add("PRESETS");
									globalVariable.BLEQueueData.add(mStr);
									globalVariable.BLEQueueTime.add(0);

									// The paired TIMER command carries the index plus 12 and the
									// same h, m and s.
									mStr = "0103";
									mStr = mStr + globalVariable.dec2Hex(i + 12);
									mStr = mStr + "00";
									mStr = mStr + globalVariable.dec2Hex(h);
									mStr = mStr + globalVariable.dec2Hex(m);
									mStr = mStr + globalVariable.dec2Hex(s);
									mStr = mStr + "00";

									globalVariable.BLEQueueName.add("TIMER");
									globalVariable.BLEQueueData.add(mStr);
									globalVariable.BLEQueueTime.add(0);
									break;
								}
							}

							break;

						case "Routine":

							for (int j = 0; j < globalVariable.routineList.size(); j++) {
								if (globalVariable.routineList.get(j).ObjectId.equals(globalVariable.alarmList.get(i).Routine)) {
									boolean find = false;
									for (int k = 0; k < globalVariable.comfortSettingList.size(); k++) {
										if (globalVariable.comfortSettingList.get(k).ObjectId.equals(globalVariable.routineList.get(j).ComfortSettings.get(0))) {
											// This overwrites the shared
											// globalVariable.comfortSetting, which the commands
											// below read; if several settings match, the last one
											// wins.
											globalVariable.comfortSetting = globalVariable.comfortSettingList.get(k);
											find = true;
										}
									}
									if (!find) {
										// no matching comfort setting: stop scheduling further alarms
										i = 99;
										break;
									}
									// Same time split and command layout as the ComfortSetting
									// case.
									long hour = time / 60;
									int h = (int) Math.floor((double) hour / 60);
									int m = (int) Math.floor((double) hour % 60);
									int s = (int) (time % 60);
									System.out.println("hour:" + h + " minute:" + m + " second:" + s);
									//傳送命令到BLE
									String mStr = globalVariable.dec2Hex(140 + i);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSetting.HeadPosValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSetting.FootPosValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSetting.LumbarPosValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSetting.HeadMassageValue);
									mStr = mStr + globalVariable.dec2Hex(globalVariable.comfortSetting.FootMassageValue);
									mStr = mStr + globalVariable.dec2Hex(h);
									mStr = mStr + globalVariable.dec2Hex(m);
									mStr = mStr + globalVariable.dec2Hex(s);
									mStr = mStr + "00";

									globalVariable.BLEQueueName.add("PRESETS");
									globalVariable.BLEQueueData.add(mStr);
									globalVariable.BLEQueueTime.add(0);

									mStr = "0103";
									mStr = mStr + globalVariable.dec2Hex(i + 12);
									mStr = mStr + "00";
									mStr = mStr + globalVariable.dec2Hex(h);
									mStr = mStr + globalVariable.dec2Hex(m);
									mStr = mStr + globalVariable.dec2Hex(s);
									mStr = mStr + "00";

									globalVariable.BLEQueueName.add("TIMER");
									globalVariable.BLEQueueData.add(mStr);
									globalVariable.BLEQueueTime.add(0);
									break;
								}
							}
							break;
					}
				}
			}
			// Called after the queue is complete, even when no timer added a command.
			globalVariable.StartRoutine();
		}
	}
	
	/**
	 * Picks the BLE control to query: the first if it reports Enable(), else the second if it is
	 * connected and enabled, else the first anyway.
	 */
	private BLEControl Control()
	{
		if(globalVariable.mBLEControl1.Enable())
		{
			return globalVariable.mBLEControl1;
		}
		else
		{
			if(globalVariable.mBLEControl2.isConnect())
			{
				if(globalVariable.mBLEControl2.Enable())
				{
					return globalVariable.mBLEControl2;
				}
			}
			return globalVariable.mBLEControl1;
		}
	}



	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.add:				
				// Adding a timer needs at least one connected bed link; editing from the swipe
				// menu has no such check.
				if(globalVariable.mBLEControl1.isConnect() || globalVariable.mBLEControl2.isConnect())
				{
					globalVariable.TimerType = "new";
					intent.setClass(this, AddTimer.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.top_next_in, R.anim.top_next_out);
				}
				else
				{
					globalVariable.ShowError("No Bed Connected", "Please connect to a bed to use this feature.");
				}
				break;

			// Tab buttons open another screen and finish this one.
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
				intent.setClass(this, Home3.class);
				startActivity(intent);
				finish();
				break;

		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// BackCount is never reset in this class, so after the first warning any later back
			// press closes the screen. Other keys return false and are left to default handling.
			if(BackCount == 0)
			{
				BackCount++;
				Toast.makeText(this, getString(R.string.CloseApp), Toast.LENGTH_LONG).show();
			}
			else
				finish();
			return true;
		}
		return false;
	}

	/**
	 * Turns a Calendar DAY_OF_WEEK value (1 = Sunday to 7 = Saturday) into the English day name
	 * matched against an alarm's Days. 8 and 9 wrap to Sunday and Monday, and any other value
	 * gives an empty string.
	 */
	private String GetWeekday(int DayOfWeek) {
		String Weekday = "";
		switch (DayOfWeek) {

			case 1:
				Weekday = "Sunday";
				break;

			case 2:
				Weekday = "Monday";
				break;

			case 3:
				Weekday = "Tuesday";
				break;

			case 4:
				Weekday = "Wednesday";
				break;

			case 5:
				Weekday = "Thursday";
				break;

			case 6:
				Weekday = "Friday";
				break;

			case 7:
				Weekday = "Saturday";
				break;

			case 8:
				Weekday = "Sunday";
				break;

			case 9:
				Weekday = "Monday";
				break;
		}
		return Weekday;
	}
}
