/*
 * Activity that collects a user's sleep preferences and either stores them for the next signup
 * screen or saves the whole profile to Parse. Three groups of three exclusive buttons set the
 * temperature, firmness and occupants strings. Three list dialogs and a 0–24 number picker set the
 * text of four views. On "next", the values are copied into the shared `globalVariable.userInfo`.
 * In edit mode a "UserInfo" object is then saved in the background while a loading spinner turns.
 * The spinner is kept going by a cycle of animation end, TimerCount2, handler message 10 and
 * restart, and message 2 hides the overlay when the save fails.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick handles every button on the screen. Choices live in the three string fields and in
 * the text of the picker views until "next" copies them into userInfo.
 */
public class User_Sleep_Preferences extends Activity implements View.OnClickListener{

    private RelativeLayout loading_layout;
    private TextView cold,neutral,hot,sort,medium,firm,single,partner,pets;
    private TextView sleeping_position,foundation,mattress,average;
    private ImageView back;
    private TextView next;
    /**
     * The one rotation shared by both loading images. It is started by the edit-mode save and
     * restarted by handler message 10.
     */
    private Animation am;
    /**
     * Options of the list dialog opened most recently. The item listeners index into it when
     * tapped, so it has to be the array of the dialog on screen.
     */
    private String ListStr[];

