/*
 * Decides at startup whether to restore a signed-in account from the Parse backend or fall back to
 * data kept in local SQLite tables, then hands off to Home1. onCreate runs initView, which reads
 * the user table. Without a stored login, it copies the comfort, routine and alarm tables into the
 * shared GlobalVariable lists and shows the e-mail form. With a stored login, it queries UserInfo
 * and calls GetData, which fires three more queries. Query callbacks and TimerTasks report back
 * through handler messages, and navigation waits until the four Get flags are all true.
 */
package com.ralvalor.ralvalor;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One click listener serves the background, both buttons, the skip link and the logo screen,
 * dispatching on the view id.
 */
public class Login extends Activity implements View.OnClickListener {
	/**
	 * Reused for every navigation out of this screen; each path calls setClass before starting it,
	 * and an extra added by message 3 stays on it.
	 */
	Intent intent = new Intent();
	private ImageView loading1,loading2,emailcolor;
	private RelativeLayout logoscreen,login,loading_layout;
	private EditText email;
	private TextView btn_login,btn_new_user,skip;
	private GlobalVariable globalVariable;
	/**
	 * Completion flags for the profile, comfort, routine and alarm loads; message 4 moves on to
	 * Home1 only when all four are true.
	 */
	private boolean GetLogin = false,GetComfort = false,GetRoutine = false,GetAlarm = false;
	Context context;

