/*
 * Final step of a routine editor: it takes a routine name, combines it with the comfort settings
 * and times already held on the shared GlobalVariable application object, and creates or updates a
 * routine. GlobalVariable.RoutineType picks the action: the four "new" variants create and
 * "edit"/"edit2" update. GlobalVariable.login picks the store: a Parse "Routine" object saved in
 * the background when logged in, otherwise the local routine table through execSQL and rawQuery.
 * After a successful save the in-memory routineList is brought in line and the activity moves on
 * to Home1 or AddTimer. An empty name instead shows the error view, which a one-shot Timer fades
 * out a second later through the handler.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddRoutine3 extends Activity implements View.OnClickListener {
    private TextView save;
    private ImageView back;
    private RelativeLayout body, error;
    private EditText name;
    /**
     * Set to this activity in initView so the anonymous SaveCallback can build intents with it.
     */
    Context context;
    private GlobalVariable globalVariable;
    /**
     * One Intent is reused for every navigation, and its target class is set just before each
     * startActivity.
     */
    Intent intent = new Intent();
    /**
     * Shared by all empty-name attempts; each attempt schedules its own TimerCount on it.
     */
    private Timer timer = new Timer();
    private TimerCount timercount = new TimerCount();
    /**
     * Created on the UI thread, so messages run there; message 1 fades the error view over one
     * second, and setFillAfter leaves it at alpha 0 while its visibility stays VISIBLE.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Animation fadeOut = new AlphaAnimation(1f, 0f);
                    fadeOut.setDuration(1000);
                    fadeOut.setFillAfter(true);
                    error.startAnimation(fadeOut);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the Timer's background thread, so it only posts message 1 and lets the handler touch
     * the view.
     */
    public class TimerCount extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addroutine3);
        FixScale.initial(this);
        FixScale.changeAllViewSize(findViewById(R.id.addroutine3));
        initView();
    }

    /**
     * Wires the click listeners and, in the edit modes, pre-fills the name from the routineList
     * entry at index RoutineID.
     */
    private void initView() {
        context = this;
        initGlobalVariable();
        save = (TextView) findViewById(R.id.save);
        back = (ImageView) findViewById(R.id.back);
        save.setOnClickListener(this);
        back.setOnClickListener(this);

        body = (RelativeLayout) findViewById(R.id.body);
        error = (RelativeLayout) findViewById(R.id.error);
        name = (EditText) findViewById(R.id.name);
        body.setOnClickListener(this);
        // RoutineType must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (globalVariable.RoutineType) {
            case "edit":
            case "edit2":
                name.setText(globalVariable.routineList.get(globalVariable.RoutineID).Name);
                break;
            default:
                break;
        }

    }

    private void initGlobalVariable() {
        // The cast requires the app's application object to be a GlobalVariable.
        globalVariable = (GlobalVariable) getApplicationContext();
        globalVariable.InitialView(this, this);
        globalVariable.Page = "AddRoutine3";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Going back finishes this screen, so it is not left on the back stack under
                // AddRoutine1.
                intent.setClass(this, AddRoutine1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
            case R.id.save:
                // Only a zero-length name is rejected; a name of spaces passes.
                if (name.getText().toString().length() == 0) {
                    error.setVisibility(View.VISIBLE);
                    // Clearing any earlier fade makes the error view fully visible again before a
                    // new fade is scheduled.
                    error.clearAnimation();
                    // A TimerTask cannot be scheduled twice, so each attempt needs a fresh
                    // TimerCount.
                    timercount = new TimerCount();
                    timer.schedule(timercount, 1000);
                    return;
                }
                switch (globalVariable.RoutineType) {
                    case "new":
                    case "news":
                    case "new_timer":
                    case "news_timer":
                        if (globalVariable.login) {
                            final ParseObject po = new ParseObject("Routine");
                            po.put("Name", name.getText().toString());
                            po.put("EmailAddress", globalVariable.email);
                            po.put("ComfortSettings", globalVariable.routineComfortSettings);
                            po.put("Times", globalVariable.routineTimes);

                            // The save runs off the UI thread; on failure the callback only logs,
                            // and the user stays on this screen.
                            po.saveInBackground(new SaveCallback() {

                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
                                    } else {
                                        System.out.println("po.getObjectId():" + po.getObjectId());
                                        // The new Routine is filled from the saved object,
                                        // including the ObjectId that the server assigns during
                                        // the save.
                                        globalVariable.routine = globalVariable.new Routine();
                                        globalVariable.routine.ObjectId = po.getObjectId();
                                        globalVariable.routine.EmailAddress = (String) po.get("EmailAddress");
                                        globalVariable.routine.Name = (String) po.get("Name");
                                        globalVariable.routine.ComfortSettings = (List<String>) po.get("ComfortSettings");
                                        globalVariable.routine.Times = (List<Integer>) po.get("Times");
                                        globalVariable.routineList.add(globalVariable.routine);
                                        // The RoutineType read here decides the next screen: plain
                                        // "new"/"news" return to Home1, the timer variants go on
                                        // to AddTimer.
                                        switch (globalVariable.RoutineType) {
                                            case "new":
                                            case "news":
                                                intent.setClass(context, Home1.class);
                                                break;
                                            case "new_timer":
                                            case "news_timer":
                                                intent.setClass(context, AddTimer.class);
                                                break;
                                            default:
                                                break;
                                        }
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                                    }
                                }
                            });
                        } else {

                            // Joins the list with commas, then drops the leading comma: settings
                            // [a, b] give ",a,b" and then "a,b".
                            String ComfortSettings = "";
                            for (int i = 0; i < globalVariable.routineComfortSettings.size(); i++) {
                                ComfortSettings = ComfortSettings + "," + globalVariable.routineComfortSettings.get(i);
                            }
                            ComfortSettings = ComfortSettings.substring(1);

                            // Times are joined the same way, so [30, 60] is stored as "30,60".
                            String Times = "";
                            for (int i = 0; i < globalVariable.routineTimes.size(); i++) {
                                Times = Times + "," + globalVariable.routineTimes.get(i);
                            }
                            Times = Times.substring(1);

                            // Single quotes are doubled so the name cannot break out of the SQL literal
                            globalVariable.execSQL("insert into routine(Name,ComfortSettings,Times) values('" + name.getText().toString().replace("'", "''") + "','" + ComfortSettings + "','" + Times + "') ");

                                // The newest row by id is the one just inserted, which is how its
                                // generated id is found; the result is read through
                                // globalVariable.cursor.
                                globalVariable.rawQuery("select * from routine order by id desc");
                            if (globalVariable.cursor.moveToNext()) {
                                globalVariable.routine = globalVariable.new Routine();
                                // For offline routines ObjectId holds the local table id, which
                                // the edit branch later matches in its where clause.
                                globalVariable.routine.ObjectId = globalVariable.GetDBData("id");
                                globalVariable.routine.Name = name.getText().toString();
                                // The entry refers to the same list objects as
                                // routineComfortSettings and routineTimes instead of copies.
                                globalVariable.routine.ComfortSettings = globalVariable.routineComfortSettings;
                                globalVariable.routine.Times = globalVariable.routineTimes;
                                globalVariable.routineList.add(globalVariable.routine);
                            }
                            // The cursor is closed whether or not a row was found, and navigation
                            // goes ahead either way.
                            globalVariable.cursor.close();
                            switch (globalVariable.RoutineType) {
                                case "new":
                                case "news":
                                    intent.setClass(context, Home1.class);
                                    break;
                                case "new_timer":
                                case "news_timer":
                                    intent.setClass(context, AddTimer.class);
                                    break;
                                default:
                                    break;
                            }
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.previous_in, R.anim.previous_out);

                        }
                        break;
                    case "edit":
                    case "edit2":
                        if (globalVariable.login) {

                            // Giving the new ParseObject the stored objectId makes the save update
                            // that existing record instead of creating one.
                            final ParseObject po = new ParseObject("Routine");
                            // If setting the id throws, the error is only printed and the save
                            // still goes ahead.
                            try {
                                po.setObjectId(globalVariable.routineList.get(globalVariable.RoutineID).ObjectId);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            po.put("Name", name.getText().toString());
                            po.put("EmailAddress", globalVariable.email);
                            po.put("ComfortSettings", globalVariable.routineComfortSettings);
                            po.put("Times", globalVariable.routineTimes);
                            po.saveInBackground(new SaveCallback() {

                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
                                    } else {
                                        System.out.println("po.getObjectId():" + po.getObjectId());
                                        // Only the existing entry at RoutineID is changed; no new
                                        // Routine is added on edit.
                                        globalVariable.routineList.get(globalVariable.RoutineID).Name = (String) po.get("Name");
                                        globalVariable.routineList.get(globalVariable.RoutineID).ComfortSettings = (List<String>) po.get("ComfortSettings");
                                        globalVariable.routineList.get(globalVariable.RoutineID).Times = (List<Integer>) po.get("Times");
                                    
                                        // Every edit returns to Home1, whatever the edit variant.
                                        intent.setClass(context, Home1.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                                    }
                                }
                            });

                        } else {
                            String ComfortSettings = "";
                            for (int i = 0; i < globalVariable.routineComfortSettings.size(); i++) {
                                ComfortSettings = ComfortSettings + "," + globalVariable.routineComfortSettings.get(i);
                            }
                            ComfortSettings = ComfortSettings.substring(1);

                            String Times = "";
                            for (int i = 0; i < globalVariable.routineTimes.size(); i++) {
                                Times = Times + "," + globalVariable.routineTimes.get(i);
                            }
                            // Unlike the create branch, an empty times list is allowed here and
                            // stored as an empty string.
                            Times = Times.length() > 0 ? Times.substring(1) : Times;

                            // Single quotes are doubled so the name cannot break out of the SQL literal
                            globalVariable.execSQL("update routine set Name = '" + name.getText().toString().replace("'", "''") + "'," +
                                    "ComfortSettings = '" + ComfortSettings + "'," +
                                    "Times = '" + Times + "' " +
                                    "where id = '" + globalVariable.routineList.get(globalVariable.RoutineID).ObjectId + "' ");

                            // The in-memory entry is updated straight from the inputs, without
                            // reading the row back.
                            globalVariable.routineList.get(globalVariable.RoutineID).Name = name.getText().toString();
                            globalVariable.routineList.get(globalVariable.RoutineID).ComfortSettings = globalVariable.routineComfortSettings;
                            globalVariable.routineList.get(globalVariable.RoutineID).Times = globalVariable.routineTimes;
                            intent.setClass(context, Home1.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                        }
                        break;
                    default:
                        break;
                }

                break;
            case R.id.body:
                try {
                    // The catch also covers getCurrentFocus() returning null when no view has
                    // focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }


    }

    /**
     * The back key goes through the back button's click handler, so it returns to AddRoutine1;
     * every key returns false and super is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back.performClick();
                break;
        }
        return false;
    }
}
