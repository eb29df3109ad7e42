package com.ralvalor.ralvalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.parse.Parse;
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The application object. Every screen casts getApplicationContext() to it and keeps its state
 * here: the current screen, the local database and its cursor, both bed controllers, the user's
 * comfort settings, routines and alarms, and the queue of BLE steps that StartRoutine sends.
 */
public class GlobalVariable extends Application {

    public Context context;
    public Activity activity;

    public Database database;
    public SQLiteDatabase sql;
    /**
     * Shared by all screens: each rawQuery replaces it, so a caller closes it before the next query.
     */
    public Cursor cursor;

    public String email;
    public boolean login = false;
    /**
     * True once the logo screen has been shown in this process, so Login skips it afterwards.
     */
    public boolean LogoScreen = false;
    /**
     * Name of the screen last set up. Handlers shared between screens check it before touching views.
     */
    public String Page = "";

    // What the add/edit screens were opened for ("new", "edit", ...), and the list index edited
    public String NewType = "", RoutineType = "", TimerType = "";
    public int NewID = 0, RoutineID = 0, TimerID = 0;

    // The comfort setting ObjectId and minutes picked for the routine entry being added
    public String routineSetting = "";
    public int routineTime = 0;

    /**
     * Milliseconds StartRoutine waits after each step, on top of that step's BLEQueueTime.
     */
    public int DelayTime = 0;

    public BLEControl mBLEControl1;
    public BLEControl mBLEControl2;

    public List<ComfortSetting> comfortSettingList;
    public List<Routine> routineList;
    public List<Alarm> alarmList;

    // Working copies of the routine being built: comfort ObjectIds and minutes with paired indexes
    public List<String> routineComfortSettings;
    public List<Integer> routineTimes;

    /**
     * Parallel lists: step i sends BLEQueueName[i] with BLEQueueData[i], then holds for
     * BLEQueueTime[i] minutes before the next step.
     */
    public List<String> BLEQueueName;
    public List<String> BLEQueueData;
    public List<Integer> BLEQueueTime;

    public ComfortSetting comfortSetting;
    public Routine routine;
    public Alarm alarm;
    public UserInfo userInfo;

    /**
     * The hub's networks by BSSID string, handed from WifiListActivity to WifiPasswordActivity.
     */
    public HashMap<String, WifiInfo> mBssid2WifiInfoMap = new HashMap<String, WifiInfo>();

    public class ComfortSetting {
        public String ObjectId;
        public String EmailAddress;
        public String Name;
        public Integer HeadPosValue;
        public Integer FootPosValue;
        public Integer LumbarPosValue;
        public Integer HeadMassageValue;
        public Integer FootMassageValue;
        public String MassageMode;
        public String RountineOnly;
        public Integer MassageTimer;
    }

    public class Routine {
        public String ObjectId;
        public String EmailAddress;
        public String Name;
        /**
         * Comfort setting ObjectIds; Times holds the minutes for each at the same index.
         */
        public List<String> ComfortSettings;
        public List<Integer> Times;
    }

    public class Alarm {
        public String ObjectId;
        public String EmailAddress;
        public Date Time;
        public Boolean Enabled;
        /**
         * Weekday names, "Sunday" to "Saturday".
         */
        public List<String> Days;
        /**
         * "None", "ComfortSetting" or "Routine"; ComfortSetting and Routine hold the chosen ObjectId.
         */
        public String Type;
        public Boolean Snooze;
        public String ComfortSetting;
        public String Routine;
    }

    public class UserInfo {
        public String ObjectId;
        public String FirstName;
        public String LastName;
        public Integer Weight;
        public String Gender;
        public Date Birthday;
        public Double Height;
        public String LifeStyle;
        public byte[] ProfilePicture;
        public String SleepingPosition;
        public String Foundation;
        public String Mattress;
        public String Temperature;
        public String Firmness;
        public String Occupants;
        public Integer HoursOfSleep;
        public String EmailAddress;
        public String PhoneNumber;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());

        comfortSettingList = new ArrayList<ComfortSetting>();
        routineList = new ArrayList<Routine>();
        alarmList = new ArrayList<Alarm>();
        routineComfortSettings = new ArrayList<String>();
        routineTimes = new ArrayList<Integer>();
        BLEQueueName = new ArrayList<String>();
        BLEQueueData = new ArrayList<String>();
        BLEQueueTime = new ArrayList<Integer>();

        userInfo = new UserInfo();

        // BLEControl keeps the first context it is given, so both connect through the application
        // context whichever screen connects them.
        mBLEControl1 = new BLEControl();
        mBLEControl2 = new BLEControl();
        mBLEControl1.initial(this);
        mBLEControl2.initial(this);

        database = new Database(this);
        sql = database.getReadableDatabase();
    }

    /**
     * Remembers the screen being set up, for adapters, dialogs and notifications.
     */
    public void InitialView(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void rawQuery(String query) {
        cursor = sql.rawQuery(query, null);
    }

    public void execSQL(String query) {
        sql.execSQL(query);
    }

    /**
     * The named column of the cursor's current row as text, "" for null.
     */
    public String GetDBData(String column) {
        String data = cursor.getString(cursor.getColumnIndex(column));
        if (data == null)
            return "";
        return data;
    }

    /**
     * The controller in use: mBLEControl1 while it is enabled, mBLEControl2 if it is connected
     * and enabled, and mBLEControl1 otherwise.
     */
    public BLEControl Control() {
        if (mBLEControl1.Enable())
            return mBLEControl1;
        else if (mBLEControl2.isConnect() && mBLEControl2.Enable())
            return mBLEControl2;
        else
            return mBLEControl1;
    }

    /**
     * Gives exactly two digits only for 0 to 255. Example: 5 → "05", 300 → "12C".
     */
    public String dec2Hex(int decValue) {
        String hex = Integer.toHexString(decValue).toUpperCase();
        if (hex.length() == 1)
            hex = "0" + hex;
        return hex;
    }

    /**
     * Shows an alert with an OK button on the screen last passed to InitialView.
     */
    public void ShowError(String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.Alert_OK), null)
                .show();
    }

    public void setbssidWifiInfo(HashMap<String, WifiInfo> map) {
        mBssid2WifiInfoMap = map;
    }

    private Handler RoutineHandler = new Handler(Looper.getMainLooper());
    private List<String> RoutineName = new ArrayList<String>();
    private List<String> RoutineData = new ArrayList<String>();
    private List<Integer> RoutineTime = new ArrayList<Integer>();
    private int RoutineStep = 0;

    /**
     * Sends the queued steps in order to Control(). The steps are copied, so the queue can be
     * refilled at once; a new call drops whatever is left of the running sequence.
     */
    public void StartRoutine() {
        RoutineHandler.removeCallbacks(SendStep);

        RoutineName = new ArrayList<String>(BLEQueueName);
        RoutineData = new ArrayList<String>(BLEQueueData);
        RoutineTime = new ArrayList<Integer>(BLEQueueTime);
        RoutineStep = 0;

        RoutineHandler.post(SendStep);
    }

    /**
     * Sends one step, then waits its BLEQueueTime minutes plus DelayTime ms before the next.
     */
    private Runnable SendStep = new Runnable() {
        @Override
        public void run() {
            if (RoutineStep >= RoutineName.size())
                return;

            Control().SendData(RoutineName.get(RoutineStep), RoutineData.get(RoutineStep));

            long hold = RoutineTime.get(RoutineStep) * 60 * 1000L + DelayTime;
            RoutineStep++;

            if (RoutineStep < RoutineName.size())
                RoutineHandler.postDelayed(SendStep, hold);
        }
    };
}