	/**
	 * Fires TimerCount once to end the logo screen; cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	private TimerCount timercount = new TimerCount();	
	/**
	 * Fires TimerCount2 for the pause between spinner turns; message 10 replaces it with a fresh
	 * Timer each cycle.
	 */
	private Timer timer2 = new Timer();
	private TimerCount2 timercount2 = new TimerCount2();		
	private Animation am;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		FixScale.initial(this);
		FixScale.changeAllViewSize(findViewById(R.id.login));
		// The permission request starts after initView, so the loading that initView begins does
		// not wait for the user's answer.
		initView();
		getPermission();
	}
	
	private void initView(){
		context = this;
		// Must run first, because every later step reads globalVariable and its database handle.
		initGlobalVariable();
		loading_layout  = (RelativeLayout) findViewById(R.id.loading_layout);
		loading1 = (ImageView) findViewById(R.id.loading1);
		loading2 = (ImageView) findViewById(R.id.loading2);
		// Spins a full turn around the view's centre in one second; the same Animation object
		// drives both spinner images.
		am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		am.setDuration(1000);
		am.setRepeatCount(Animation.INFINITE);
		am.setInterpolator(new DecelerateInterpolator());
		am.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(Animation arg0) {
				// Cancelling at the first repeat stops the spin after one turn and reaches
				// onAnimationEnd, so INFINITE only serves to produce that repeat callback.
				am.cancel();
			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// restart the spinner after a short pause
				timercount2 = new TimerCount2();
				timer2.schedule(timercount2, 500);
			}
		});
		loading1.setAnimation(am);
		loading2.setAnimation(am);  
		emailcolor = (ImageView) findViewById(R.id.emailcolor);
		login = (RelativeLayout) findViewById(R.id.login);
		logoscreen = (RelativeLayout) findViewById(R.id.logoscreen);
		email = (EditText) findViewById(R.id.email);
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_new_user = (TextView) findViewById(R.id.btn_new_user);
		skip = (TextView) findViewById(R.id.skip);

		logoscreen.setOnClickListener(this);
		login.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_new_user.setOnClickListener(this);
		skip.setOnClickListener(this);
		// Defaults for an anonymous session, overwritten below only by what the first user row
		// holds.
		globalVariable.email = "defaultNoUser@nouser.com";
		globalVariable.login = false;
		globalVariable.rawQuery("select * from user");
		if(globalVariable.cursor.moveToNext()){
			// Only the exact string YES counts as logged in; an empty stored email keeps the
			// default address.
			if(globalVariable.GetDBData("login").equals("YES")){
				globalVariable.login = true;
			}
			if(!globalVariable.GetDBData("email").equals("")){
				globalVariable.email = globalVariable.GetDBData("email");
			}
		}
		

		globalVariable.cursor.close();

		if(!globalVariable.login){
			// not logged in: load the locally stored data instead of the server data
			GetLogin = true;
			GetComfort = true;
			GetRoutine = true;
			GetAlarm = true;
			globalVariable.comfortSettingList = new ArrayList<GlobalVariable.ComfortSetting>();
			globalVariable.rawQuery("select * from comfort order by id asc");
			while(globalVariable.cursor.moveToNext()){
				globalVariable.comfortSetting = globalVariable.new ComfortSetting();
				globalVariable.comfortSetting.ObjectId = globalVariable.GetDBData("id");
				globalVariable.comfortSetting.Name = globalVariable.GetDBData("Name");
				// These columns must hold decimal integer text, because Integer.valueOf has no
				// catch here and a bad value would throw out of initView.
				globalVariable.comfortSetting.HeadPosValue = Integer.valueOf(globalVariable.GetDBData("HeadPosValue"));
				globalVariable.comfortSetting.FootPosValue = Integer.valueOf(globalVariable.GetDBData("FootPosValue"));
				globalVariable.comfortSetting.LumbarPosValue = Integer.valueOf(globalVariable.GetDBData("LumbarPosValue"));
				globalVariable.comfortSetting.HeadMassageValue = Integer.valueOf(globalVariable.GetDBData("HeadMassageValue"));
				globalVariable.comfortSetting.FootMassageValue = Integer.valueOf(globalVariable.GetDBData("FootMassageValue"));
				globalVariable.comfortSettingList.add(globalVariable.comfortSetting);
			}
			globalVariable.cursor.close();
			
			globalVariable.routineList = new ArrayList<GlobalVariable.Routine>();
			globalVariable.rawQuery("select * from routine order by id asc");
			while(globalVariable.cursor.moveToNext()){
				globalVariable.routine = globalVariable.new Routine();
				globalVariable.routine.ObjectId = globalVariable.GetDBData("id");
				globalVariable.routine.Name = globalVariable.GetDBData("Name");
				// The comma-separated ids become the routine's list exactly as stored, without
				// trimming.
				globalVariable.routine.ComfortSettings =  Arrays.asList(globalVariable.GetDBData("ComfortSettings").split(","));  
				String[] str = globalVariable.GetDBData("Times").split(",");
				System.out.println("time"+globalVariable.GetDBData("Times"));
				List<Integer> x = new ArrayList<Integer>();
				// Each piece is trimmed and parsed on its own, so "10, 20,x" gives [10, 20] with x
				// skipped, and an empty column gives an empty list because splitting "" yields one
				// empty piece that fails to parse.
				for (int i = 0; i < str.length; i++) {
     				try{
         				x.add(Integer.parseInt(str[i].trim()));
     				}
     				catch(Exception e){
         				e.printStackTrace();
     				}
				}				
				globalVariable.routine.Times = x;
				globalVariable.routineList.add(globalVariable.routine);
			}
			globalVariable.cursor.close();
			
			globalVariable.alarmList = new ArrayList<GlobalVariable.Alarm>();
			globalVariable.rawQuery("select * from alarm order by id asc");
			while(globalVariable.cursor.moveToNext()){
				globalVariable.alarm = globalVariable.new Alarm();
				globalVariable.alarm.ObjectId = globalVariable.GetDBData("id");
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				// A Time value not in this pattern is caught, so this loop leaves that alarm's
				// Time unset and loading continues.
				try {
					globalVariable.alarm.Time = df.parse(globalVariable.GetDBData("Time"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only the exact text true enables the alarm; any other value, including True,
				// disables it.
				if(globalVariable.GetDBData("Enabled").equals("true")){
					globalVariable.alarm.Enabled = true;
				} else{
					globalVariable.alarm.Enabled = false;
				}
				List<String> day = new ArrayList<String>();
				// No trimming here, so "a, b" stores "a" and " b", and an empty column yields a
				// one-element list holding an empty string.
				String[] str = globalVariable.GetDBData("Days").split(",");
				System.out.println(globalVariable.GetDBData("Days"));
				for (int i = 0; i < str.length; i++) {
					day.add(str[i]);
				}	
				globalVariable.alarm.Days = day;
				globalVariable.alarm.Type = globalVariable.GetDBData("Type");
				// Snooze is not kept locally, so every alarm restored from SQLite starts
				// unsnoozed.
				globalVariable.alarm.Snooze = false;
				globalVariable.alarm.ComfortSetting = globalVariable.GetDBData("ComfortSetting");
				globalVariable.alarm.Routine = globalVariable.GetDBData("Routine");
				globalVariable.alarmList.add(globalVariable.alarm);
			}
			globalVariable.cursor.close();
			
			// LogoScreen lives in the application object, so the logo stays up only the first time
			// this screen is built in the process; then the timer ends it after one second.
			if(globalVariable.LogoScreen){
				logoscreen.setVisibility(View.GONE);
			} else{
				timercount = new TimerCount();
				timer.schedule(timercount, 1000);
			}
			// Set before the timer fires, so message 100 finds it true and goes straight to Home1
			// if a user row exists.
			globalVariable.LogoScreen = true;
			return;
		}
		
		// Logged-in path: refresh the profile for the stored email while GetData loads the rest,
		// and whichever of the four callbacks finishes last triggers navigation.
		ParseQuery<ParseObject> query = new ParseQuery<>("UserInfo");
		query.whereEqualTo("EmailAddress",  globalVariable.email);
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> result, ParseException error) {
				globalVariable.LogoScreen = true;
				if(result!=null){
					System.out.println("done:"+result.size());
					if(result.size()>0){
						// Every matching row is copied in turn, so with duplicate addresses the
						// last row's values end up in userInfo and in the saved preference email.
						for(int i = 0;i<result.size();i++){
							System.out.println("UserInfo ObjectId:"+result.get(i).getObjectId());
							System.out.println("EmailAddress:"+result.get(i).get("EmailAddress"));
							PreferencesData.setPreferenceEmail(Login.this,String.valueOf(result.get(i).get("EmailAddress")));
							ParseFile mparseFile = (ParseFile)result.get(i).get("ProfilePicture");
							globalVariable.userInfo.ObjectId = result.get(i).getObjectId();
							globalVariable.userInfo.FirstName = (String)result.get(i).get("FirstName");
							globalVariable.userInfo.LastName = (String)result.get(i).get("LastName");
							globalVariable.userInfo.Weight = (Integer)result.get(i).get("Weight");
							globalVariable.userInfo.Gender = (String)result.get(i).get("Gender");
							globalVariable.userInfo.Birthday = (Date)result.get(i).get("Birthday");
							try{
								// A Height stored as another number type fails this cast and is
								// replaced by 0.0.
								globalVariable.userInfo.Height = (Double)result.get(i).get("Height");
							} catch(Exception e){
								e.printStackTrace();
								globalVariable.userInfo.Height = 0.0;
							}
							globalVariable.userInfo.LifeStyle = (String)result.get(i).get("LifeStyle");
							// getData downloads the file synchronously; with no picture or a
							// failed download, the exception is caught and the earlier
							// ProfilePicture value remains.
							try{
								globalVariable.userInfo.ProfilePicture = mparseFile.getData();
							} catch(Exception e){
								e.printStackTrace();
							}
							globalVariable.userInfo.SleepingPosition = (String)result.get(i).get("SleepingPosition");
							globalVariable.userInfo.Foundation = (String)result.get(i).get("Foundation");
							globalVariable.userInfo.Mattress = (String)result.get(i).get("Mattress");
							globalVariable.userInfo.Temperature = (String)result.get(i).get("Temperature");
							globalVariable.userInfo.Firmness = (String)result.get(i).get("Firmness");
							globalVariable.userInfo.Occupants = (String)result.get(i).get("Occupants");
							globalVariable.userInfo.HoursOfSleep = (Integer)result.get(i).get("HoursOfSleep");
							globalVariable.userInfo.EmailAddress = (String)result.get(i).get("EmailAddress");
							globalVariable.userInfo.PhoneNumber = (String)result.get(i).get("PhoneNumber");
						}
						GetLogin = true;
						Message msg=new Message();
						msg.what=4;
						handler.sendMessage(msg);								
					} else{
						Message msg=new Message();
						msg.what=3;
						handler.sendMessage(msg);
					}
				} else{
					Message msg=new Message();
					msg.what=3;
					handler.sendMessage(msg);
				}
			}
		});
		// Runs without waiting for the profile query, so all four requests are in flight together.
		GetData();		
	}
	private void initGlobalVariable(){
		// The application must be declared as GlobalVariable, or this cast fails.
		globalVariable = (GlobalVariable)getApplicationContext();
		globalVariable.InitialView(this,this);
		globalVariable.mBLEControl1.initial(this);
		globalVariable.mBLEControl2.initial(this);
		// A new Database helper replaces any earlier one each time this screen is built.
		globalVariable.database = new Database(this);
		globalVariable.sql = globalVariable.database.getReadableDatabase();
		globalVariable.Page = "Login";
	}
    /**
     * Asks for storage read and write access; both callbacks are empty, so the answer changes
     * nothing this screen does.
     */
    private void getPermission() {
    	Dexter.withActivity(this)
                .withPermissions(
                		Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {}

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                }).check();
    }
	@Override
	public void onClick(View v) {
		// Fetched up front because both the background tap and the login button hide the keyboard.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		switch(v.getId()){
			case R.id.login:
				try{
					// getCurrentFocus is null when nothing has focus; the catch keeps that from
					// interrupting the tap.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_login:
				try{
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty field skips the query and goes to message 2, flashing the field just as
				// for an unknown address.
				if(email.getText().toString().length()>0){
					loading_layout.setVisibility(View.VISIBLE);
					am.start();
					// Only the first matching UserInfo row is used on this path.
					ParseQuery<ParseObject> query = new ParseQuery<>("UserInfo");
					query.whereEqualTo("EmailAddress",  email.getText().toString());
					query.findInBackground(new FindCallback<ParseObject>() {
						@Override
						public void done(List<ParseObject> result, ParseException error) {
							if(result!=null){
								System.out.println("done:"+result.size());
								if(result.size()>0){
									System.out.println("UserInfo ObjectId:"+result.get(0).getObjectId());
									System.out.println("EmailAddress:"+result.get(0).get("EmailAddress"));
									ParseFile mparseFile = (ParseFile)result.get(0).get("ProfilePicture");
									globalVariable.userInfo.ObjectId = result.get(0).getObjectId();
									globalVariable.userInfo.FirstName = (String)result.get(0).get("FirstName");
									globalVariable.userInfo.LastName = (String)result.get(0).get("LastName");
									globalVariable.userInfo.Weight = (Integer)result.get(0).get("Weight");
									globalVariable.userInfo.Gender = (String)result.get(0).get("Gender");
									globalVariable.userInfo.Birthday = (Date)result.get(0).get("Birthday");
									try{
										globalVariable.userInfo.Height = (Double)result.get(0).get("Height");
									} catch(Exception e){
										e.printStackTrace();
										globalVariable.userInfo.Height = 0.0;
									}
									globalVariable.userInfo.LifeStyle = (String)result.get(0).get("LifeStyle");
									try{
										globalVariable.userInfo.ProfilePicture = mparseFile.getData();
									} catch(Exception e){
										e.printStackTrace();
									}
									globalVariable.userInfo.SleepingPosition = (String)result.get(0).get("SleepingPosition");
									globalVariable.userInfo.Foundation = (String)result.get(0).get("Foundation");
									globalVariable.userInfo.Mattress = (String)result.get(0).get("Mattress");
									globalVariable.userInfo.Temperature = (String)result.get(0).get("Temperature");
									globalVariable.userInfo.Firmness = (String)result.get(0).get("Firmness");
									globalVariable.userInfo.Occupants = (String)result.get(0).get("Occupants");
									globalVariable.userInfo.HoursOfSleep = (Integer)result.get(0).get("HoursOfSleep");
									globalVariable.userInfo.EmailAddress = (String)result.get(0).get("EmailAddress");
									globalVariable.userInfo.PhoneNumber = (String)result.get(0).get("PhoneNumber");
									// email must be set before GetData, which filters all three of
									// its queries on it.
									globalVariable.email = globalVariable.userInfo.EmailAddress;
									globalVariable.login = true;
									globalVariable.rawQuery("select * from user");
									// escape quotes so the address cannot break the SQL statement
									String safeEmail = String.valueOf(globalVariable.email).replace("'", "''");
									if(globalVariable.cursor.moveToNext()){
										// The statement has no WHERE clause, so every row of user
										// is rewritten; the table acts as a single-row store.
										globalVariable.execSQL("update user set "+
												"email = '"+safeEmail+"', "+"login = 'YES' ");
									} else{
										globalVariable.execSQL("insert into user(login,email) values('YES','"+safeEmail+"')");
									}
									globalVariable.cursor.close();
									// The anonymous path in initView left these true; clearing
									// them makes message 4 wait for the three GetData callbacks
									// instead of leaving at once.
									GetComfort = GetRoutine = GetAlarm = false;
									GetData();	
									// Any GetData callback that arrives before this line sees
									// GetLogin false and waits; this message or a later one then
									// completes the check.
									GetLogin = true;
									Message msg=new Message();
									msg.what=4;
									handler.sendMessage(msg);								
								} else{
									// No account for the typed address: stay on this screen and
									// flash the field.
									Message msg=new Message();
									msg.what=2;
									handler.sendMessage(msg);
								}
							} else{
								// A null result means the query itself failed, handled like the
								// startup failure.
								Message msg=new Message();
								msg.what=3;
								handler.sendMessage(msg);
							}
						}
					});	
				} else{
					Message msg=new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}
				break;
			case R.id.btn_new_user:
				// Sign-up opens the basic-info screen and closes this one.
				intent.setClass(this,User_Basic_Info.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.next_in, R.anim.next_out);
				break;
			case R.id.skip:
				// Skipping resets to the default anonymous address; an existing user row is left
				// unchanged, and only an empty table gets a new NO row.
				globalVariable.email = "defaultNoUser@nouser.com";
				globalVariable.login = false;
				globalVariable.rawQuery("select * from user");
				if(!globalVariable.cursor.moveToNext()){
					globalVariable.execSQL("insert into user(login,email) values('NO','"+globalVariable.email+"')");
				}
				globalVariable.cursor.close();
				intent.setClass(this,Home1.class);
				startActivity(intent);
				// finishAffinity clears the rest of this task, so Back from Home1 does not return
				// here.
				finishAffinity();
				finish();
				break;
		}
	}
	/**
	 * Loads comfort, routine and alarm records for globalVariable.email. Each of the three
	 * callbacks clears its list, refills it, sets its flag and sends message 4, even when the
	 * result is null.
	 */
	private void GetData(){
		ParseQuery<ParseObject> query = new ParseQuery<>("ComfortSetting");
	    query.whereEqualTo("EmailAddress",  globalVariable.email);
	    query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> result, ParseException error) {
				globalVariable.LogoScreen = true;
		    	// Clearing before the null check means a failed query leaves the list empty rather
		    	// than keeping the locally loaded copy.
		    	globalVariable.comfortSettingList.clear();
				if(result!=null){
					System.out.println("done:"+result.size());
					if(result.size()>0){
						// Walks results from last to first, so the list reverses the server order;
						// rows A, B, C become C, B, A.
						for(int i = result.size() -1;i>=0;i--){
							globalVariable.comfortSetting = globalVariable.new ComfortSetting();
							globalVariable.comfortSetting.ObjectId = result.get(i).getObjectId();
							globalVariable.comfortSetting.EmailAddress = (String)result.get(i).get("EmailAddress");
							globalVariable.comfortSetting.Name = (String)result.get(i).get("Name");
							globalVariable.comfortSetting.HeadPosValue = (Integer)result.get(i).get("HeadPosValue");
							globalVariable.comfortSetting.FootPosValue = (Integer)result.get(i).get("FootPosValue");
							globalVariable.comfortSetting.LumbarPosValue = (Integer)result.get(i).get("LumbarPosValue");
							globalVariable.comfortSetting.HeadMassageValue = (Integer)result.get(i).get("HeadMassageValue");
							globalVariable.comfortSetting.FootMassageValue = (Integer)result.get(i).get("FootMassageValue");
							globalVariable.comfortSetting.MassageMode = (String)result.get(i).get("MassageMode");
							globalVariable.comfortSetting.RountineOnly = (String)result.get(i).get("RountineOnly");
							globalVariable.comfortSetting.MassageTimer = (Integer)result.get(i).get("MassageTimer");
							globalVariable.comfortSettingList.add(globalVariable.comfortSetting);
							System.out.println("ComfortSetting ObjectId:"+result.get(i).getObjectId());
						}
					}
				}
				GetComfort = true;
				Message msg=new Message();
				msg.what=4;
				handler.sendMessage(msg);	
			}

	    });
		ParseQuery<ParseObject> query2 = new ParseQuery<>("Routine");
	    query2.whereEqualTo("EmailAddress",  globalVariable.email);
	    query2.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> result, ParseException error) {
				globalVariable.LogoScreen = true;
		    	globalVariable.routineList.clear();
				if(result!=null){
					System.out.println("done:"+result.size());
					if(result.size()>0){
						for(int i = result.size() -1;i>=0;i--){
							globalVariable.routine = globalVariable.new Routine();
							globalVariable.routine.ObjectId = result.get(i).getObjectId();
							globalVariable.routine.EmailAddress = (String)result.get(i).get("EmailAddress");
							globalVariable.routine.Name = (String)result.get(i).get("Name");
							// Unchecked casts: the stored arrays are taken as string and integer
							// lists without checking element types.
							globalVariable.routine.ComfortSettings = (List<String>)result.get(i).get("ComfortSettings");
							globalVariable.routine.Times =  (List<Integer>)result.get(i).get("Times");
							globalVariable.routineList.add(globalVariable.routine);
							System.out.println("Routine ObjectId:"+result.get(i).getObjectId());
						}
					}
				}
				GetRoutine = true;
				Message msg=new Message();
				msg.what=4;
				handler.sendMessage(msg);	
			}

	    });
		ParseQuery<ParseObject> query4 = new ParseQuery<>("Alarm");
	    query4.whereEqualTo("EmailAddress",  globalVariable.email);
	    query4.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> result, ParseException error) {
				globalVariable.LogoScreen = true;
		    	globalVariable.alarmList.clear();
				if(result!=null){
					System.out.println("done:"+result.size());
					if(result.size()>0){
						for(int i = result.size() -1;i>=0;i--){
							globalVariable.alarm = globalVariable.new Alarm();
							globalVariable.alarm.ObjectId = result.get(i).getObjectId();
							globalVariable.alarm.EmailAddress = (String)result.get(i).get("EmailAddress");
							globalVariable.alarm.Time = (Date)result.get(i).get("Time");
							globalVariable.alarm.Enabled = (Boolean)result.get(i).get("Enabled");
							globalVariable.alarm.Days = (List<String>)result.get(i).get("Days");
							globalVariable.alarm.Type = (String)result.get(i).get("Type");
							globalVariable.alarm.Snooze = (Boolean)result.get(i).get("Snooze");
							globalVariable.alarm.ComfortSetting = (String)result.get(i).get("ComfortSetting");
							globalVariable.alarm.Routine = (String)result.get(i).get("Routine");
							globalVariable.alarmList.add(globalVariable.alarm);
							System.out.println("Alarm ObjectId:"+result.get(i).getObjectId());
							System.out.println("Time:"+result.get(i).get("Time"));
							System.out.println("Enabled:"+result.get(i).get("Enabled"));
							System.out.println("Days:"+result.get(i).get("Days"));
							System.out.println("Type:"+result.get(i).get("Type"));
							System.out.println("Snooze:"+result.get(i).get("Snooze"));
							System.out.println("ComfortSetting:"+result.get(i).get("ComfortSetting"));
							System.out.println("Routine:"+result.get(i).get("Routine"));
						}
					}
				}
				GetAlarm = true;
				Message msg=new Message();
				msg.what=4;
				handler.sendMessage(msg);	
			}

	    });   		
	}
	// 2: unknown e-mail, 3: query failed, 4: data loaded, 10: restart spinner, 100: splash timeout
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Runs on the main thread, because the handler is created as a field while the activity is
		// constructed; that lets TimerTask and callback messages touch views.
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 2:
					loading_layout.setVisibility(View.GONE);
					// Animates green and blue from 0 to 255 over one second, so the field's
					// background fades from red (255,0,0) to white (255,255,255).
					final ValueAnimator colorAnimation = ValueAnimator.ofInt(0,255);
					colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					    @Override
					    public void onAnimationUpdate(ValueAnimator animator) {
					        int animatedValue = (int) animator.getAnimatedValue();
					        emailcolor.setBackgroundColor(Color.rgb(255,animatedValue,animatedValue));
					    }
					});
					colorAnimation.setTarget(email);
					colorAnimation.setDuration(1000);
					colorAnimation.start();
					break;
				case 3:
					// Marks every user row logged out, so the next launch takes the anonymous
					// path, then opens Home1 with the internet extra set to true.
					globalVariable.execSQL("update user set "+
							"login = 'NO' ");
					intent.setClass(context,Home1.class);
					intent.putExtra("internet", true);
					startActivity(intent);
					finishAffinity();
					finish();
					break;
				case 4:
					// isFinishing turns true once finish has run, so messages arriving after the
					// first successful check do not start Home1 a second time.
					if(GetLogin&&GetComfort&&GetRoutine&&GetAlarm&&!isFinishing()){
						intent.setClass(context,Home1.class);
						startActivity(intent);
						finishAffinity();
						finish();
					}
					break;
				case 10:
					// A cancelled Timer cannot take new tasks, so a fresh one is created for the
					// next onAnimationEnd to schedule on.
					timercount2.cancel();
					timercount2 = new TimerCount2();
					timer2.purge();
					timer2.cancel();
					timer2 = new Timer();
					// Once message 2 hides the loading layout, the spinner is not restarted and
					// stays still after its current pause.
					if(loading_layout.getVisibility()!=View.GONE){
						am.start();
					}
					break;
				case 100:
					// Splash timeout: with any user row present and LogoScreen set, skip the form
					// and open Home1; only a first run with an empty user table hides the logo and
					// shows the login form.
					globalVariable.rawQuery("select * from user");
					if(globalVariable.cursor.moveToNext()){
						if(globalVariable.LogoScreen){
							globalVariable.cursor.close();
							intent.setClass(context,Home1.class);
							startActivity(intent);
							finish();
							return;
						}
					}
					globalVariable.cursor.close();
					logoscreen.setVisibility(View.GONE);
					break;
			}
		}
	};
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops both timers so no pending TimerTask posts to the handler after this screen is
		// gone.
		timer.cancel();
		timer2.cancel();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back opens Home1 instead of leaving the app; for every key code the method returns
		// false, leaving the event unconsumed.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			intent.setClass(this,Home1.class);
			startActivity(intent);
			finish();
	    }
		return false;
	}

    /**
     * Runs on the timer's own thread, so it only posts message 100 for the handler to act on.
     */
    public class TimerCount extends TimerTask {  
        public void run() {  
        	Message msg=new Message();
			msg.what=100;
			handler.sendMessage(msg);	
        }  
    }
    /**
     * Posts message 10 from the timer thread once the spinner's 500 ms pause has elapsed.
     */
    public class TimerCount2 extends TimerTask {  
        public void run() {  
        	Message msg=new Message();
			msg.what=10;
			handler.sendMessage(msg);	
        }  
    }
}
