/*
 * Screen for creating or editing a timed alarm: the user picks a time, a set of weekdays and an
 * optional comfort setting or routine. Save stores the alarm and, on success, returns to Home4.
 * The shared application object supplies several things: whether this is a new or edited alarm
 * (TimerType, TimerID), the comfort and routine lists that fill the two wheel pickers, and the
 * alarmList that is updated after a save. initView builds the wheels and, when editing, copies the
 * stored alarm into the picker, day buttons and selection fields; onClick and ChangeType then
 * change that state as the user taps. Save writes through Parse when the user is logged in and
 * through local SQL otherwise, then mirrors the result into alarmList.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.aigestudio.wheelpicker.WheelPicker;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddTimer extends Activity implements View.OnClickListener {

	Context context;
	private GlobalVariable globalVariable;
	private TextView save, comfort_select, routines_select, btn_none,
			btn_comfort, btn_routines, day0, day1, day2, day3, day4, day5, day6;
	private ImageView back, img_comfort, img_routines;
	/**
	 * Reused for every navigation to Home4, AddComfort1 and AddRoutine1; each use only sets its
	 * target class before starting it.
	 */
	Intent intent = new Intent();
	private TimePicker timePicker;
	
	/**
	 * Overlays holding the two wheels; while either is visible, Save does nothing and the matching
	 * type button confirms the wheel's choice in ChangeType.
	 */
	private RelativeLayout pop_comfort,pop_routines;
	private WheelPicker comfortdata,routinesdata;

	private Switch everyday;

	/**
	 * Day flags, 1 when selected and 0 otherwise, for Sunday (d0) through Saturday (d6); a sum of
	 * 7 means every day and is what keeps the everyday switch in step.
	 */
	private int d0, d1, d2, d3, d4, d5, d6;
	
	/**
	 * Alarm type written on save: "None", "ComfortSetting" or "Routine", or in edit mode whatever
	 * type the stored alarm had.
	 */
	private String SelectType = "None";
	private List<String> SelectDays = new ArrayList<String>();
	/**
	 * "NA" marks no selection; confirming a wheel sets one of these two IDs and resets the other
	 * to "NA".
	 */
	private String SelectComfortID = "NA";
	private String SelectRoutinesID = "NA";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtimer);
		
		// Scaling runs after setContentView so the addtimer root and its children exist to be
		// resized.
		FixScale.initial(this);
		FixScale.changeAllViewSize(findViewById(R.id.addtimer));
		
		initView();

	}

	private void initView() {
		context = this;
		// Must come before the wheels are filled and edit data is read, since both use
		// globalVariable.
		initGlobalVariable();

		timePicker = (TimePicker) findViewById(R.id.timePicker);
		// Matches the picker to the device's 12- or 24-hour setting.
		if (DateFormat.is24HourFormat(this)) {
			timePicker.setIs24HourView(true);
		} else {
			timePicker.setIs24HourView(false);
		}

		save = (TextView) findViewById(R.id.save);
		back = (ImageView) findViewById(R.id.back);
		
		pop_comfort = (RelativeLayout) findViewById(R.id.pop_comfort);
		pop_routines = (RelativeLayout) findViewById(R.id.pop_routines);
		comfortdata = (WheelPicker) findViewById(R.id.comfortdata);
		routinesdata = (WheelPicker) findViewById(R.id.routinesdata);
		
		btn_none = (TextView) findViewById(R.id.btn_none);
		comfort_select = (TextView) findViewById(R.id.comfort_select);
		routines_select = (TextView) findViewById(R.id.routines_select);
		btn_comfort = (TextView) findViewById(R.id.btn_comfort);
		btn_routines = (TextView) findViewById(R.id.btn_routines);
		img_comfort = (ImageView) findViewById(R.id.img_comfort);
		img_routines = (ImageView) findViewById(R.id.img_routines);
		
		day0 = (TextView) findViewById(R.id.day0);
		day1 = (TextView) findViewById(R.id.day1);
		day2 = (TextView) findViewById(R.id.day2);
		day3 = (TextView) findViewById(R.id.day3);
		day4 = (TextView) findViewById(R.id.day4);
		day5 = (TextView) findViewById(R.id.day5);
		day6 = (TextView) findViewById(R.id.day6);

		everyday = (Switch) findViewById(R.id.everyday);

		btn_none.setOnClickListener(this);
		btn_comfort.setOnClickListener(this);
		btn_routines.setOnClickListener(this);
		
		day0.setOnClickListener(this);
		day1.setOnClickListener(this);
		day2.setOnClickListener(this);
		day3.setOnClickListener(this);
		day4.setOnClickListener(this);
		day5.setOnClickListener(this);
		day6.setOnClickListener(this);

		save.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// Position 0 of each wheel is the "Create New" entry and position p > 0 maps to list index
		// p - 1; ChangeType relies on this offset. With three comfort settings the wheel holds
		// four items and position 2 is comfortSettingList.get(1).
		List<String> datas = new ArrayList<String>();
		
		datas.add("Create New");
		for(int i=0;i<globalVariable.comfortSettingList.size();i++) {
			datas.add(globalVariable.comfortSettingList.get(i).Name);
		}
		comfortdata.setData(datas);
		// The listener is empty; the chosen row is read only when ChangeType confirms it through
		// getCurrentItemPosition.
		comfortdata.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
            	
            }
        });
		
		datas = new ArrayList<String>();
		datas.add("Create New");
		for(int i=0;i<globalVariable.routineList.size();i++) {
			datas.add(globalVariable.routineList.get(i).Name);
		}		
		routinesdata.setData(datas);
		routinesdata.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
            	
            }
        });
		comfortdata.setSelectedItemPosition(0);
		routinesdata.setSelectedItemPosition(0);
		
		// Starts with no days selected; the new or edit branch below then sets them.
		d0 = 0;
		d1 = 0;
		d2 = 0;
		d3 = 0;
		d4 = 0;
		d5 = 0;
		d6 = 0;

		// Checking the switch marks all seven days selected; unchecking does nothing here. Day
		// flags are cleared only by tapping a day button, which in turn unchecks the switch.
		everyday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					day0.setBackgroundResource(R.drawable.corners_button);
					day0.setTextColor(Color.WHITE);
					d0 = 1;
					day1.setBackgroundResource(R.drawable.corners_button);
					day1.setTextColor(Color.WHITE);
					d1 = 1;
					day2.setBackgroundResource(R.drawable.corners_button);
					day2.setTextColor(Color.WHITE);
					d2 = 1;
					day3.setBackgroundResource(R.drawable.corners_button);
					day3.setTextColor(Color.WHITE);
					d3 = 1;
					day4.setBackgroundResource(R.drawable.corners_button);
					day4.setTextColor(Color.WHITE);
					d4 = 1;
					day5.setBackgroundResource(R.drawable.corners_button);
					day5.setTextColor(Color.WHITE);
					d5 = 1;
					day6.setBackgroundResource(R.drawable.corners_button);
					day6.setTextColor(Color.WHITE);
					d6 = 1;
				}
			}
		});

		// The listener is registered above first, so checking the switch for a new timer also
		// selects every day.
		if (globalVariable.TimerType.equals("new")) {
			everyday.setChecked(true);
		} else if (globalVariable.TimerType.equals("edit")) {
			// Formatting the stored time as HHmm gives a fixed four-digit string, e.g. 07:05
			// becomes "0705", so characters 0-1 are the hour (7) and 2-3 the minute (5).
			SimpleDateFormat sdFormat = new SimpleDateFormat("HHmm");
			String mytime = sdFormat.format(globalVariable.alarmList
					.get(globalVariable.TimerID).Time);
			timePicker.setCurrentHour(Integer.valueOf(mytime.substring(0, 2)));
			timePicker.setCurrentMinute(Integer
					.valueOf(mytime.substring(2, 4)));

			
			// Type and IDs start from the stored type and "NA". An ID is filled and its button
			// highlighted only when the stored ObjectId is found in the current list, so a setting
			// no longer in the list leaves its ID as "NA".
			SelectType = globalVariable.alarmList
					.get(globalVariable.TimerID).Type;
			SelectComfortID = "NA";
			SelectRoutinesID = "NA";
			
			switch(SelectType){
			case "ComfortSetting":
				for(int i=0;i<globalVariable.comfortSettingList.size();i++) {		
					if(globalVariable.comfortSettingList.get(i).ObjectId.equals(globalVariable.alarmList
							.get(globalVariable.TimerID).ComfortSetting)) {
						comfort_select.setText(globalVariable.comfortSettingList.get(i).Name);
						SelectComfortID = globalVariable.comfortSettingList.get(i).ObjectId;
						// Only restyles the buttons; the wheel overlays stay hidden.
						SelectType(2);
					}
				}
				// no break: the routine list is checked as well
			case "Routine":
				for(int i=0;i<globalVariable.routineList.size();i++) {		
					if(globalVariable.routineList.get(i).ObjectId.equals(globalVariable.alarmList
							.get(globalVariable.TimerID).Routine)) {
						routines_select.setText(globalVariable.routineList.get(i).Name);
						SelectRoutinesID = globalVariable.routineList.get(i).ObjectId;
						SelectType(3);
					}
				}
				break;
			}			
			
			// Each stored day name lights its button and sets its flag; names other than the seven
			// listed are ignored. The all-days check runs after each name, so the switch is
			// checked once the seventh day is seen.
			for (int j = 0; j < globalVariable.alarmList
					.get(globalVariable.TimerID).Days
					.size(); j++) {
				switch (globalVariable.alarmList
						.get(globalVariable.TimerID).Days
						.get(j)) {
				case "Sunday":
					day0.setBackgroundResource(R.drawable.corners_button);
					day0.setTextColor(Color.WHITE);
					d0 = 1;
					break;
				case "Monday":
					day1.setBackgroundResource(R.drawable.corners_button);
					day1.setTextColor(Color.WHITE);
					d1 = 1;
					break;
				case "Tuesday":
					day2.setBackgroundResource(R.drawable.corners_button);
					day2.setTextColor(Color.WHITE);
					d2 = 1;
					break;
				case "Wednesday":
					day3.setBackgroundResource(R.drawable.corners_button);
					day3.setTextColor(Color.WHITE);
					d3 = 1;
					break;
				case "Thursday":
					day4.setBackgroundResource(R.drawable.corners_button);
					day4.setTextColor(Color.WHITE);
					d4 = 1;
					break;
				case "Friday":
					day5.setBackgroundResource(R.drawable.corners_button);
					day5.setTextColor(Color.WHITE);
					d5 = 1;
					break;
				case "Saturday":
					day6.setBackgroundResource(R.drawable.corners_button);
					day6.setTextColor(Color.WHITE);
					d6 = 1;
					break;
				}

				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
		}
	}

	/**
	 * The application object is cast to GlobalVariable and marked as being on the AddTimer page.
	 */
	private void initGlobalVariable() {
		globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.InitialView(this, this);
		globalVariable.Page = "AddTimer";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Save is ignored while a wheel overlay is open, so a pending wheel choice must first
			// be confirmed through its type button.
			if(pop_comfort.getVisibility()==View.VISIBLE || pop_routines.getVisibility()==View.VISIBLE) {
				return;
			}
			
			// Builds today's date with the picked hour and minute and zero seconds; the
			// milliseconds of the current moment are still in the Calendar.
			Calendar cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH),
					timePicker.getCurrentHour(),
					timePicker.getCurrentMinute(), 0);
			Date mytime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			mytime.setTime(cal.getTimeInMillis());
			try {
				// Formatting to whole seconds and parsing back drops those milliseconds, e.g.
				// 07:30:00.842 becomes 07:30:00.000; if parsing fails the unrounded time is kept.
				mytime = formatter.parse(formatter.format(mytime));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Days are added in week order starting with Sunday, whatever order they were tapped
			// in, to a fresh list on each save.
			SelectDays = new ArrayList<String>();
			if (d0 == 1) {
				SelectDays.add("Sunday");
			}
			if (d1 == 1) {
				SelectDays.add("Monday");
			}
			if (d2 == 1) {
				SelectDays.add("Tuesday");
			}
			if (d3 == 1) {
				SelectDays.add("Wednesday");
			}
			if (d4 == 1) {
				SelectDays.add("Thursday");
			}
			if (d5 == 1) {
				SelectDays.add("Friday");
			}
			if (d6 == 1) {
				SelectDays.add("Saturday");
			}	

			// TimerType picks insert or update; any other value saves nothing and leaves the
			// screen open.
			switch (globalVariable.TimerType) {
			case "new":
				if (globalVariable.login) {
					// A new Parse object is created; its ObjectId is only known in the callback
					// after the background save finishes.
					final ParseObject po = new ParseObject("Alarm");
					po.put("Time", mytime);
					po.put("EmailAddress", globalVariable.email);
					po.put("Enabled", true);
					po.put("Days", SelectDays);
					po.put("Type", SelectType);
					po.put("Snooze", false);
					po.put("ComfortSetting", SelectComfortID);
					po.put("Routine", SelectRoutinesID);				
					po.saveInBackground(new SaveCallback() {
						
						@Override
						public void done(ParseException e) {
							// On failure the error is printed and the screen stays open, so
							// alarmList is not changed and the user can tap Save again.
							if(e!=null){
								System.out.println("done["+e.getCode()+"]:"+e.getMessage());
							} else {
								System.out.println("po.getObjectId():"+po.getObjectId());
								
								// The local Alarm is built from the values read back from the
								// saved object and appended to alarmList, the list the edit branch
								// indexes by TimerID.
								globalVariable.alarm = globalVariable.new Alarm();
								globalVariable.alarm.ObjectId = po.getObjectId();
								globalVariable.alarm.EmailAddress = (String) po.get("EmailAddress");
								globalVariable.alarm.Time = (Date) po.get("Time");
								globalVariable.alarm.Enabled = (Boolean) po.get("Enabled");
								globalVariable.alarm.Days  = (List<String>) po.get("Days");
								globalVariable.alarm.Type = (String) po.get("Type");
								globalVariable.alarm.Snooze = (Boolean) po.get("Snooze");
								globalVariable.alarm.ComfortSetting = (String) po.get("ComfortSetting");
								globalVariable.alarm.Routine = (String) po.get("Routine");
									
								globalVariable.alarmList.add(globalVariable.alarm);
								
								intent.setClass(context, Home4.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.top_previous_in,
										R.anim.top_previous_out);
							}
						}
					});
				} else {
					
					String days = "";
					// Joins the days with commas for the text column: the loop puts a comma before
					// each, e.g. ",Sunday,Monday", and the substring drops the first to give
					// "Sunday,Monday". With no days the string stays empty.
					for(int i=0;i<SelectDays.size();i++) {
						days += ","+SelectDays.get(i);
					}
					if(days.length()>0) {
						days = days.substring(1);
					}
					
					globalVariable.execSQL("insert into alarm(Time,Enabled,Days,Type,ComfortSetting,Routine) values('"
						+ formatter.format(mytime) + "','true','" + days + "','" + SelectType 
						+ "','" + SelectComfortID + "','" + SelectRoutinesID + "') ");
					
					// The row with the highest id is read back as the one just inserted, and its
					// id becomes the local ObjectId.
					globalVariable.rawQuery("select * from alarm order by id desc");
					if (globalVariable.cursor.moveToNext()) {
						globalVariable.alarm = globalVariable.new Alarm();
						globalVariable.alarm.ObjectId =	globalVariable.GetDBData("id");
						// Apart from the id, fields are filled from the values just written rather
						// than read from the row.
						globalVariable.alarm.Time = mytime;
						globalVariable.alarm.Enabled = true;
						globalVariable.alarm.Days = SelectDays;
						globalVariable.alarm.Type = SelectType;
						globalVariable.alarm.ComfortSetting = SelectComfortID;
						globalVariable.alarm.Routine = SelectRoutinesID;
						
						globalVariable.alarmList.add(globalVariable.alarm);
					}
					// The cursor is closed whether or not a row was found.
					globalVariable.cursor.close();
					
					intent.setClass(context, Home4.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.top_previous_in,
							R.anim.top_previous_out);
				}
				
				break;
			case "edit":
				if (globalVariable.login) {
					// Setting the existing ObjectId makes the background save update that remote
					// Alarm instead of creating one; EmailAddress is not put, so it is left as
					// stored.
					final ParseObject po = new ParseObject("Alarm");

					try {
						po.setObjectId(globalVariable.alarmList.get(
								globalVariable.TimerID).ObjectId);
					} catch (Exception e) {
						e.printStackTrace();
					}

					po.put("Time", mytime);
					po.put("Enabled", true);
					po.put("Days", SelectDays);
					po.put("Type", SelectType);
					po.put("Snooze", false);
					po.put("ComfortSetting", SelectComfortID);
					po.put("Routine", SelectRoutinesID);	
					
					po.saveInBackground(new SaveCallback() {
						
						@Override
						public void done(ParseException e) {
							if(e!=null){
								System.out.println("done["+e.getCode()+"]:"+e.getMessage());
							} else {
								System.out.println("po.getObjectId():"+po.getObjectId());
									
								// Only the alarm at TimerID is updated in place, so TimerID must
								// still point at the same entry when the callback runs.
								globalVariable.alarmList.get(globalVariable.TimerID).Time = (Date) po.get("Time");
								globalVariable.alarmList.get(globalVariable.TimerID).Enabled = (Boolean) po.get("Enabled");
								globalVariable.alarmList.get(globalVariable.TimerID).Days  = (List<String>) po.get("Days");
								globalVariable.alarmList.get(globalVariable.TimerID).Type = (String) po.get("Type");
								globalVariable.alarmList.get(globalVariable.TimerID).Snooze = (Boolean) po.get("Snooze");
								globalVariable.alarmList.get(globalVariable.TimerID).ComfortSetting = (String) po.get("ComfortSetting");
								globalVariable.alarmList.get(globalVariable.TimerID).Routine = (String) po.get("Routine");

								intent.setClass(context, Home4.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.top_previous_in,
										R.anim.top_previous_out);
							}
						}
					});		
				} else {
					String days = "";
					for(int i=0;i<SelectDays.size();i++) {
						days += ","+SelectDays.get(i);
					}
					if(days.length()>0) {
						days = days.substring(1);
					}
					
					// The row is matched by the ObjectId held in alarmList, which for local alarms
					// is the id read back at insert; Enabled is not written, so it keeps its
					// stored value.
					globalVariable.execSQL("update alarm set Time = '"
						+ formatter.format(mytime) + "',Days = '"
						+ days + "',Type = '" + SelectType
						+ "',ComfortSetting = '" + SelectComfortID
						+ "',Routine = '"
						+ SelectRoutinesID
						+ "' where id = '"
						+ globalVariable.alarmList.get(globalVariable.TimerID).ObjectId
						+ "' ");
					
					// The in-memory alarm is updated directly with the same values, without
					// reading the row back.
					globalVariable.alarmList.get(globalVariable.TimerID).Time = mytime;
					globalVariable.alarmList.get(globalVariable.TimerID).Days = SelectDays;
					globalVariable.alarmList.get(globalVariable.TimerID).Type = SelectType;
					globalVariable.alarmList.get(globalVariable.TimerID).ComfortSetting = SelectComfortID;
					globalVariable.alarmList.get(globalVariable.TimerID).Routine = SelectRoutinesID;
					
					intent.setClass(context, Home4.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.top_previous_in,
							R.anim.top_previous_out);
				}
				
				
				break;
			}
			break;
		case R.id.back:
			// Returns to Home4 without saving; onKeyDown sends the hardware back key here too.
			intent.setClass(AddTimer.this, Home4.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.top_previous_in,
					R.anim.top_previous_out);
			break;
		// Type buttons go through ChangeType with 1 for none, 2 for comfort setting and 3 for
		// routine.
		case R.id.btn_none:
			ChangeType(1);
			break;
		case R.id.btn_comfort:
			ChangeType(2);
			break;
		case R.id.btn_routines:
			ChangeType(3);
			break;
		// Each day button toggles its flag and style. Turning a day off always unchecks everyday,
		// and turning one on checks it when the sum reaches 7. The seven cases differ only in the
		// view and flag they touch.
		case R.id.day0:
			if (d0 == 1) {
				day0.setBackgroundResource(R.drawable.corners_button_white);
				day0.setTextColor(Color.BLACK);
				d0 = 0;
				everyday.setChecked(false);
			} else {
				day0.setBackgroundResource(R.drawable.corners_button);
				day0.setTextColor(Color.WHITE);
				d0 = 1;
				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
			break;
		case R.id.day1:
			if (d1 == 1) {
				day1.setBackgroundResource(R.drawable.corners_button_white);
				day1.setTextColor(Color.BLACK);
				d1 = 0;
				everyday.setChecked(false);
			} else {
				day1.setBackgroundResource(R.drawable.corners_button);
				day1.setTextColor(Color.WHITE);
				d1 = 1;
				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
			break;
		case R.id.day2:
			if (d2 == 1) {
				day2.setBackgroundResource(R.drawable.corners_button_white);
				day2.setTextColor(Color.BLACK);
				d2 = 0;
				everyday.setChecked(false);
			} else {
				day2.setBackgroundResource(R.drawable.corners_button);
				day2.setTextColor(Color.WHITE);
				d2 = 1;
				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
			break;
		case R.id.day3:
			if (d3 == 1) {
				day3.setBackgroundResource(R.drawable.corners_button_white);
				day3.setTextColor(Color.BLACK);
				d3 = 0;
				everyday.setChecked(false);
			} else {
				day3.setBackgroundResource(R.drawable.corners_button);
				day3.setTextColor(Color.WHITE);
				d3 = 1;
				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
			break;
		case R.id.day4:
			if (d4 == 1) {
				day4.setBackgroundResource(R.drawable.corners_button_white);
				day4.setTextColor(Color.BLACK);
				d4 = 0;
				everyday.setChecked(false);
			} else {
				day4.setBackgroundResource(R.drawable.corners_button);
				day4.setTextColor(Color.WHITE);
				d4 = 1;
				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
			break;
		case R.id.day5:
			if (d5 == 1) {
				day5.setBackgroundResource(R.drawable.corners_button_white);
				day5.setTextColor(Color.BLACK);
				d5 = 0;
				everyday.setChecked(false);
			} else {
				day5.setBackgroundResource(R.drawable.corners_button);
				day5.setTextColor(Color.WHITE);
				d5 = 1;
				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
			break;
		case R.id.day6:
			if (d6 == 1) {
				day6.setBackgroundResource(R.drawable.corners_button_white);
				day6.setTextColor(Color.BLACK);
				d6 = 0;
				everyday.setChecked(false);
			} else {
				day6.setBackgroundResource(R.drawable.corners_button);
				day6.setTextColor(Color.WHITE);
				d6 = 1;
				if (d0 + d1 + d2 + d3 + d4 + d5 + d6 == 7) {
					everyday.setChecked(true);
				}
			}
			break;
		}

	}

	/**
	 * Restyles the three type buttons so only the one for type 1, 2 or 3 is highlighted; it
	 * changes no selection fields. Java keeps method and field names apart, so this is distinct
	 * from the String field SelectType.
	 */
	private void SelectType(int type) {
		btn_none.setBackgroundResource(R.drawable.square_button_white);
		btn_none.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		btn_comfort.setBackgroundResource(R.drawable.square_button_white);
		img_comfort.setBackgroundResource(R.drawable.positioniconblue);
		btn_routines.setBackgroundResource(R.drawable.square_button_white);
		img_routines.setBackgroundResource(R.drawable.routines_icon_blue);
		
		switch (type) {
		case 1:
			btn_none.setBackgroundResource(R.drawable.square_button);
			btn_none.setTextColor(Color.WHITE);	
			break;
		case 2:
			btn_comfort.setBackgroundResource(R.drawable.square_button);
			img_comfort.setBackgroundResource(R.drawable.positioniconwhite);
			break;
		case 3:
			btn_routines.setBackgroundResource(R.drawable.square_button);
			img_routines.setBackgroundResource(R.drawable.routines_icon_white);
			break;
		}
	}
	
	/**
	 * Handles a tap on a type button in two modes. If that type's overlay is already open, the tap
	 * confirms the wheel: a real entry sets the type and ID and clears the other selection, while
	 * position 0 ("Create New") opens AddComfort1 or AddRoutine1 and finishes this screen.
	 * Otherwise every button is reset, both overlays close and the tapped type is highlighted.
	 */
	private void ChangeType(int type) {
		if(pop_comfort.getVisibility() == View.VISIBLE && type==2) {
			if(comfortdata.getCurrentItemPosition()!=0){
				routines_select.setText("");
				// Wheel position minus one indexes the list, e.g. position 1 picks
				// comfortSettingList.get(0).
				comfort_select.setText(globalVariable.comfortSettingList.get(comfortdata.getCurrentItemPosition()-1).Name);				
				SelectType = "ComfortSetting";
				SelectComfortID = globalVariable.comfortSettingList.get(comfortdata.getCurrentItemPosition()-1).ObjectId;	
				SelectRoutinesID = "NA";
			}else{
				// NewType is set to "new_timer" before opening AddComfort1; this screen then
				// finishes, so the time and days picked here are not kept.
				globalVariable.NewType = "new_timer";
				intent.setClass(AddTimer.this, AddComfort1.class);
				startActivity(intent);
				finish();
			}			
			pop_comfort.setVisibility(View.GONE);
			return;
		} else if(pop_routines.getVisibility() == View.VISIBLE && type==3) {
			if(routinesdata.getCurrentItemPosition()!=0){
				comfort_select.setText("");
				routines_select.setText(globalVariable.routineList.get(routinesdata.getCurrentItemPosition()-1).Name);		
				SelectType = "Routine";
				SelectComfortID = "NA";
				SelectRoutinesID = globalVariable.routineList.get(routinesdata.getCurrentItemPosition()-1).ObjectId;	
			}else{
				globalVariable.RoutineType = "new_timer";
				intent.setClass(AddTimer.this, AddRoutine1.class);
				startActivity(intent);
				finish();
			}
			pop_routines.setVisibility(View.GONE);
			return;
		}
		
		// Reached when no overlay is open for this type. That includes a tap on the other type's
		// button while an overlay is open, which switches overlays.
		btn_none.setBackgroundResource(R.drawable.square_button_white);
		btn_none.setTextColor(getResources().getColor(R.color.ralvalor_blue));
		btn_comfort.setBackgroundResource(R.drawable.square_button_white);
		img_comfort.setBackgroundResource(R.drawable.positioniconblue);
		btn_routines.setBackgroundResource(R.drawable.square_button_white);
		img_routines.setBackgroundResource(R.drawable.routines_icon_blue);
		
		pop_comfort.setVisibility(View.GONE);
		pop_routines.setVisibility(View.GONE);

		// Type 1 clears the selection at once; types 2 and 3 only open their overlay, and
		// SelectType and the IDs stay as they were until the wheel is confirmed.
		switch (type) {
		case 1:
			SelectType = "None";
			SelectComfortID = "NA";
			SelectRoutinesID = "NA";
			comfort_select.setText("");
			routines_select.setText("");
			
			btn_none.setBackgroundResource(R.drawable.square_button);
			btn_none.setTextColor(Color.WHITE);			
			break;
		case 2:
			btn_comfort.setBackgroundResource(R.drawable.square_button);
			img_comfort.setBackgroundResource(R.drawable.positioniconwhite);
			pop_comfort.setVisibility(View.VISIBLE);
			break;
		case 3:
			btn_routines.setBackgroundResource(R.drawable.square_button);
			img_routines.setBackgroundResource(R.drawable.routines_icon_white);
			pop_routines.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The hardware back key takes the same path as the back arrow, returning to Home4 with the
	 * same animation; super.onKeyDown is not called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back.performClick();
		}
		return false;
	}

}
