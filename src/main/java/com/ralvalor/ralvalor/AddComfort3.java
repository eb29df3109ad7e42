/*
 * Final step of a comfort-setting wizard. It asks for a name, then stores the current head, foot
 * and lumbar positions and the two massage levels from the chosen BLE controller. When the user is
 * logged in it saves them as a Parse ComfortSetting object, and otherwise as a row in the local
 * comfort table. The mode in globalVariable.NewType, set by earlier screens, decides which step
 * marker shows, whether the name is prefilled from comfortSettingList at NewID, whether a save
 * inserts or updates, and where back and save navigate. An empty name shows the error panel, and a
 * TimerCount task later posts message 1 so the handler fades that panel out.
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

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ConstantConditions")
public class AddComfort3 extends Activity implements View.OnClickListener{

    //Fixed
    Context context;
    /**
     * One Intent is reused for every navigation, and each path sets its target with setClass just
     * before startActivity.
     */
    Intent intent = new Intent();
    /**
     * The application object cast to GlobalVariable, which holds the shared mode, the lists, the
     * login flag, the database helpers and both BLE controllers.
     */
    private GlobalVariable globalVariable;

    //View
    private RelativeLayout body,error,point3,point4;
    private TextView title,save;
    private ImageView back;
    private EditText name;

    //Timer
    private Timer timer = new Timer();
    /**
     * Replaced with a new instance on each failed save, because a TimerTask can be scheduled only
     * once. The shared Timer is cancelled in onDestroy.
     */
    private TimerCount timercount = new TimerCount();

    //Animation
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from TimerCount on the Timer thread, and handling it here runs the
            // fade on the handler's thread.
            switch (msg.what){
                case 1:
                    Animation alphaUp =new AlphaAnimation(1,0);//从alpha1.0(实变的）——>0.0(完全透明）
                    alphaUp.setDuration(1000);
                    // setFillAfter keeps the panel transparent after the 1000 ms fade while its
                    // visibility stays VISIBLE. OnSave clears the animation so that the panel
                    // shows again on the next error.
                    alphaUp.setFillAfter(true);

                    error.startAnimation(alphaUp);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated first so that the addcomfort3 root view exists when FixScale
        // resizes the views under it.
        setContentView(R.layout.addcomfort3);

        FixScale.initial(this);
        FixScale.changeAllViewSize(this.findViewById(R.id.addcomfort3));

        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps a pending fade task from posting to the handler after the
        // activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void initView(){
        // Kept in a field because inside the SaveCallbacks "this" is the callback, so navigation
        // there uses context.
        context = this;

        // Must run before the NewType switch below, which reads globalVariable.
        initGlobalVariable();

        point3 = (RelativeLayout) this.findViewById(R.id.point3);
        point4 = (RelativeLayout) this.findViewById(R.id.point4);

        title = (TextView) this.findViewById(R.id.title);

        save = (TextView) this.findViewById(R.id.save);
        back = (ImageView) this.findViewById(R.id.back);

        save.setOnClickListener(this);
        back.setOnClickListener(this);

        body = (RelativeLayout) this.findViewById(R.id.body);

        error = (RelativeLayout) this.findViewById(R.id.error);

        name = (EditText) this.findViewById(R.id.name);

        body.setOnClickListener(this);

        // "new" and "new_timer" show point3 with an empty name, and the two edit modes show point3
        // with the name of the entry at NewID. "routines_new" shows point4 and clears the field,
        // while "save" hides the title and both markers. Any other value leaves the layout as
        // inflated.
        switch (globalVariable.NewType){
            case "new":
                point3.setVisibility(View.VISIBLE);
                break;
            case "edit":
                point3.setVisibility(View.VISIBLE);
                // NewID must be a valid index into comfortSettingList, or get throws here.
                name.setText(globalVariable.comfortSettingList.get(globalVariable.NewID).Name);
                break;
            case "routines_new":
                point4.setVisibility(View.VISIBLE);
                name.setText("");
                break;
            case "routines_edit":
                point3.setVisibility(View.VISIBLE);
                name.setText(globalVariable.comfortSettingList.get(globalVariable.NewID).Name);
                break;
            case "new_timer":
                point3.setVisibility(View.VISIBLE);
                break;
            case "save":
                title.setVisibility(View.GONE);

                point3.setVisibility(View.GONE);
                point4.setVisibility(View.GONE);
                break;
        }
    }

    private void initGlobalVariable(){
        globalVariable =  (GlobalVariable)getApplicationContext();
        globalVariable.InitialView(this, this);

        // Records this screen's name in the shared state.
        globalVariable.Page = "AddComfort3";
    }

    /**
     * Controller 1 is used when its Enable() is true. Otherwise controller 2 is used only if it is
     * both connected and enabled, and every other case falls back to controller 1. For example, if
     * 1 is disabled and 2 is connected and enabled, 2 is returned; if 2 is disconnected, 1 is
     * returned. Each call re-evaluates this, and OnSave calls it once per field.
     */
    private BLEControl Control(){
        if(globalVariable.mBLEControl1.Enable()){
            return globalVariable.mBLEControl1;
        }else{
            if(globalVariable.mBLEControl2.isConnect()){
                if(globalVariable.mBLEControl2.Enable()){
                    return globalVariable.mBLEControl2;
                }else{
                    return globalVariable.mBLEControl1;
                }
            }else{
                return globalVariable.mBLEControl1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.body:
                try{
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null, and the catch then only logs the exception,
                    // so the save below still runs.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // tapping the body also saves
            case R.id.save:
                OnSave();
                break;
            case R.id.back:
                // "save" goes back to Home2 and "routines_new" to AddRoutine2. Every other mode,
                // including unknown ones, returns to AddComfort2.
                switch (globalVariable.NewType){
                    case "new":
                        intent.setClass(this,AddComfort2.class);
                        break;
                    case "edit":
                        intent.setClass(this,AddComfort2.class);
                        break;
                    case "save":
                        intent.setClass(this,Home2.class);
                        break;
                    case "routines_new":
                        intent.setClass(this, AddRoutine2.class);
                        break;
                    case "routines_edit":
                        intent.setClass(this,AddComfort2.class);
                        break;
                    case "new_timer":
                        intent.setClass(this,AddComfort2.class);
                        break;
                    default:
                        intent.setClass(this,AddComfort2.class);
                        break;
                }
                startActivity(intent);
                // finish after starting the target so that this screen does not stay on the back
                // stack. The previous-direction animation then replaces the default transition.
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
        }
    }

    private void OnSave(){
        // Only a zero-length name is rejected. A name of a single space has length 1 and is saved.
        if(name.getText().toString().length()==0){
            error.setVisibility(View.VISIBLE);

            // clearAnimation drops the faded state left by setFillAfter, so the panel becomes
            // visible again before the next fade is scheduled.
            error.clearAnimation();
            timercount = new TimerCount();
            // The fade is requested 1000 ms after the error appears.
            timer.schedule(timercount, 1000*1);

            return;
        }

        // The four creating modes insert a new entry, and the two edit modes further down update
        // the entry at NewID. Any other mode does nothing after a non-empty name.
        switch (globalVariable.NewType){
            case "new":
            case "save":
            case "routines_new":
            case "new_timer":
                if (globalVariable.login) {
                    // The new object is tied to the logged-in user through EmailAddress and starts
                    // with MassageMode "None" and MassageTimer 0.
                    final ParseObject po = new ParseObject("ComfortSetting");
                    po.put("EmailAddress", globalVariable.userInfo.EmailAddress);
                    po.put("Name", name.getText().toString());
                    po.put("HeadPosValue", Control().Head);
                    po.put("FootPosValue", Control().Foot);
                    po.put("LumbarPosValue", Control().Lumbar);
                    // Massage levels are stored as the wave value divided by 6, so a Head_Wave of
                    // 12 is saved as 2.
                    po.put("HeadMassageValue", Control().Head_Wave / 6);
                    po.put("FootMassageValue", Control().Foot_Wave / 6);
                    po.put("MassageMode", "None");
                    po.put("MassageTimer", 0);

                    // The callback runs after the server replies. On an error it only prints the
                    // code and message and stays on this screen, and only a successful save
                    // reaches the list updates and navigation.
                    po.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
                            }
                            else {
                                System.out.println("po.getObjectId():" + po.getObjectId());

                                // The local copy is filled by reading back the values just put on
                                // po, with the object id that the server assigned.
                                globalVariable.comfortSetting = globalVariable.new ComfortSetting();
                                globalVariable.comfortSetting.ObjectId = po.getObjectId();
                                globalVariable.comfortSetting.EmailAddress = (String) po.get("EmailAddress");
                                globalVariable.comfortSetting.Name = (String) po.get("Name");
                                globalVariable.comfortSetting.HeadPosValue = (int) po.get("HeadPosValue");
                                globalVariable.comfortSetting.FootPosValue = (int) po.get("FootPosValue");
                                globalVariable.comfortSetting.LumbarPosValue = (int) po.get("LumbarPosValue");
                                globalVariable.comfortSetting.HeadMassageValue = (int) po.get("HeadMassageValue");
                                globalVariable.comfortSetting.FootMassageValue = (int) po.get("FootMassageValue");
                                globalVariable.comfortSetting.MassageMode = (String) po.get("MassageMode");
                                globalVariable.comfortSetting.RountineOnly = (String) po.get("RountineOnly");
                                globalVariable.comfortSetting.MassageTimer = (int) po.get("MassageTimer");
                                globalVariable.comfortSettingList.add(globalVariable.comfortSetting);

                                // The new id and the current routineTime are appended together, so
                                // both lists grow by one entry at the same index.
                                globalVariable.routineComfortSettings.add(globalVariable.comfortSetting.ObjectId);
                                globalVariable.routineTimes.add(globalVariable.routineTime);

                                // "new" and "save" go to Home1, "routines_new" to AddRoutine1 and
                                // "new_timer" to AddTimer.
                                switch (globalVariable.NewType){
                                    case "new":
                                        intent.setClass(context,Home1.class);
                                        break;
                                    case "save":
                                        intent.setClass(context,Home1.class);
                                        break;
                                    case "routines_new":
                                        intent.setClass(context, AddRoutine1.class);
                                        break;
                                    case "new_timer":
                                        intent.setClass(context, AddTimer.class);
                                        break;
                                }
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                            }
                        }
                    });
                } else {
                    // Single quotes in the name are doubled before being placed in the SQL
                    // literal, so "O'Neil" becomes 'O''Neil'. The numeric values are written as
                    // quoted literals.
                    globalVariable.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values('" +
                            name.getText().toString().replace("'", "''") + "','" + Control().Head +
                            "','" + Control().Foot +
                            "','" + Control().Lumbar +
                            "','" + Control().Head_Wave / 6 +
                            "','" + Control().Foot_Wave / 6 + "') ");

                    // Rows come newest first by id, and the cursor is left on globalVariable for
                    // GetDBData to read.
                    globalVariable.rawQuery("select * from comfort order by id desc");

                    // the newest row is the one just inserted
                    if (globalVariable.cursor.moveToNext()) {
                        globalVariable.comfortSetting = globalVariable.new ComfortSetting();
                        // Local entries use the table's id column as ObjectId where logged-in
                        // entries use the Parse object id, and the update branch below matches on
                        // that id.
                        globalVariable.comfortSetting.ObjectId = globalVariable.GetDBData("id");
                        globalVariable.comfortSetting.Name = name.getText().toString();
                        globalVariable.comfortSetting.HeadPosValue = Control().Head;
                        globalVariable.comfortSetting.FootPosValue = Control().Foot;
                        globalVariable.comfortSetting.LumbarPosValue = Control().Lumbar;
                        globalVariable.comfortSetting.HeadMassageValue = Control().Head_Wave / 6;
                        globalVariable.comfortSetting.FootMassageValue = Control().Foot_Wave / 6;
                        globalVariable.comfortSettingList.add(globalVariable.comfortSetting);

                        globalVariable.routineComfortSettings.add(globalVariable.comfortSetting.ObjectId);
                        globalVariable.routineTimes.add(globalVariable.routineTime);
                    }

                    // The cursor is closed whether or not a row was read.
                    globalVariable.cursor.close();

                    switch (globalVariable.NewType){
                        case "new":
                            intent.setClass(context,Home1.class);
                            break;
                        case "save":
                            intent.setClass(context,Home1.class);
                            break;
                        case "routines_new":
                            intent.setClass(context, AddRoutine1.class);
                            break;
                        case "new_timer":
                            intent.setClass(context, AddTimer.class);
                            break;
                    }
                    // Unlike the logged-in path, navigation here does not wait for any result and
                    // happens even when no row was read.
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                }
                break;
            case "routines_edit":
            case "edit":
                if (globalVariable.login) {
                    final ParseObject po = new ParseObject("ComfortSetting");
                    try {
                        // Setting an existing object id makes saveInBackground update that object
                        // rather than create one. If the lookup throws, the exception is only
                        // logged and the fields are still put on po.
                        po.setObjectId(globalVariable.comfortSettingList.get(globalVariable.NewID).ObjectId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the name, the positions and the massage values are sent, so
                    // EmailAddress, MassageMode and MassageTimer keep their stored values.
                    po.put("Name", name.getText().toString());
                    po.put("HeadPosValue", Control().Head);
                    po.put("FootPosValue", Control().Foot);
                    po.put("LumbarPosValue", Control().Lumbar);
                    po.put("HeadMassageValue", Control().Head_Wave / 6);
                    po.put("FootMassageValue", Control().Foot_Wave / 6);

                    po.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
                            }
                            else {
                                System.out.println("po.getObjectId():" + po.getObjectId());

                                // The entry at NewID is changed only after the server confirms the
                                // save, using fresh Control() readings.
                                globalVariable.comfortSettingList.get(globalVariable.NewID).Name = name.getText().toString();
                                globalVariable.comfortSettingList.get(globalVariable.NewID).HeadPosValue = Control().Head;
                                globalVariable.comfortSettingList.get(globalVariable.NewID).FootPosValue = Control().Foot;
                                globalVariable.comfortSettingList.get(globalVariable.NewID).LumbarPosValue = Control().Lumbar;
                                globalVariable.comfortSettingList.get(globalVariable.NewID).HeadMassageValue = Control().Head_Wave / 6;
                                globalVariable.comfortSettingList.get(globalVariable.NewID).FootMassageValue = Control().Foot_Wave / 6;
                                // "edit" returns to Home1 and "routines_edit" to AddRoutine1.
                                switch (globalVariable.NewType){
                                    case "edit":
                                        intent.setClass(context, Home1.class);
                                        break;
                                    case "routines_edit":
                                        intent.setClass(context, AddRoutine1.class);
                                        break;
                                }
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                            }
                        }
                    });
                } else {
                    // Updates the row whose id equals the ObjectId of the entry at NewID, with the
                    // same quote doubling as the insert.
                    globalVariable.execSQL("update comfort set Name = '" + name.getText().toString().replace("'", "''") +
                            "',HeadPosValue = '" + Control().Head +
                            "',FootPosValue = '" + Control().Foot +
                            "',LumbarPosValue = '" + Control().Lumbar +
                            "',HeadMassageValue = '" + Control().Head_Wave / 6 +
                            "',FootMassageValue = '" + Control().Foot_Wave / 6 +
                            "' where id = '" + globalVariable.comfortSettingList.get(globalVariable.NewID).ObjectId + "' ");

                    // The in-memory entry is updated right after execSQL, without reading the row
                    // back.
                    globalVariable.comfortSettingList.get(globalVariable.NewID).Name = name.getText().toString();
                    globalVariable.comfortSettingList.get(globalVariable.NewID).HeadPosValue = Control().Head;
                    globalVariable.comfortSettingList.get(globalVariable.NewID).FootPosValue = Control().Foot;
                    globalVariable.comfortSettingList.get(globalVariable.NewID).LumbarPosValue = Control().Lumbar;
                    globalVariable.comfortSettingList.get(globalVariable.NewID).HeadMassageValue = Control().Head_Wave / 6;
                    globalVariable.comfortSettingList.get(globalVariable.NewID).FootMassageValue = Control().Foot_Wave / 6;
                    switch (globalVariable.NewType){
                        case "edit":
                            intent.setClass(context,Home1.class);
                            break;
                        case "routines_edit":
                            intent.setClass(context, AddRoutine1.class);
                            break;
                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The hardware back key is routed through the back button's navigation. Other keys are
            // ignored, and super.onKeyDown is not called for any key.
            back.performClick();
        }
        return false;
    }

    /**
     * Runs on the Timer's own thread and only posts message 1, leaving the view animation to the
     * handler.
     */
    public class TimerCount extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
