/*
 * Collects a user's basic profile (name, gender, birthday, height, weight, lifestyle and a round
 * profile picture) and writes it into the shared user record held by GlobalVariable. In edit mode
 * the screen is filled from that record, and Save uploads the whole record to Parse as a
 * "UserInfo" object; otherwise Next moves on to User_Sleep_Preferences. Timer tasks run off the UI
 * thread and only post numbered messages (0, 2, 10) to a Handler, which does every view change on
 * the main thread. Height, weight and birthday move between display strings and stored values in
 * fixed formats that the prefill, the pickers and the Next handler all depend on.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that is its own click, focus and editor-action listener, so every control below routes
 * into the three callback methods of this class.
 */
public class User_Basic_Info extends Activity implements View.OnClickListener,View.OnFocusChangeListener,TextView.OnEditorActionListener{
	private EditText first_name,last_name,weight;
	private TextView female,male,birsday,height,life_style,next;
	private RelativeLayout user_basic_info, loading_layout;
    private ImageView loading1, loading2, user_picture,back;
	Context context;
	/**
	 * A single Intent reused by each navigation path; only its target class is changed before each
	 * startActivity call.
	 */
	Intent intent = new Intent();
	private Animation am;
	private GlobalVariable globalVariable;
	/**
	 * Selected gender, written only by the prefill and by the female and male buttons, and read
	 * when Next copies it into the user record.
	 */
	private String Gender = "Male";
	/**
	 * timer fires one picture-drawing task. timer2 fires the spinner's pause task and is replaced
	 * after each run, because a cancelled Timer cannot schedule again.
	 */
	private Timer timer = new Timer(),timer2 = new Timer();
	private TimerCount timercount = new TimerCount();
	private TimerCount2 timercount2 = new TimerCount2();
	/**
	 * Last picture decoded for display; Next compresses it to PNG as the stored profile picture,
	 * so it stays null until message 0 has been handled.
	 */
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_basic_info);
		// FixScale must be initialised with this activity before it resizes the view tree.
		FixScale.initial(this);
		FixScale.changeAllViewSize(this.findViewById(R.id.user_basic_info));
		initView(); 
	}

	/**
	 * Binds views and listeners, starts the delayed picture draw and fills the fields, either from
	 * the saved user record or with defaults.
	 */
	private void initView(){
    	Log.i("RalvalorNightstand","In initView");
        
        context = this;
    	
        // Must run first, because the prefill below reads globalVariable.userInfo.
        initGlobalVariable();
        
        loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
        loading1 = (ImageView) findViewById(R.id.loading1);
        loading2 = (ImageView) findViewById(R.id.loading2);
        am = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000L); 
        // INFINITE repeats forever, but onAnimationRepeat cancels after the first turn. That fires
        // onAnimationEnd, which waits 500 ms and restarts the animation through message 10. The
        // spinner therefore turns once, pauses, and turns again.
        am.setRepeatCount(Animation.INFINITE);
    	am.setInterpolator(new DecelerateInterpolator());
    	am.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				// Cancelling ends the animation, which calls onAnimationEnd.
				am.cancel();
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// A fresh task is needed each time, as a TimerTask can be scheduled only once.
				timercount2 = new TimerCount2();
            	timer2.schedule(timercount2, 500);
			}
		});
    	// Both loading images share one Animation object, so they turn together and one cancel
    	// stops both.
    	loading1.setAnimation(am);
    	loading2.setAnimation(am);
        
        user_basic_info = (RelativeLayout) findViewById(R.id.user_basic_info);
    	first_name = (EditText) findViewById(R.id.first_name);
    	last_name = (EditText) findViewById(R.id.last_name);
    	weight = (EditText) findViewById(R.id.weight);
    	female = (TextView) findViewById(R.id.female);
    	male = (TextView) findViewById(R.id.male);
    	birsday = (TextView) findViewById(R.id.birsday);
    	height = (TextView) findViewById(R.id.height);
    	life_style = (TextView) findViewById(R.id.life_style);
    	next = (TextView) findViewById(R.id.next);
    	user_picture = (ImageView) findViewById(R.id.user_picture);
    	back = (ImageView) findViewById(R.id.back);

    	female.setOnClickListener(this);
    	male.setOnClickListener(this);
    	birsday.setOnClickListener(this);
    	height.setOnClickListener(this);
    	life_style.setOnClickListener(this);
    	user_basic_info.setOnClickListener(this);
    	next.setOnClickListener(this);
    	back.setOnClickListener(this);
    	
    	weight.setOnFocusChangeListener(this);
    	first_name.setOnEditorActionListener(this);
    	last_name.setOnEditorActionListener(this);
    	weight.setOnEditorActionListener(this);

    	// The 500 ms delay lets layout measure user_picture first; message 0 scales the picture to
    	// that view's width and height.
    	timercount = new TimerCount();
        timer.schedule(timercount, 500);

        // Prefill only in edit mode and only when the record has a non-empty ObjectId. Otherwise
        // the birthday default below is used, and the other fields keep their layout values.
        if(globalVariable.userInfo.ObjectId != null && globalVariable.userInfo.ObjectId.length() > 0 && this.getIntent().getBooleanExtra("edit", false)){
	    	first_name.setText(globalVariable.userInfo.FirstName);
	    	last_name.setText(globalVariable.userInfo.LastName);
	    	// The " lbs." suffix matches what onFocusChange adds, and Next strips it again before
	    	// parsing.
	    	weight.setText(globalVariable.userInfo.Weight + " lbs.");
	    	Gender = globalVariable.userInfo.Gender;
	    	// Restyles the buttons to match the stored gender; any other value leaves both buttons
	    	// as laid out, though Gender still takes that value.
	    	switch (globalVariable.userInfo.Gender) {
				case "Female":
					female.setBackgroundResource(R.drawable.corners_button);
			        male.setBackgroundResource(R.drawable.corners_button_white);
			        female.setTextColor(0xffffffff);
			        male.setTextColor(0xff000000);
					break;
				case "Male":
					female.setBackgroundResource(R.drawable.corners_button_white);
			        male.setBackgroundResource(R.drawable.corners_button);
			        female.setTextColor(0xff000000);
			        male.setTextColor(0xffffffff);
					break;
	    	}
	    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	    	birsday.setText(simpleDateFormat.format(globalVariable.userInfo.Birthday));
	    	// Height is stored as feet.inches in a Double, e.g. 5.11 becomes "5.11", then
	    	// ["5","11"], then "5' 11''". Double.toString always contains a '.', so index 1
	    	// exists. One inch is stored as .01, as ten inches print as .1.
	    	String[] HeightArray = globalVariable.userInfo.Height.toString().split("\\.");
	    	// Keeps two fraction digits. "1" means ten inches; Integer.valueOf drops a leading
	    	// zero, so "01" shows as 1 and "09" as 9.
	    	if(HeightArray[1].length() > 2)
	    		HeightArray[1] = HeightArray[1].substring(0, 2);
	    	HeightArray[1] = HeightArray[1].equals("1") ? "10" : String.valueOf(Integer.valueOf(HeightArray[1]));
	    	height.setText(HeightArray[0] + "' " + HeightArray[1] + "''");
	    	life_style.setText(globalVariable.userInfo.LifeStyle);
        }
        else{
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        	Calendar c = Calendar.getInstance();
        	// Default birthday is today minus 26 years, written in the same yyyy/MM/dd form the
        	// date picker parses by position.
        	c.add(Calendar.YEAR, -26);
        	birsday.setText(simpleDateFormat.format(c.getTime()));
        }
        
        // In edit mode the forward button saves to the server instead of advancing.
        if(this.getIntent().getBooleanExtra("edit", false)){
        	next.setText("Save");
        }
    }
    
    private void initGlobalVariable() {
        // The Application object is shared by every activity, so userInfo carries the data entered
        // here on to later screens.
        globalVariable = ((GlobalVariable) getApplicationContext());
        globalVariable.InitialView(this,this);
        globalVariable.Page = "User_Basic_Info";
    }
    
    /**
     * Runs on the timer thread and only sends message 0; the handler then draws the picture on the
     * main thread.
     */
    public class TimerCount extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}
    
    /**
     * Sends message 10 after the spinner's 500 ms pause.
     */
    public class TimerCount2 extends TimerTask {
    	@Override
    	public void run() {
    		Message message = new Message();
    		message.what = 10;
    		handler.sendMessage(message);
    	}
    }
    
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The blank drawable is the fallback, replaced when the record holds non-empty
					// picture bytes.
					bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.blankprofilepicture);
					if(globalVariable.userInfo.ProfilePicture != null && globalVariable.userInfo.ProfilePicture.length > 0)
						bitmap = BitmapFactory.decodeByteArray(globalVariable.userInfo.ProfilePicture, 0, globalVariable.userInfo.ProfilePicture.length);
					// The image is stretched to the view's measured size, so its aspect ratio is
					// not kept.
					Bitmap circle = Bitmap.createScaledBitmap(bitmap, user_picture.getWidth(), user_picture.getHeight(), true);
					user_picture.setImageBitmap(createCircleImage(circle,user_picture.getWidth()));
				break;
				case 2:
					// Sent only by a failed save, so the user can edit and press Save again.
					loading_layout.setVisibility(View.GONE);
				break;
				case 10:
					// Replaces timer2, since its cancel() would make onAnimationEnd's next
					// schedule call fail. The spinner restarts only while the overlay is shown,
					// which stops the cycle once the overlay is hidden.
					timercount2.cancel();
					timercount2 = new TimerCount2();
					timer2.purge();
					timer2.cancel();
					timer2 = new Timer();
					if(loading_layout.getVisibility() != View.GONE)
		            	am.start();
					break;
			}
		}
	};
	
	/**
	 * The circle must be drawn before SRC_IN is set; SRC_IN then keeps only
	 * the source pixels that land inside that circle.
	 */
	public Bitmap createCircleImage(Bitmap source, int width) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The output is a width-by-width square, so only the top-left width×width part of a taller
		// source is kept.
		Bitmap target = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		/**
		 * 产生一个同样大小的画布
		 */
		Canvas canvas = new Canvas(target);
		/**
		 * 首先绘制圆形
		 */
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		/**
		 * 使用SRC_IN
		 */
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		/**
		 * 绘制图片
		 */
		canvas.drawBitmap(source, 0, 0, paint);
		// Stroke width in pixels of the black ring drawn over the circular image.
		int min = 3;
		drawInnerBlackCircle(canvas, min, width);
		return target;
	}
	
    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality argument of 100 has no effect.
     * A null bitmap throws, and the caller catches that.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	return baos.toByteArray();
    }

	/**
	 * Draws a black ring just inside the edge of the circular image.
	 */
	private void drawInnerBlackCircle(Canvas canvas, int strokeWidth, int width) {
		System.out.println("min:" + width);
		Paint paint = new Paint();
		paint.setColor(0xff000000);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Example: width 200 and strokeWidth 3 give centre 100 and radius 98. The 3-px stroke then
		// covers 96.5 to 99.5 and stays inside the bitmap edge.
		canvas.drawCircle(width / 2, width / 2, width / 2 - strokeWidth + 1,paint);
	}
	
	@Override
	public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
		// Returning true consumes every editor action.
		if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)) {
			first_name.clearFocus();
			last_name.clearFocus();
			weight.clearFocus();
			try{
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return true;
	}
	
	@Override
	public void onFocusChange(View v,boolean hasFocus) {
		// Weight is edited as bare digits and shown with a unit. Gaining focus removes " lbs." and
		// allows at most 3 digits.
		if(v.getId() == R.id.weight){
			if(hasFocus){
				weight.setText(weight.getText().toString().replace(" lbs.", ""));
				weight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
			}
			else{
				// The limit is widened to 8 so the suffix fits, e.g. "180 lbs.". An emptied
				// field reads as 0.
				weight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
				// Prefixing "0" keeps the parse valid: "180" becomes "0180", parsed as 180, shown
				// as "180 lbs.".
				weight.setText(Integer.valueOf("0" + weight.getText().toString()) + " lbs.");
			}
		}
	}
	
	@Override
	public void onClick(View view){
		// Clearing focus first runs onFocusChange for weight, so by the time Next reads the field
		// it always has the " lbs." suffix that Next removes.
		first_name.clearFocus();
		last_name.clearFocus();
		weight.clearFocus();
    	switch (view.getId()){
	    	case R.id.back:
	    		// Back returns to User_Profile in edit mode and to Login otherwise, and finishes
	    		// this screen.
	    		if(this.getIntent().getBooleanExtra("edit", false))
	    			intent.setClass(this, User_Profile.class);
	    		else
	    			intent.setClass(this,Login.class);
	    		startActivity(intent);
	    		this.finish();
	    		this.overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
	    		break;
    	
	    	case R.id.user_basic_info:
	    		try{
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){
					ex.printStackTrace();
				}
	    		break;
	    	
	    	case R.id.female:
	    		Gender = "Female";
	    		this.female.setBackgroundResource(R.drawable.corners_button);
	    		this.male.setBackgroundResource(R.drawable.corners_button_white);
	    		this.female.setTextColor(0xffffffff);
	    		this.male.setTextColor(0xff000000);
	    		break;
	    		
	    	case R.id.male:
	    		Gender = "Male";
	    		this.female.setBackgroundResource(R.drawable.corners_button_white);
	    		this.male.setBackgroundResource(R.drawable.corners_button);
	    		this.female.setTextColor(0xff000000);
	    		this.male.setTextColor(0xffffffff);
	    		break;
	    	
	    	case R.id.birsday:
	    		// Reads the date by fixed positions in yyyy/MM/dd: "1990/03/07" gives 1990, 3 and
	    		// 7.
	    		final int year = Integer.valueOf(birsday.getText().toString().substring(0, 4));
	    		final int month = Integer.valueOf(birsday.getText().toString().substring(5, 7));
	    		final int day = Integer.valueOf(birsday.getText().toString().substring(8));
	    		new DatePickerDialog(this,
	    			new DatePickerDialog.OnDateSetListener(){
	    			@Override
					public void onDateSet(DatePicker picker, int selectedYear,int selectedMonth, int selectedDay) {
	    				String y = String.valueOf(selectedYear);
	    				String m = String.valueOf(selectedMonth+1);
	    				String d = String.valueOf(selectedDay);
	
	    				if(m.length() == 1)m = "0" + m;
	    				if(d.length() == 1)d = "0" + d;
	    				
	    				birsday.setText(y + "/"+ m + "/"+ d);
	    			}
	    		}, year,month-1,day).show();
	    		break;
	    		
	    	case R.id.height:
	    		// "5' 11''" loses its quote marks and becomes "5 11", which splits into
	    		// ["5","11"].
	    		String[] arr = height.getText().toString().replace("'", "").split(" ");
	    		final NumberPicker num1 = new NumberPicker(this);
	        	num1.setTag("'");
	        	// Feet can be 0 to 9 and inches 0 to 11.
	        	num1.setMinValue(0);
	        	num1.setMaxValue(9);
	        	num1.setValue(Integer.valueOf(arr[0]));
	            final NumberPicker num2 = new NumberPicker(this);
	            num2.setTag("''");
	            num2.setMinValue(0);
	            num2.setMaxValue(11);
	            num2.setValue(Integer.valueOf(arr[1]));
	            
	            TextView feetLabel = new TextView(this);
		    	feetLabel.setText("'");
		    	
		    	TextView inchesLabel = new TextView(this);
		    	inchesLabel.setText("''");
	            
		    	LinearLayout heightLinearLayout = new LinearLayout(this);
		    	heightLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		    	heightLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		    	heightLinearLayout.addView(num1);
		    	heightLinearLayout.addView(feetLabel);
		    	heightLinearLayout.addView(num2);
		    	heightLinearLayout.addView(inchesLabel);
		    	heightLinearLayout.setGravity(Gravity.CENTER);
	            
	            AlertDialog.Builder heightAlertDialog = new AlertDialog.Builder(this);
	            heightAlertDialog.setTitle("");
	            heightAlertDialog.setView(heightLinearLayout);
	            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
	    		{
	    			public void onClick(DialogInterface dialog, int which)
	    			{
	    				// Writes the "F' I''" form that both this parser and Next expect.
	    				height.setText(num1.getValue()+"' "+num2.getValue()+"''");
	    			}
	    		};
	    		// The cancel button has no listener, so the dialog closes and the height text
	    		// stays as it was.
	    		heightAlertDialog.setNeutralButton(getString(R.string.Alert_Cancel), null);
	    		heightAlertDialog.setPositiveButton(getString(R.string.Alert_OK), ok);
	    		heightAlertDialog.show();
	    		break;
	    		
	    	case R.id.life_style:
	    		ArrayList<String> list = new ArrayList<String>();
		        list.add("Somewhat Active");
		        list.add("Active");
		        list.add("Very Active");
		        list.add("Athletic");
		        list.add("Not Active");
		        // which is the tapped row's index, so it selects from this same array in list
		        // order.
		        final String[] ListStr = list.toArray(new String[list.size()]);
	
		        AlertDialog.Builder LifeStyleAlertDialog = new AlertDialog.Builder(this);
		        LifeStyleAlertDialog.setTitle("");
		        LifeStyleAlertDialog.setItems(ListStr, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							life_style.setText(ListStr[which]);
						}
					}
				);
		        LifeStyleAlertDialog.setNeutralButton(getString(R.string.Alert_Cancel), null);
				LifeStyleAlertDialog.show();
	    		break;
	    	
	    	case R.id.next:
	    		Log.i("RalvalorNightstand","Next was pressed.");
	    		// These values are copied into the shared record before the name check, so they
	    		// stay there even when the check fails and nothing else happens.
	    		globalVariable.userInfo.FirstName = first_name.getText().toString();
	    		globalVariable.userInfo.LastName = last_name.getText().toString();
	    		// Throws on a non-numeric value; the field is digit-only only if the layout
	    		// restricts it.
	    		globalVariable.userInfo.Weight = Integer.valueOf(weight.getText().toString().replace(" lbs.", ""));
	    		globalVariable.userInfo.Gender = Gender;
	    		
	    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	    		try {
					// If parsing fails, the error is printed and the record keeps its previous
					// birthday.
					globalVariable.userInfo.Birthday = simpleDateFormat.parse(birsday.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// "5' 11''" becomes "5 11", then "5.11", then 5.11; "5' 1''" becomes 5.01, so that
				// it differs from "5' 10''", 5.1.
				globalVariable.userInfo.Height = Double.valueOf(height.getText().toString().replace(" 1''", " 01''").replace("'", "").replace(" ", "."));
				globalVariable.userInfo.LifeStyle = life_style.getText().toString();
				try {
					// If no picture has been drawn yet, bitmap is null; the exception is caught
					// and the previous picture bytes are kept.
					globalVariable.userInfo.ProfilePicture = Bitmap2Bytes(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// First and last name must both be non-empty; otherwise the click changes nothing
				// on screen.
				if(first_name.getText().toString().length() > 0 && last_name.getText().toString().length() > 0){
					if(this.getIntent().getBooleanExtra("edit", false)){
						// Shows the loading overlay and starts the spinner cycle, which runs until
						// message 2 hides the overlay or the activity finishes.
						loading_layout.setVisibility(View.VISIBLE);
			            am.start();
			            
			            ParseObject UserInfo = new ParseObject("UserInfo");
			            try {
			            	// With an objectId set, the save updates that existing Parse object
			            	// rather than creating a new row.
			            	UserInfo.setObjectId(globalVariable.userInfo.ObjectId);
			            } catch (Exception e1) {
							e1.printStackTrace();
						}
			            UserInfo.put("FirstName", globalVariable.userInfo.FirstName);
			            UserInfo.put("LastName", globalVariable.userInfo.LastName);
			            UserInfo.put("Gender", globalVariable.userInfo.Gender);
			            UserInfo.put("Birthday", globalVariable.userInfo.Birthday);
			            UserInfo.put("Height", globalVariable.userInfo.Height);
			            UserInfo.put("Weight", globalVariable.userInfo.Weight);
			            UserInfo.put("LifeStyle", globalVariable.userInfo.LifeStyle);
			            // Fields from later screens are sent unchanged, so this save writes the
			            // whole user record, not just this page.
			            UserInfo.put("SleepingPosition", globalVariable.userInfo.SleepingPosition);
			            UserInfo.put("Temperature", globalVariable.userInfo.Temperature);
			            UserInfo.put("Foundation", globalVariable.userInfo.Foundation);
			            UserInfo.put("Mattress", globalVariable.userInfo.Mattress);
			            UserInfo.put("Firmness", globalVariable.userInfo.Firmness);
			            UserInfo.put("Occupants", globalVariable.userInfo.Occupants);
			            UserInfo.put("HoursOfSleep", globalVariable.userInfo.HoursOfSleep);
			            UserInfo.put("PhoneNumber", globalVariable.userInfo.PhoneNumber);
			            UserInfo.put("EmailAddress", globalVariable.userInfo.EmailAddress);
			            try{
				            ParseFile file = new ParseFile(globalVariable.userInfo.ProfilePicture);
				            // The upload runs in the background and the save below waits for it. With
				            // no picture, ProfilePicture is left out of this save.
				            if(globalVariable.userInfo.ProfilePicture != null){
				            	file.saveInBackground();
				            	UserInfo.put("ProfilePicture", file);
				            }
			            } 
			            catch (Exception e) {
							e.printStackTrace();
						}
	    				UserInfo.saveInBackground(new SaveCallback() {
	    					@Override
	    					public void done(ParseException e) {
	    						if (e != null){
	    							// On failure the error is printed and the overlay is hidden
	    							// through message 2; the user stays on this screen.
	    							System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
	    							Message msg = new Message();
	    							msg.what = 2;
	    							handler.sendMessage(msg);
	    						}
	    			    		else{
	    			    			// On success the user returns to User_Profile, as in the back
	    			    			// path.
	    			    			intent.setClass(context, User_Profile.class);
	    			    			startActivity(intent);
		    			    		finish();
		    			            overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
	    			    		}
	    					}
			    		});
					}
					else{
			    		// Outside edit mode nothing is uploaded here; the data moves on only
			    		// through globalVariable.userInfo.
			    		intent.setClass(this, User_Sleep_Preferences.class);
			    		startActivity(intent);
			    		finish();
			            overridePendingTransition(R.anim.next_in, R.anim.next_out);
					}
				}
	    		break;
    	}
    }

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Cancels both timers so that no task posts to the handler after the activity is gone;
		// timer2 is whichever instance message 10 last created.
		timer.cancel();
		timer2.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The hardware back key takes the same path as the on-screen back button, including
			// the choice of target screen.
			back.performClick();
		}
		return false;
	}
}