    Context context;
    private GlobalVariable globalVariable;
    /**
     * A single Intent is reused for every navigation. Each branch calls setClass first, so the
     * last target set wins.
     */
    Intent intent = new Intent();
    private ImageView loading1,loading2;
    /**
     * Labels in the same form userInfo stores them ("Cold", "Soft", "Single" and so on). initView
     * fills them through the Select methods before any saved value is applied.
     */
    private String temperature ="",mattressFirmness ="",bedOccupants ="";
    /**
     * The handler replaces this Timer on each spinner cycle, because a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer2  = new Timer();
    private TimerCount2 timercount2 = new TimerCount2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_sleep_preferences);
        FixScale.initial(this);
        FixScale.changeAllViewSize(findViewById(R.id.user_sleep_preferences));
        initView();
    }

    private void initView()
    {
        // The Parse save callback is an anonymous class and uses this field to start User_Profile
        // from this activity.
        context = this;
        // globalVariable must be set here, before the userInfo reads further down in initView.
        initGlobalVariable();
        loading_layout = (RelativeLayout)findViewById(R.id.loading_layout);
        loading1 = (ImageView)findViewById(R.id.loading1);
        loading2 = (ImageView)findViewById(R.id.loading2);
        // One turn about the view's own centre, 0 to 360 degrees over 1000 ms. The infinite repeat
        // count is cut short by the listener below, so in practice each start gives exactly one turn.
        am = new RotateAnimation(0, +360,Animation.RELATIVE_TO_SELF ,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000);
        am.setRepeatCount(Animation.INFINITE);
        am.setInterpolator(new DecelerateInterpolator());
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Cancelling on the first repeat ends the animation, which triggers
                // onAnimationEnd.
                am.cancel();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Schedules a restart 500 ms after the turn ends. A 1000 ms turn plus the 500 ms
                // pause gives about one turn every 1.5 s while the overlay is shown.
                timercount2= new TimerCount2();
                timer2.schedule(timercount2, 500);
            }
        });

        // Both images hold the same Animation object, so they turn together and share one
        // listener.
        loading1.setAnimation(am);
        loading2.setAnimation(am);
        cold = (TextView) findViewById(R.id.cold);
        neutral = (TextView) findViewById(R.id.neutral);
        hot = (TextView) findViewById(R.id.hot);
        sort = (TextView) findViewById(R.id.sort);
        medium = (TextView) findViewById(R.id.medium);
        firm = (TextView) findViewById(R.id.firm);
        single = (TextView) findViewById(R.id.single);
        partner = (TextView) findViewById(R.id.partner);
        pets = (TextView) findViewById(R.id.pets);
        sleeping_position = (TextView) findViewById(R.id.sleeping_position);
        foundation = (TextView) findViewById(R.id.foundation);
        mattress = (TextView) findViewById(R.id.mattress);
        average = (TextView) findViewById(R.id.average);
        next = (TextView) findViewById(R.id.next);
        back = (ImageView) findViewById(R.id.back);
        cold.setOnClickListener(this);
        neutral.setOnClickListener(this);
        hot.setOnClickListener(this);
        sort.setOnClickListener(this);
        medium.setOnClickListener(this);
        firm.setOnClickListener(this);
        single.setOnClickListener(this);
        partner.setOnClickListener(this);
        pets.setOnClickListener(this);
        sleeping_position.setOnClickListener(this);
        foundation.setOnClickListener(this);
        mattress.setOnClickListener(this);
        average.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
        // Defaults mean the three strings are never empty, even for a new user. In edit mode the
        // switches below overwrite them, and a stored label that matches no case keeps the
        // default.
        SelectTemperature(1);
        SelectMattressFirmness(1);
        SelectBedOccupants(1);
        // Stored values load only when the user already has an ObjectId and the screen was opened
        // with the "edit" extra.
        if( globalVariable.userInfo.ObjectId!=null&&globalVariable.userInfo.ObjectId.length()>0&&getIntent().getBooleanExtra("edit", false)) {
            sleeping_position.setText(globalVariable.userInfo.SleepingPosition);
            foundation.setText(globalVariable.userInfo.Foundation);
            mattress.setText(globalVariable.userInfo.Mattress);
            switch (globalVariable.userInfo.Temperature){
                case "Cold":
                    SelectTemperature(1);
                    break;
                case "Neutral":
                    SelectTemperature(2);
                    break;
                case "Hot":
                    SelectTemperature(3);
                    break;
            }
            switch (globalVariable.userInfo.Firmness){
                case "Soft":
                    SelectMattressFirmness(1);
                    break;
                case "Medium":
                    SelectMattressFirmness(2);
                    break;
                case "Firm":
                    SelectMattressFirmness(3);
                    break;
            }
            switch (globalVariable.userInfo.Occupants){
                case "Single":
                    SelectBedOccupants(1);
                    break;
                case "Partner":
                    SelectBedOccupants(2);
                    break;
                case "Pets":
                    SelectBedOccupants(3);
                    break;
            }
            // Hours are shown as plain text, and both the picker and the "next" branch parse that
            // text back with Integer.valueOf.
            average.setText(String.valueOf(globalVariable.userInfo.HoursOfSleep));
        }
        // In edit mode the button reads "Save", and the "next" branch saves to Parse instead of
        // moving forward.
        if(getIntent().getBooleanExtra("edit", false))next.setText("Save");

    }

    private  void initGlobalVariable(){
        globalVariable = (GlobalVariable)getApplicationContext();
        globalVariable.InitialView(this, this);
        // Records which screen is current in the shared application object.
        globalVariable.Page = "User_Sleep_Preferences";
    }

    /**
     * Clears all three buttons to the white style, then highlights one. 1 = Cold, 2 = Neutral, 3 =
     * Hot; any other code leaves no button highlighted and keeps the previous string.
     */
    private void SelectTemperature(int temp){
        cold.setBackgroundResource(R.drawable.corners_button_white);
        neutral.setBackgroundResource(R.drawable.corners_button_white);
        hot.setBackgroundResource(R.drawable.corners_button_white);
        cold.setTextColor(Color.BLACK);
        neutral.setTextColor(Color.BLACK);
        hot.setTextColor(Color.BLACK);
        switch (temp){
            case 1:
                temperature ="Cold";
                cold.setBackgroundResource(R.drawable.corners_button);
                cold.setTextColor(Color.WHITE);
                break;
            case 2:
                temperature ="Neutral";
                neutral.setBackgroundResource(R.drawable.corners_button);
                neutral.setTextColor(Color.WHITE);
                break;
            case 3:
                temperature ="Hot";
                hot.setBackgroundResource(R.drawable.corners_button);
                hot.setTextColor(Color.WHITE);
                break;
        }

    }

    /**
     * Same pattern for firmness: 1 = Soft (the view with id sort), 2 = Medium, 3 = Firm. Other
     * codes clear the buttons but keep mattressFirmness.
     */
    private void SelectMattressFirmness(int Firmness){
        sort.setBackgroundResource(R.drawable.corners_button_white);
        medium.setBackgroundResource(R.drawable.corners_button_white);
        firm.setBackgroundResource(R.drawable.corners_button_white);
        sort.setTextColor(Color.BLACK);
        medium.setTextColor(Color.BLACK);
        firm.setTextColor(Color.BLACK);
        switch (Firmness){
            case 1:
                mattressFirmness ="Soft";
                sort.setBackgroundResource(R.drawable.corners_button);
                sort.setTextColor(Color.WHITE);
                break;
            case 2:
                mattressFirmness ="Medium";
                medium.setBackgroundResource(R.drawable.corners_button);
                medium.setTextColor(Color.WHITE);
                break;
            case 3:
                mattressFirmness ="Firm";
                firm.setBackgroundResource(R.drawable.corners_button);
                firm.setTextColor(Color.WHITE);
                break;
        }

    }

