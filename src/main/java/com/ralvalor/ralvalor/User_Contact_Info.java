/*
 * Collects an email address and phone number for the user profile held in GlobalVariable.userInfo,
 * then writes the whole profile to the Parse "UserInfo" class. With the "edit" extra set, it
 * overwrites the record with the stored ObjectId and returns to User_Profile. Otherwise it first
 * queries Parse for the email, and creates a new record only when no match exists, then marks the
 * local user table as logged in and opens Home1. Parse callbacks and a Timer thread report back
 * only by sending numbered messages to handler, which hides the loading overlay, flags the email
 * field, navigates, or restarts the spinner.
 */
package com.ralvalor.ralvalor;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class User_Contact_Info extends Activity implements View.OnClickListener, TextView.OnEditorActionListener{
	 Context context;
     private GlobalVariable globalVariable;
     /**
      * One Intent is reused for every navigation from this screen, so extras added earlier (such
      * as "internet") stay on it.
      */
     Intent intent = new Intent();
     private RelativeLayout loading_layout,user_contact_info;
     private ImageView loading1,loading2,emailcolor,back;
     private EditText email,phone;
     private TextView next;
     private Animation am;
     /**
      * The timer and task drive the pause between spinner turns; handler replaces both after each
      * tick because a cancelled Timer cannot schedule again.
      */
     private Timer timer2 = new Timer();
     private TimerCount2 timercount2 = new TimerCount2();
     @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_contact_info);
		FixScale.initial(this);
		FixScale.changeAllViewSize(findViewById(R.id.user_contact_info));
	    initView();
	}
     
     private void initView(){
     	context = this;
     	initGlobalVariable();
     	loading_layout = (RelativeLayout)findViewById(R.id.loading_layout);loading1 = (ImageView)findViewById(R.id.loading1);loading2 = (ImageView)findViewById(R.id.loading2);
 		// Spins once per second about the view's centre; the repeat listener cancels it after the
 		// first turn, and cancelling an animation ends it, so onAnimationEnd schedules a 500 ms
 		// pause before handler case 10 restarts it.
 		am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
 		am.setDuration(1000);
 		am.setRepeatCount(Animation.INFINITE);
 		am.setInterpolator(new DecelerateInterpolator());
 		am.setAnimationListener(new Animation.AnimationListener(){
 			@Override
 			public void onAnimationEnd(Animation animation) {
 				timercount2 = new TimerCount2();
 		 		timer2.schedule(timercount2, 500);
 			}
 			@Override
 			public void onAnimationRepeat(Animation animation) {
 				am.cancel();
 			}
 			@Override
 			public void onAnimationStart(Animation animation) {}
 		});
 		loading1.setAnimation(am);
 		loading2.setAnimation(am);
     	user_contact_info = (RelativeLayout)findViewById(R.id.user_contact_info);emailcolor = (ImageView)findViewById(R.id.emailcolor);email = (EditText)findViewById(R.id.email);phone = (EditText)findViewById(R.id.phone);
     	next = (TextView)findViewById(R.id.next);back = (ImageView)findViewById(R.id.back);
 		user_contact_info.setOnClickListener(this);next.setOnClickListener(this);back.setOnClickListener(this);
 		email.setOnEditorActionListener(this);phone.setOnEditorActionListener(this);phone.addTextChangedListener(textWatcher);
 		// An existing saved record (non-empty ObjectId) pre-fills both fields with the stored
 		// values.
 		if(globalVariable.userInfo.ObjectId!=null&&globalVariable.userInfo.ObjectId.length()>0){
 			email.setText(globalVariable.userInfo.EmailAddress);
 			phone.setText(globalVariable.userInfo.PhoneNumber);
 		}
 		// Edit mode relabels the button; the same "edit" extra also selects the save path in
 		// onClick and the back destination.
 		if(getIntent().getBooleanExtra("edit", false)) next.setText("Save");
     }

     
     private void initGlobalVariable(){
     	globalVariable = (GlobalVariable)getApplicationContext();
        globalVariable.InitialView(this, this);
        globalVariable.Page = "User_Contact_Info";
     }
     
     @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	// IME_NULL is what a hardware Enter key reports, so both it and the Done key drop focus
    	// and hide the keyboard; every action is consumed by returning true.
    	if (actionId == EditorInfo.IME_NULL  || actionId == EditorInfo.IME_ACTION_DONE) {
    		email.clearFocus();phone.clearFocus();
    		try{
                //hidden Keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // After clearFocus, getCurrentFocus can return null; the resulting exception is
                // caught and only printed.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    	return true;
    }
     
     @Override
 	public void onClick(View v) {
    	// Focus is cleared before any button action, so the fields stop editing even when
    	// navigation follows.
    	email.clearFocus();phone.clearFocus();
 		switch (v.getId()) {
 		case R.id.back:
 			// Back leads to the screen this one was reached from: the profile in edit mode,
 			// otherwise the previous setup step.
 			if(getIntent().getBooleanExtra("edit", false)) intent.setClass(this, User_Profile.class);
 			else intent.setClass(this, User_Sleep_Preferences.class);
 			startActivity(intent);finish();overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
 			break;
 			
 		case R.id.next:
 			// An empty email never reaches Parse; it goes to handler case 2, the same visual
 			// warning shown for an address already in use.
 			if(email.getText().toString().length()>0){
 				loading_layout.setVisibility(View.VISIBLE);am.start();
 				if(getIntent().getBooleanExtra("edit", false)){
 					loading_layout.setVisibility(View.VISIBLE);am.start();
 					globalVariable.userInfo.EmailAddress = email.getText().toString();
 					globalVariable.userInfo.PhoneNumber = phone.getText().toString();
 					final ParseObject UserInfo = new ParseObject("UserInfo");
 					try {
 					    // Setting the stored id makes the save update that existing record rather
 					    // than create one; an exception here is printed and the save still runs.
 					    UserInfo.setObjectId(globalVariable.userInfo.ObjectId);

 					} catch (Exception e) {
 					    e.printStackTrace();
 					}
 					// Every profile field is copied from userInfo, so the save rewrites the whole
 					// record, not just the two edited values.
 					UserInfo.put("FirstName", globalVariable.userInfo.FirstName);
 					UserInfo.put("LastName", globalVariable.userInfo.LastName);
 					UserInfo.put("Gender", globalVariable.userInfo.Gender);
 					UserInfo.put("Birthday", globalVariable.userInfo.Birthday);
 					UserInfo.put("Height", globalVariable.userInfo.Height);
 					UserInfo.put("Weight", globalVariable.userInfo.Weight);
 					UserInfo.put("LifeStyle", globalVariable.userInfo.LifeStyle);
 					UserInfo.put("SleepingPosition", globalVariable.userInfo.SleepingPosition);
 					UserInfo.put("Temperature", globalVariable.userInfo.Temperature);
 					UserInfo.put("Foundation", globalVariable.userInfo.Foundation);
 					UserInfo.put("Mattress", globalVariable.userInfo.Mattress);
 					UserInfo.put("Firmness", globalVariable.userInfo.Firmness);
 					UserInfo.put("Occupants", globalVariable.userInfo.Occupants);
 					UserInfo.put("HoursOfSleep", globalVariable.userInfo.HoursOfSleep);
 					UserInfo.put("PhoneNumber", globalVariable.userInfo.PhoneNumber);
 					UserInfo.put("EmailAddress", globalVariable.userInfo.EmailAddress);
 					// The picture uploads in the background and the record's save waits for it.
 					// With no picture the record is saved without ProfilePicture.
 					try {
 						ParseFile file = new ParseFile(globalVariable.userInfo.ProfilePicture);
 						if(globalVariable.userInfo.ProfilePicture!=null){
 							file.saveInBackground();
 							UserInfo.put("ProfilePicture", file);
 						}
 					} catch (Exception e) {
 						e.printStackTrace();
 					}
 					UserInfo.saveInBackground(new SaveCallback() {
 					  public void done(ParseException e) {
 						// A failed update sends code 4, which only hides the overlay and leaves
 						// the user on this screen to retry.
 						if(e!=null){
 							System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
 							Message message = new Message();
 							message.what = 4;
 							handler.sendMessage(message);
 						}else{
 							// The object has been saved.
 							intent.setClass(context, User_Profile.class);
 							startActivity(intent);finish();overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
 						}
 					  }
 					});
 				}else{
 					globalVariable.userInfo.EmailAddress = email.getText().toString();
 					globalVariable.userInfo.PhoneNumber = phone.getText().toString();
 					// The query checks whether another record already uses this email; a null list
 					// goes to case 3 and any match goes to case 2.
 					ParseQuery query = new ParseQuery("UserInfo");
 					query.whereEqualTo("EmailAddress", email.getText().toString());
 					query.findInBackground(new FindCallback<ParseObject>() {
 						@Override
 						public void done(List<ParseObject> users, ParseException error) {
 							if(users!=null){
 								if(users.size()>0){
 									Message message = new Message();
 									message.what = 2;
 									handler.sendMessage(message);
 								}else{
 									Message msg = new Message();
 									msg.what = 1;
 									handler.sendMessage(msg);
 								}
 							}else{
 								Message msg = new Message();
 								msg.what = 3;
 								handler.sendMessage(msg);
 							}
 						}
 					});
 				}
 			}else{
 				Message msg = new Message();
 				msg.what = 2;
 				handler.sendMessage(msg);
 			}
 			break;
 			
 		case R.id.user_contact_info:
 			// Tapping the background hides the soft keyboard; a missing focused view raises an
 			// exception that is caught and printed.
 			try{
 				//hidden Keyboard
 				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
 			}catch(Exception e){
 				e.printStackTrace();
 			}
 			break;
 			
 		default :
 			break;
 		}

 	}
     
     @SuppressLint("HandlerLeak")
 	public Handler handler = new Handler() {
 		@Override
 		public void handleMessage(Message msg){
 			switch(msg.what){
 			case 1:
 				// Reached only after the email query found no match; builds a new record, without
 				// an object id, from the same userInfo fields as the edit path.
 				final ParseObject userInfo = new ParseObject("UserInfo");
 				userInfo.put("FirstName", globalVariable.userInfo.FirstName);
 				userInfo.put("LastName", globalVariable.userInfo.LastName);
 				userInfo.put("Gender", globalVariable.userInfo.Gender);
 				userInfo.put("Birthday", globalVariable.userInfo.Birthday);
 				userInfo.put("Height", globalVariable.userInfo.Height);
 				userInfo.put("Weight", globalVariable.userInfo.Weight);
 				userInfo.put("LifeStyle", globalVariable.userInfo.LifeStyle);
 				userInfo.put("SleepingPosition", globalVariable.userInfo.SleepingPosition);
 				userInfo.put("Temperature", globalVariable.userInfo.Temperature);
 				userInfo.put("Foundation", globalVariable.userInfo.Foundation);
 				userInfo.put("Mattress", globalVariable.userInfo.Mattress);
 				userInfo.put("Firmness", globalVariable.userInfo.Firmness);
 				userInfo.put("Occupants", globalVariable.userInfo.Occupants);
 				userInfo.put("HoursOfSleep", globalVariable.userInfo.HoursOfSleep);
 				userInfo.put("PhoneNumber", globalVariable.userInfo.PhoneNumber);
 				userInfo.put("EmailAddress", globalVariable.userInfo.EmailAddress);
 				try {
 					ParseFile file = new ParseFile(globalVariable.userInfo.ProfilePicture);
 					if(globalVariable.userInfo.ProfilePicture!=null){
 						file.saveInBackground();
 						userInfo.put("ProfilePicture", file);
 					}
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 				userInfo.saveInBackground(new SaveCallback() {
 				  public void done(ParseException e) {
 					// A failed create is handled like a failed query: case 3 turns the local login
 					// off and continues to Home1 with the "internet" flag.
 					if(e!=null){
 						System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
 						Message message = new Message();
 						message.what = 3;
 						handler.sendMessage(message);
 					}else{
 						 // The id Parse assigned is kept in userInfo, so later visits to this
 						 // screen pre-fill the fields and edits update this record.
 						 globalVariable.userInfo.ObjectId = userInfo.getObjectId();
 						 globalVariable.email = globalVariable.userInfo.EmailAddress;
 						 globalVariable.login = true;
 						 // escape single quotes so the address is a safe SQL literal
 						 String safeEmail = globalVariable.email == null ? null : globalVariable.email.replace("'", "''");
 						 // The local user table holds a single login state; the query result is
 						 // read through globalVariable.cursor, and if any row exists every row is
 						 // updated, otherwise one row is inserted.
 						 globalVariable.rawQuery("select * from user");
 			        	 if(globalVariable.cursor.moveToNext()){
 			        		 globalVariable.execSQL("update user set email = '"+ safeEmail + "', login = 'YES' ");
 			        	 }else globalVariable.execSQL("insert into user(login,email) values('YES','"+ safeEmail + "')");
 			        	 globalVariable.cursor.close();
 			        	 // The object has been saved.
 			        	 intent.setClass(context, Home1.class);
 			 			 startActivity(intent);finish();
 					}
 				  }
 				});
 				break;
 				
 			case 2:
 				loading_layout.setVisibility(View.GONE);
 				// Animates the green and blue channels from 0 to 236 over one second, so the email
 				// marker fades from rgb(232,0,2) to rgb(232,236,238).
 				ValueAnimator colorAnimator = ValueAnimator.ofInt(0,236);
 				colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
 					@Override
 					public void onAnimationUpdate(ValueAnimator animator) {
 						int val = (Integer) animator.getAnimatedValue();
 						emailcolor.setBackgroundColor(Color.rgb(232, val, val + 2));
 					}
 				});
 				colorAnimator.setTarget(email);
 				colorAnimator.setDuration(1000);
 				colorAnimator.start();
 				break;
 				
 			case 3:
 				globalVariable.execSQL("update user set login = 'NO' ");
 				intent.setClass(context, Home1.class);
 				intent.putExtra("internet", true);
 				startActivity(intent);finish();
 				break;
 				
 			case 4:
 				loading_layout.setVisibility(View.GONE);
 				break;
 				
 			case 10:
 				// Replaces the spent task and Timer before any restart, and resumes the spinner
 				// only while the loading overlay is still shown.
 				timercount2.cancel();
 				timercount2 = new TimerCount2();
 		 		timer2.purge();timer2.cancel();timer2 = new Timer();
 		 		if(loading_layout.getVisibility()!=View.GONE)am.start();
 		 		break;
 		 		
 			default:
 				break;
 			}
 		}
 	};
     
    private TextWatcher textWatcher = new TextWatcher(){
 		@Override
 		public void beforeTextChanged(CharSequence s, int start, int count,
 				int after) {}

 		@Override
 		public void onTextChanged(CharSequence s, int start, int before, int count) {
 			// Inserts dashes as digits are typed. Typing a 4th digit into "555" makes "5551" with
 			// start 3, rebuilt as "555" + "-" + "1" = "555-1"; the 8th character at start 7 gives
 			// "555-123-4". The rebuild is a whole replacement, which fires this method again with
 			// start 0, so no dash is added twice.
 			if(start==3||start==7){
 				phone.setText(phone.getText().toString().substring(0,phone.getText().toString().length()-1)+"-"+phone.getText().toString().substring(start));
 				phone.setSelection(phone.length());
 			}
 			// Deleting the digit just after a dash reports start 4 or 8; for "555-1" the text
 			// becomes "555-", and the trailing dash is removed to leave "555".
 			if(start==4||start==8){
 				phone.setText(phone.getText().toString().substring(0,phone.getText().toString().length()-1));
 				phone.setSelection(phone.length());
 			}
 		}

 		@Override
 		public void afterTextChanged(Editable s) {}
    };
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops pending spinner ticks from posting to handler after the
		// activity is gone.
		timer2.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware Back key follows the same route as the on-screen back button.
		if (keyCode==KeyEvent.KEYCODE_BACK) back.performClick();
		return false;
	}
     
	 /**
	  * Runs on the Timer's own thread, so it only posts code 10 and leaves all view work to
	  * handler.
	  */
	 public class TimerCount2 extends TimerTask{
  		@Override
  		public void run() {
  			Message message = new Message();
  		    message.what = 10;
  		    handler.sendMessage(message);
  		}	
  	}
     
}