    /**
     * Same pattern for occupants: 1 = Single, 2 = Partner, 3 = Pets. Other codes clear the buttons
     * but keep bedOccupants.
     */
    private void SelectBedOccupants(int Occupants){
        single.setBackgroundResource(R.drawable.corners_button_white);
        partner.setBackgroundResource(R.drawable.corners_button_white);
        pets.setBackgroundResource(R.drawable.corners_button_white);
        single.setTextColor(Color.BLACK);
        partner.setTextColor(Color.BLACK);
        pets.setTextColor(Color.BLACK);
        switch (Occupants){
            case 1:
                bedOccupants ="Single";
                single.setBackgroundResource(R.drawable.corners_button);
                single.setTextColor(Color.WHITE);
                break;
            case 2:
                bedOccupants ="Partner";
                partner.setBackgroundResource(R.drawable.corners_button);
                partner.setTextColor(Color.WHITE);
                break;
            case 3:
                bedOccupants ="Pets";
                pets.setBackgroundResource(R.drawable.corners_button);
                pets.setTextColor(Color.WHITE);
                break;
        }

    }


    @Override
    public void onClick(View arg) {
        // A fresh option list and dialog builder are made on every click, although only the three
        // list cases use them.
        List<String> Areas = new ArrayList<String >();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("");

        switch (arg.getId()){
            case R.id.cold:
                SelectTemperature(1);
                break;
            case R.id.neutral:
                SelectTemperature(2);
                break;
            case R.id.hot:
                SelectTemperature(3);
                break;
            case R.id.sort:
                SelectMattressFirmness(1);
                break;
            case R.id.medium:
                SelectMattressFirmness(2);
                break;
            case R.id.firm:
                SelectMattressFirmness(3);
                break;
            case R.id.single:
                SelectBedOccupants(1);
                break;
            case R.id.partner:
                SelectBedOccupants(2);
                break;
            case R.id.pets:
                SelectBedOccupants(3);
                break;
            case R.id.sleeping_position:
                Areas.add("Back");Areas.add("Side");Areas.add("Stomach");Areas.add("Toss & Turn");
                ListStr = Areas.toArray(new String[Areas.size()]);
                DialogInterface.OnClickListener addAreacom1 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // The tapped position i picks the label from ListStr. For example, i = 1
                        // sets the text to "Side".
                        sleeping_position.setText(ListStr[i]);
                    }
                };
                builder1.setItems(ListStr, addAreacom1);
                // The cancel button has no listener, so it only closes the dialog and the text
                // stays as it was.
                builder1.setNeutralButton(getString(R.string.Alert_Cancel),null);
                builder1.show();
                break;
            case R.id.foundation:
                // Foundation options for the list dialog; the tapped item becomes the foundation
                // view's text.
                Areas.add("3E");Areas.add("5D");Areas.add("7S");Areas.add("8Q");
                ListStr = Areas.toArray(new String[Areas.size()]);
                DialogInterface.OnClickListener addAreacom2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        foundation.setText(ListStr[i]);
                    }
                };
                builder1.setItems(ListStr, addAreacom2);
                builder1.setNeutralButton(getString(R.string.Alert_Cancel),null);
                builder1.show();
                break;
            case R.id.mattress:
                // Mattress options for the list dialog; the tapped item becomes the mattress
                // view's text.
                Areas.add("Dream Lite");Areas.add("Dream");Areas.add("Dream Supreme");Areas.add("Other");
                ListStr = Areas.toArray(new String[Areas.size()]);
                DialogInterface.OnClickListener addAreacom3 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        mattress.setText(ListStr[i]);
                    }
                };
                builder1.setItems(ListStr, addAreacom3);
                builder1.setNeutralButton(getString(R.string.Alert_Cancel),null);
                builder1.show();
                break;
            case R.id.average:
                // The picker is limited to 0–24 hours and opens at the current text. For example,
                // "8" opens at 8.
                final NumberPicker aNumberPicker = new NumberPicker(this);
                aNumberPicker.setMinValue(0);
                aNumberPicker.setMaxValue(24);
                aNumberPicker.setValue(Integer.valueOf(average.getText().toString()));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(aNumberPicker);
                DialogInterface.OnClickListener c = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK copies the picker's value back into the text. Cancel leaves the
                        // previous hours.
                        average.setText(String.valueOf(aNumberPicker.getValue()));
                    }
                };
                builder.setNeutralButton(getString(R.string.Alert_Cancel),null);
                builder.setPositiveButton(getString(R.string.Alert_OK), c);
                builder.show();
                break;
            case R.id.back:
                // The edit flow goes back to User_Profile and the signup flow back to
                // User_Basic_Info.
                if(getIntent().getBooleanExtra("edit", false))
                    intent.setClass(this, User_Profile.class);
                else
                    intent.setClass(this, User_Basic_Info.class);
                startActivity(intent);
                // finish removes this screen, so the back stack does not keep it behind the screen
                // just started.
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
            case R.id.next:
                // Everything is copied into the shared userInfo before either branch runs, so the
                // next signup screen also sees these values.
                globalVariable.userInfo.SleepingPosition = sleeping_position.getText().toString();
                globalVariable.userInfo.Foundation = foundation.getText().toString();
                globalVariable.userInfo.Mattress = mattress.getText().toString();
                globalVariable.userInfo.Temperature = temperature;
                globalVariable.userInfo.Firmness = mattressFirmness;
                globalVariable.userInfo.Occupants  = bedOccupants ;
                globalVariable.userInfo.HoursOfSleep  = Integer.valueOf(average.getText().toString());
                if(getIntent().getBooleanExtra("edit", false)){
                    // The overlay must be visible before the spinner starts, because case 10 in
                    // the handler restarts the spinner only while the overlay is not GONE.
                    loading_layout.setVisibility(View.VISIBLE);
                    am.start();
                    ParseObject UserInfo = new ParseObject("UserInfo");
                    try{
                        // With the existing objectId set, the save targets that record. If setting
                        // it throws, the trace is printed and the object is still filled and
                        // saved.
                        UserInfo.setObjectId(globalVariable.userInfo.ObjectId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The full profile is written, including fields gathered on other screens and
                    // held in userInfo, not only this screen's values.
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
                    try {
                        // The picture uploads in the background and the record's save waits for it.
                        // With no picture the record saves without a ProfilePicture value.
                        ParseFile file =  new ParseFile(globalVariable.userInfo.ProfilePicture);
                        if(globalVariable.userInfo.ProfilePicture != null){
                            file.saveInBackground();
                            UserInfo.put("ProfilePicture", file);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // On failure the error is printed and message 2 hides the overlay, leaving the
                    // user on this screen to try again. On success the screen moves to
                    // User_Profile.
                    UserInfo.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
                                // The failure path goes through the handler, whose handleMessage
                                // changes the overlay's visibility.
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            } else {
                                intent.setClass(context, User_Profile.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                            }
                        }

                    });
                }else{
                    // The signup flow moves forward with the "next" transition and skips the Parse
                    // save.
                    intent.setClass(this, User_Contact_Info.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.next_in, R.anim.next_out);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the current Timer stops any pending TimerCount2. This is whichever Timer the
        // handler installed most recently.
        timer2.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key reuses the back button's click, so both go to the same
        // destination. The method then returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            back.performClick();
        return false;
    }

    /**
     * Runs on the Timer's background thread, so it only sends message 10. The view work happens in
     * handleMessage.
     */
    public class TimerCount2 extends TimerTask
    {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 10;
            handler.sendMessage(message);
        }
    }

    // 10: restart the loading spinner after its pause; 2: hide the loading overlay
    private Handler handler = new Handler()
    {
        @Override
        public  void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 10:
                    // A TimerTask can be scheduled only once, and a cancelled Timer accepts no new
                    // tasks. So both are replaced before onAnimationEnd schedules the next cycle.
                    timercount2.cancel();
                    timercount2= new TimerCount2();
                    timer2.purge();
                    timer2.cancel();
                    timer2 = new Timer();
                    // After a failed save the overlay is GONE, so the spinner is not restarted and
                    // the cycle ends.
                    if(loading_layout.getVisibility()!=View.GONE)
                        am.start();
                    break;
                case 2:
                    loading_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
