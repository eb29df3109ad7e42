/*
 * Main bed-control screen. It lists three fixed presets, the saved comfort settings and the
 * routines, and sends the chosen entry to up to two Bluetooth bed controllers held in the shared
 * GlobalVariable application object. onCreate sizes the layout, then initView binds every view,
 * builds the list and its swipe menu, and starts a chain: Bluetooth enable request, fine-location
 * permission, location settings check, then a two-second LE scan that connects known beds. Timers
 * and BLE connect callbacks post numbered messages to handler, which does the view work. Row
 * positions become list indexes through the comfort count that ResetList records, so ResetList
 * must run after any change to either list.
 */
package com.ralvalor.ralvalor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.DialogLandScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick method serves every clickable view registered in initView and tells them apart by
 * view id.
 */
public class Home1 extends Activity implements View.OnClickListener
{
    /**
     * Set to this activity in initView; dialogs, the LE callbacks and the FileProvider lookup in
     * onClick use it.
     */
    Context context;

    private ImageView bluetooth, setting, light;
    private RelativeLayout btn1, btn2, btn3, btn4;
    private RelativeLayout item1, item2, item3, item4, item5, item6, item7, item8;
    private TextView add;
    private TextView userprofile_text, login_text;
    private RelativeLayout detaildata, link;
    private TextView link1, link2;
    private TextView HeadPosition, FootPosition, LumbarPosition, HeadMassage, FootMassage, RoutinesData;
    private SwipeMenuListView listview;
    private RelativeLayout loading_layout, layout_block, menu_block, menu;
    private ImageView loading1, loading2;
    private TextView shareLogFile;
    private TextView txtSideMenuVersion, txtDeleteLogFile;
    private Animation am;
    private RalvalorControllList ralvalorControllList;
    /**
     * A single Intent is reused for every screen change; each use calls setClass with a new target
     * before startActivity.
     */
    Intent intent = new Intent();

    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches it to
     * resume the scan.
     */
    private int REQUEST_CHECK_SETTINGS = 2;
    /**
     * BackCount counts back presses for the two-press exit; move keeps the last slide distance,
     * which OpenMenu sets and CloseMenu negates to slide back.
     */
    private int BackCount = 0, move = 0;
    /**
     * True while the side menu slides; OpenMenu, CloseMenu and onClick return early while it is
     * set, so a second tap cannot start a second slide.
     */
    private boolean isAniming = false;
    /**
     * oldpopdata and oldpoptype cache the row last shown in the detail popup; DeleteNumber carries
     * the list index from the swipe menu to the delete messages 1000/2000 and 1001/2001.
     */
    private int oldpopdata = 0, oldpoptype = 0, DeleteNumber = 0;
    /**
     * Sizes of the comfort and routine lists as last built by ResetList; every position-to-index
     * conversion uses comfort.
     */
    private int comfort, routines;
    /**
     * Each Timer is paired with its task and both are replaced after a cancel, because a cancelled
     * Timer cannot schedule again and a TimerTask can be scheduled only once.
     */
    private Timer timer = new Timer();
    private TimerCount timercount = new TimerCount();
    private Timer timer2 = new Timer();
    private TimerCount2 timercount2 = new TimerCount2();

    //Scan

    private BluetoothAdapter mBluetoothAdapter;
    private ArrayList<BluetoothDevice> mList = new ArrayList<BluetoothDevice>();
    /**
     * True while an LE scan is running; scanLeDevice sets it and handler case 3 uses it to stop
     * the scan.
     */
    private boolean mScanning = false;

    /**
     * The application object, cast in initGlobalVariable; it holds the two BLE controllers, the
     * database cursor, the data lists and the command queues.
     */
    private GlobalVariable globalVariable;

    private final static int REQUEST_ENABLE_BT = 1;


    /**
     * selectItem is the highlighted row, -1 before any tap; oldtotal and selectItemCount let
     * TimerCount4 see when the bed stops moving. oldtotal starts at -1 so the first tick always
     * resets the count.
     */
    private int selectItem = -1, oldtotal = -1, selectItemCount = 0;

    /**
     * timer3 ends the scan, timer4 watches motion after a row tap, timer5 and timer6 finish
     * comfort and routine deletes.
     */
    private Timer timer3 = new Timer();
    private TimerCount3 timercount3 = new TimerCount3();
    private Timer timer4 = new Timer();
    private TimerCount4 timercount4 = new TimerCount4();
    private Timer timer5 = new Timer();
    private TimerCount5 timercount5 = new TimerCount5();
    private Timer timer6 = new Timer();
    private TimerCount6 timercount6 = new TimerCount6();

    /**
     * Shares the value 1 with REQUEST_ENABLE_BT without clashing, since permission results arrive
     * in onRequestPermissionsResult and activity results in onActivityResult.
     */
    private static final int PERMISSION_REQUEST_FINE_LOCATION = 1;

    private static final String TAG = "Home1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home1);

        // The scale must be initialised before views are resized; the swipe widths, link row
        // height and popup hit-testing all multiply by GetScale() later.
        FixScale.initial(Home1.this);
        FixScale.changeAllViewSize(findViewById(R.id.home1));

        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView()
    {
        context = this;
        // Must run first: every later step reads globalVariable, and it also sets Page to Home1,
        // which the connect handlers check.
        initGlobalVariable();

        loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
        loading1 = (ImageView) findViewById(R.id.loading1);
        loading2 = (ImageView) findViewById(R.id.loading2);

        // One full turn about the view centre, one second long, with a decelerating pace.
        am = new RotateAnimation(0.0f, +360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000);
        am.setRepeatCount(Animation.INFINITE);
        am.setInterpolator(new DecelerateInterpolator());
        am.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                // Cancelling at the first repeat stops the spin after one turn and triggers
                // onAnimationEnd.
                am.cancel();
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // After a 500 ms pause, message 2 restarts the spin only if the loading overlay is
                // still shown, giving a spin-pause cycle until case 1 hides the overlay.
                timercount2 = new TimerCount2();
                timer2.schedule(timercount2, 500);
            }
        });
        // Both loading images share one Animation, so they turn together and one cancel stops
        // both.
        loading1.setAnimation(am);
        loading2.setAnimation(am);

        layout_block = (RelativeLayout) findViewById(R.id.layout_block);
        menu_block = (RelativeLayout) findViewById(R.id.menu_block);
        menu = (RelativeLayout) findViewById(R.id.menu);

        userprofile_text = (TextView) findViewById(R.id.userprofile_text);
        login_text = (TextView) findViewById(R.id.login_text);

        detaildata = (RelativeLayout) findViewById(R.id.detaildata);
        link = (RelativeLayout) findViewById(R.id.link);
        link1 = (TextView) findViewById(R.id.link1);
        link2 = (TextView) findViewById(R.id.link2);
        HeadPosition = (TextView) findViewById(R.id.HeadPosition);
        FootPosition = (TextView) findViewById(R.id.FootPosition);
        LumbarPosition = (TextView) findViewById(R.id.LumbarPosition);
        HeadMassage = (TextView) findViewById(R.id.HeadMassage);
        FootMassage = (TextView) findViewById(R.id.FootMassage);
        RoutinesData = (TextView) findViewById(R.id.RoutinesData);
        listview = (SwipeMenuListView) findViewById(R.id.listview);

        add = (TextView) findViewById(R.id.add);

        setting = (ImageView) findViewById(R.id.setting);

        bluetooth = (ImageView) findViewById(R.id.bluetooth);
        light = (ImageView) findViewById(R.id.light);

        btn1 = (RelativeLayout) findViewById(R.id.btn1);
        btn2 = (RelativeLayout) findViewById(R.id.btn2);
        btn3 = (RelativeLayout) findViewById(R.id.btn3);
        btn4 = (RelativeLayout) findViewById(R.id.btn4);

        item1 = (RelativeLayout) findViewById(R.id.item1);
        item2 = (RelativeLayout) findViewById(R.id.item2);
        item3 = (RelativeLayout) findViewById(R.id.item3);
        item4 = (RelativeLayout) findViewById(R.id.item4);
        item5 = (RelativeLayout) findViewById(R.id.item5);
        item6 = (RelativeLayout) findViewById(R.id.item6);
        item7 = (RelativeLayout) findViewById(R.id.item7);
        item8 = (RelativeLayout) findViewById(R.id.item8);

        shareLogFile = (TextView) findViewById(R.id.txt_share_log_file);
        txtSideMenuVersion = (TextView) findViewById(R.id.txt_version_name);
        txtDeleteLogFile = (TextView) findViewById(R.id.txt_delete_log);
        // The side menu shows the version text in two labels; both labels open the same log
        // sharing in onClick.
        shareLogFile.setText("V2.3\n(27)");
        txtSideMenuVersion.setText("V2.3(27)");

        link1.setOnClickListener(this);
        link2.setOnClickListener(this);

        add.setOnClickListener(this);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        item7.setOnClickListener(this);
        item8.setOnClickListener(this);

        setting.setOnClickListener(this);

        bluetooth.setOnClickListener(this);
        light.setOnClickListener(this);

        // layout_block has no case in onClick, so a tap on it is absorbed and does nothing while
        // it covers the screen during a menu slide.
        menu_block.setOnClickListener(this);
        layout_block.setOnClickListener(this);
        menu.setOnClickListener(this);
        shareLogFile.setOnClickListener(this);
        txtDeleteLogFile.setOnClickListener(this);
        txtSideMenuVersion.setOnClickListener(this);

        // The Bluetooth icon starts from the state of the controller returned by Control();
        // handler cases 101 and 102 update it later.
        if (globalVariable.Control().isConnect())
            bluetooth.setBackgroundResource(R.drawable.bluetoothconnected);
        else
            bluetooth.setBackgroundResource(R.drawable.bluetoothnotconnected);

        ralvalorControllList = new RalvalorControllList(globalVariable);

        // The adapter is filled before it is attached, so the first layout already shows the
        // presets, comfort settings and routines.
        ResetList();

        listview = (SwipeMenuListView) findViewById(R.id.listview);
        listview.setAdapter(ralvalorControllList);

        // Builds the swipe actions for each row type; item widths scale with GetScale(), e.g. at
        // scale 1 they are 240, 210 and 165 px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(190, 30, 45)));
                openItem.setWidth((int) (FixScale.GetScale() * 240));
                openItem.setTitle("Delete");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);

                SwipeMenuItem openItem2 = new SwipeMenuItem(getApplicationContext());
                openItem2.setBackground(new ColorDrawable(Color.rgb(30, 44, 90)));
                openItem2.setWidth((int) (FixScale.GetScale() * 210));
                openItem2.setTitle("Move");
                openItem2.setTitleSize(18);
                openItem2.setTitleColor(Color.WHITE);

                SwipeMenuItem openItem3 = new SwipeMenuItem(getApplicationContext());
                openItem3.setBackground(new ColorDrawable(Color.rgb(242, 155, 50)));
                openItem3.setWidth((int) (FixScale.GetScale() * 165));
                openItem3.setTitle("Edit");
                openItem3.setTitleSize(18);
                openItem3.setTitleColor(Color.WHITE);

                // View types 0 and 1 get an empty menu and cannot be swiped open; types 2 and 3
                // get Delete, Move and Edit in that order.
                switch (menu.getViewType()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        menu.addMenuItem(openItem);
                        menu.addMenuItem(openItem2);
                        menu.addMenuItem(openItem3);
                        break;
                    case 3:
                        menu.addMenuItem(openItem);
                        menu.addMenuItem(openItem2);
                        menu.addMenuItem(openItem3);
                        break;
                }
            }
        };

        listview.setMenuCreator(creator);

        // Actions are chosen by title string, so the switch must match the titles set in the
        // creator above.
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                System.out.println("onMenuItemClick");
                if (ralvalorControllList.getItem(position) instanceof RalvalorControllList.TitleView) {
                    switch (menu.getMenuItem(index).getTitle()) {
                        case "Delete":
                            // Comfort row i sits at position 5 + i and routine row i at 6 +
                            // comfort + i. With comfort 3, position 7 gives comfort index 2 and
                            // position 10 gives routine index 10 - 6 - 3 = 1.
                            if (position <= comfort + 5) {
                                int Number = position - 5;
                                System.out.println("Delete:" + globalVariable.comfortSettingList.size() + ">" + Number);
                                if (globalVariable.comfortSettingList.size() >= Number) {
                                    // The index is kept in DeleteNumber because the message
                                    // carries only its code; handler reads the field again in case
                                    // 1000 and after the delay in case 1001.
                                    DeleteNumber = Number;

                                    Message msg = new Message();
                                    msg.what = 1000;
                                    handler.sendMessage(msg);
                                }
                            }
                            else {
                                int Number = position - 6 - comfort;
                                System.out.println("Delete:" + globalVariable.routineList.size() + ">" + Number);
                                if (globalVariable.routineList.size() >= Number) {
                                    DeleteNumber = Number;

                                    Message msg = new Message();
                                    msg.what = 2000;
                                    handler.sendMessage(msg);
                                }
                            }
                            break;
                        case "Move":
                            // Move only prints a log line; no reordering happens here.
                            System.out.println("Move");

                            break;
                        case "Edit":
                            // Edit needs a connected bed; otherwise the error dialog is shown and
                            // nothing is opened.
                            if (globalVariable.Control().isConnect()) {
                                if (position <= comfort + 5) {
                                    int Number = position - 5;
                                    System.out.println("Edit:" + globalVariable.comfortSettingList.size() + ">" + Number);
                                    if (globalVariable.comfortSettingList.size() >= Number) {
                                        intent.setClass(context, AddComfort1.class);
                                        // NewType and NewID are stored before startActivity so
                                        // AddComfort1 finds them in globalVariable; this screen
                                        // then finishes.
                                        globalVariable.NewType = "edit";
                                        globalVariable.NewID = Number;
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.next_in, R.anim.next_out);
                                    }
                                }
                                else {
                                    int Number = position - 6 - comfort;
                                    System.out.println("Edit:" + globalVariable.routineList.size() + ">" + Number);
                                    if (globalVariable.routineList.size() >= Number) {
                                        // Same pattern for routines, through RoutineType and
                                        // RoutineID read by AddRoutine1.
                                        intent.setClass(context, AddRoutine1.class);
                                        globalVariable.RoutineType = "edit";
                                        globalVariable.RoutineID = Number;
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.next_in, R.anim.next_out);
                                    }
                                }
                            } else
                                globalVariable.ShowError(getResources().getString(
                                        R.string.NoBed),
                                        "Please connect to a bed for full functionality.");
                            break;
                        default:


                            break;
                    }
                }
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, final View view, final int position, long id) {
                // Header rows are not TitleView items and are ignored, so only preset, comfort and
                // routine rows send commands.
                if (ralvalorControllList.getItem(position) instanceof RalvalorControllList.TitleView) {
                    System.out.println("onItemClick:" + position);

                    selectItem = position;

                    // The command goes out before the row is highlighted; SendCMD catches its own
                    // errors, so the highlight and timer still start.
                    SendCMD(position);

                    ralvalorControllList.SelectItem(position);

                    // Any earlier motion watch is stopped and its Timer replaced, so a fast second
                    // tap restarts the watch instead of adding a second one.
                    try {
                        timercount4.cancel();
                        timercount4 = new TimerCount4();
                        timer4.purge();
                        timer4.cancel();
                        timer4 = new Timer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timercount4 = new TimerCount4();
                    // Starts 3 s after the tap to let the bed begin moving, then ticks every 100
                    // ms.
                    timer4.schedule(timercount4, 3000, 100);
                }
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it; the popup
                // stays until the finger lifts.
                detaildata.setVisibility(View.VISIBLE);

                return true;
            }
        });

        // Moves and fills the detail popup under the finger; returning false leaves clicks, long
        // presses and swipes to the list.
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger always hides the popup, which is only made visible by a
                    // long press.
                    detaildata.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Places the popup one and a half of its heights above the finger; e.g. rawY
                    // 900 and height 200 give a translation of 600.
                    detaildata.setTranslationY(event.getRawY() - (int) (1.5 * detaildata.getHeight()));

                    try {
                        getPopData((int) event.getY());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    System.out.println("onTouch:" + detaildata.getHeight());
                    detaildata.setTranslationY(event.getRawY() - (int) (1.5 * detaildata.getHeight()));

                    try {
                        getPopData((int) event.getY());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        detaildata.setTranslationY(0);
        // The popup starts 100 px down; touch events move it before it is ever shown.
        detaildata.setTranslationY(100);

        // Both controllers get the same listeners, which do nothing on this screen.
        globalVariable.mBLEControl1.setOnLinearListener(LinearListener);
        globalVariable.mBLEControl2.setOnLinearListener(LinearListener);
        globalVariable.mBLEControl1.setOnWaveListener(WaveListener);
        globalVariable.mBLEControl2.setOnWaveListener(WaveListener);

        // The row of two link buttons only makes sense with two beds; a filled button marks a
        // controller that is enabled.
        if (globalVariable.mBLEControl1.isConnect() && globalVariable.mBLEControl2.isConnect()) {

            if (globalVariable.mBLEControl1.Enable()) {
                link1.setBackgroundResource(R.drawable.corners_button);
                link1.setTextColor(Color.WHITE);
            }
            else {
                link1.setBackgroundResource(R.drawable.corners_button_white);
                link1.setTextColor(Color.BLACK);
            }

            if (globalVariable.mBLEControl2.Enable()) {
                link2.setBackgroundResource(R.drawable.corners_button);
                link2.setTextColor(Color.WHITE);
            }
            else {
                link2.setBackgroundResource(R.drawable.corners_button_white);
                link2.setTextColor(Color.BLACK);
            }

            // A saved name for the address in the bluetooth table wins over the device's own name;
            // the cursor is closed after each query because the next query reuses it.
            globalVariable.rawQuery("select * from bluetooth where address = '" + globalVariable.mBLEControl1.Device.getAddress() + "'");
            if (globalVariable.cursor.moveToNext())
                link1.setText(globalVariable.GetDBData("name"));
            else
                link1.setText(globalVariable.mBLEControl1.Device.getName());
            globalVariable.cursor.close();

            globalVariable.rawQuery("select * from bluetooth where address = '" + globalVariable.mBLEControl2.Device.getAddress() + "'");
            if (globalVariable.cursor.moveToNext())
                link2.setText(globalVariable.GetDBData("name"));
            else
                link2.setText(globalVariable.mBLEControl2.Device.getName());
            globalVariable.cursor.close();
        } else {
            // With fewer than two beds the link row is collapsed to zero height; handler case 101
            // opens it again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) link.getLayoutParams();
            params.height = 0;
            link.setLayoutParams(params);
        }

        // The auto extra shows a notice that the bed was connected without user action.
        if (getIntent().getBooleanExtra("auto", false))
            globalVariable.ShowError("Bed Auto-Connected", "Your bed has been found and connected.");

        // A logged-in user sees the profile entry in white and a Logout label.
        if (globalVariable.login) {
            userprofile_text.setTextColor(Color.WHITE);
            login_text.setText("Logout");
        }
        
        /*
        Bluetooth
         */
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Asks the user to enable Bluetooth.
        globalVariable.DelayTime = 1000;
        // The enable result starts the scan chain in onActivityResult; DelayTime is set in the
        // shared object before it.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * Ends the LE scan two seconds after it starts, through handler case 3.
     */
    public class TimerCount3 extends TimerTask
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs every 100 ms after a row tap and counts ticks since the sum of head, foot and lumbar
     * values last changed.
     */
    public class TimerCount4 extends TimerTask
    {
        @Override
        public void run()
        {
            // A different total means the bed is still moving, so the count restarts; the first
            // tick always restarts it since oldtotal begins at -1.
            if (globalVariable.Control().Head + globalVariable.Control().Foot + globalVariable.Control().Lumbar != oldtotal) {
                selectItemCount = 0;
                oldtotal = globalVariable.Control().Head + globalVariable.Control().Foot + globalVariable.Control().Lumbar;
            }

            selectItemCount++;

            // Eleven steady ticks, about 1.1 s with no change, post message 5, which removes the
            // row highlight and stops this timer.
            if (selectItemCount > 10) {
                Message message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Fires 500 ms after a successful comfort delete; case 1001 then updates the in-memory list.
     */
    public class TimerCount5 extends TimerTask
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 1001;
            handler.sendMessage(message);
        }
    }

    /**
     * Only the fine-location request is handled; a grant moves on to the location settings check,
     * a denial ends the scan chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_FINE_LOCATION) {
            try {
                // If the request was interrupted the results array can be empty; the resulting
                // index error is caught and logged.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "ACCESS_FINE_LOCATION granted.");
                    displayLocationSettingsRequest(context);
                } else {
                    Log.w(TAG, "ACCESS_FINE_LOCATION denied");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for storage read and write permission through Dexter; both listener methods are empty,
     * so the result is not used here.
     */
    private void getPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            }
        }).check();
    }

    //-------------------------------------------
    // Bluetooth Scanning
    //-------------------------------------------

    private void scanLeDevice(boolean scanning) {
        // Callers pass mScanning. false starts the LE scan and sets mScanning, and true stops it
        // and clears the flag.
        try {
            if (!scanning && mLeScanCallback != null) {
                mScanning = true;

                // The callback connects known devices as they appear; TimerCount3 stops the scan
                // after two seconds.
                mBluetoothAdapter.startLeScan(mLeScanCallback);

                Log.e("Start", "Home");
            } else {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);

                Log.e("End", "Home");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for each advertising device during the scan; a device is connected only if its
     * address is in the lastlink table.
     */
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            try {
                globalVariable.rawQuery("select * from lastlink where address = '" + device.getAddress() + "'");
                if (globalVariable.cursor.moveToNext()) {
                    // Controller 1 is taken first if it is neither connected nor holding a device;
                    // otherwise controller 2 under the same test.
                    if (globalVariable.mBLEControl1.isConnect() == false && globalVariable.mBLEControl1.Device == null) {
                        globalVariable.mBLEControl1.setOnBLEListener(BLEListener);
                        globalVariable.mBLEControl1.Connect(device);
                    } else if (globalVariable.mBLEControl2.isConnect() == false && globalVariable.mBLEControl2.Device == null)
                        if (globalVariable.mBLEControl1.Device.equals(device) == false) {
                            globalVariable.mBLEControl2.setOnBLEListener(BLEListener);
                            globalVariable.mBLEControl2.Connect(device);
                        }

                }
                // The cursor is closed for both found and unknown devices, since every scan result
                // runs a new query.
                globalVariable.cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Hides the loading overlay three seconds after the All Data delete, through handler case 1.
     */
    public class TimerCount extends TimerTask
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Restarts the loading spin after its 500 ms pause, through handler case 2.
     */
    public class TimerCount2 extends TimerTask
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Connect and disconnect events become messages 101 and 102 so the icon and link row change on
     * the main thread.
     */
    private BLEControl.OnBLEListener BLEListener = new BLEControl.OnBLEListener() {

        @Override
        public void OnConnect() {
            Message msg = new Message();
            msg.what = 101;
            handler.sendMessage(msg);
        }

        @Override
        public void OnDisconnect() {
            Message msg = new Message();
            msg.what = 102;
            handler.sendMessage(msg);
        }

    };

    /**
     * Runs on the main thread that created the activity and receives all timer, scan and BLE
     * messages, so views are changed only here.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1000:
                {
                    // A logged-in user's comfort settings are deleted by object id from the
                    // ComfortSetting class in Parse; otherwise the row is deleted from the local
                    // comfort table.
                    if (globalVariable.login) {
                        ParseObject parseObject = new ParseObject("ComfortSetting");
                        try {
                            parseObject.setObjectId(globalVariable.comfortSettingList.get(DeleteNumber).ObjectId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        // Runs off the main thread; on failure only the error code is printed and
                        // the list stays as it was.
                        parseObject.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
                                } else {
                                    // The in-memory list is changed only after the delete
                                    // succeeds, through TimerCount5 and case 1001.
                                    timercount5 = new TimerCount5();
                                    timer5.schedule(timercount5, 500);


                                }
                            }
                        });
                    }
                    else {
                        // The local delete has no callback, so the same 500 ms delay follows right
                        // away.
                        globalVariable.execSQL("delete from comfort where id = '" + globalVariable.comfortSettingList.get(DeleteNumber).ObjectId + "' ");

                        timercount5 = new TimerCount5();
                        timer5.schedule(timercount5, 500);

                    }
                }

                break;
                case 1001:
                {
                    // The timer is replaced first because it cannot be reused; removing the entry
                    // before ResetList lets comfort and the row positions match the new list.
                    timercount5.cancel();
                    timercount5 = new TimerCount5();
                    timer5.purge();
                    timer5.cancel();
                    timer5 = new Timer();

                    globalVariable.comfortSettingList.remove(DeleteNumber);
                    ResetList();
                }

                break;

                case 2000:
                {
                    // Same flow as 1000 for routines, using the Routine class in Parse or the
                    // local routine table and ending in case 2001.
                    if (globalVariable.login) {
                        ParseObject parseObject = new ParseObject("Routine");
                        try {
                            parseObject.setObjectId(globalVariable.routineList.get(DeleteNumber).ObjectId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        parseObject.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    System.out.println("done[" + e.getCode() + "]:" + e.getMessage());
                                } else {
                                    timercount6 = new TimerCount6();
                                    timer6.schedule(timercount6, 500);


                                }
                            }
                        });
                    }
                    else {
                        globalVariable.execSQL("delete from routine where id = '" + globalVariable.routineList.get(DeleteNumber).ObjectId + "' ");

                        timercount6 = new TimerCount6();
                        timer6.schedule(timercount6, 500);

                    }
                }

                break;
                case 2001:
                {
                    timercount6.cancel();
                    timercount6 = new TimerCount6();
                    timer6.purge();
                    timer6.cancel();
                    timer6 = new Timer();

                    // DeleteNumber still holds the routine index chosen in the swipe menu; it must
                    // not change before this runs.
                    globalVariable.routineList.remove(DeleteNumber);
                    ResetList();
                }

                break;

                case 1:
                    // Ends the three-second All Data wait and hides the loading overlay, which
                    // also stops case 2 from restarting the spin.
                    timercount.cancel();
                    timercount = new TimerCount();
                    timer.purge();
                    timer.cancel();
                    timer = new Timer();

                    loading_layout.setVisibility(View.GONE);
                    break;
                case 2:
                    timercount2.cancel();
                    timercount2 = new TimerCount2();
                    timer2.purge();
                    timer2.cancel();
                    timer2 = new Timer();

                    // The spin restarts only while the overlay is visible, so hiding it ends the
                    // cycle at the next pause.
                    if (loading_layout.getVisibility() != View.GONE)
                        am.start();
                    break;
                case 3:
                    // The scan is stopped only if it is still running, so a second message does
                    // nothing.
                    if (mScanning)
                        scanLeDevice(mScanning);
                    break;
                case 5:
                    // Ends the motion watch started by a row tap; selectItemCount is cleared for
                    // the next tap.
                    timercount4.cancel();
                    timercount4 = new TimerCount4();
                    timer4.purge();
                    timer4.cancel();
                    timer4 = new Timer();

                    selectItemCount = 0;

                    ralvalorControllList.EndSelectItem(selectItem);

                    break;
                case 101:
                    // Page keeps another screen from getting these view changes if a connect event
                    // arrives after this screen was left.
                    if (globalVariable.Page.equals("Home1")) {
                        bluetooth.setBackgroundResource(R.drawable.bluetoothconnected);

                        if (globalVariable.mBLEControl1.isConnect() && globalVariable.mBLEControl2.isConnect()) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) link.getLayoutParams();
                            // The link row reopens at 140 scaled pixels only when both beds are
                            // connected, and its buttons are painted from each controller's
                            // enabled state.
                            params.height = (int) (FixScale.GetScale() * 140);
                            link.setLayoutParams(params);

                            if (globalVariable.mBLEControl1.Enable()) {
                                link1.setBackgroundResource(R.drawable.corners_button);
                                link1.setTextColor(Color.WHITE);
                            }
                            else {
                                link1.setBackgroundResource(R.drawable.corners_button_white);
                                link1.setTextColor(Color.BLACK);
                            }

                            if (globalVariable.mBLEControl2.Enable()) {
                                link2.setBackgroundResource(R.drawable.corners_button);
                                link2.setTextColor(Color.WHITE);
                            }
                            else {
                                link2.setBackgroundResource(R.drawable.corners_button_white);
                                link2.setTextColor(Color.BLACK);
                            }

                            // These lines only log a missing device or empty address before the
                            // name lookup below.
                            if (globalVariable.mBLEControl1.Device == null) Log.e("Home-1", "globalVariable.mBLEControl1.Device==null-->" + (globalVariable.mBLEControl1.Device == null));
                            else if (globalVariable.mBLEControl1.Device.getAddress() == null || globalVariable.mBLEControl1.Device.getAddress().equals("")) Log.e("Home-1", "globalVariable.mBLEControl1.Device.getAddress()==null-->true");

                            Log.e("Home-1", "globalVariable.mBLEControl1.Device.getAddress()-->" + globalVariable.mBLEControl1.Device.getAddress());

                            // The name lookup is the same as in initView: the saved name from the
                            // bluetooth table, else the device's own name.
                            globalVariable.rawQuery("select * from bluetooth where address = '" + globalVariable.mBLEControl1.Device.getAddress() + "'");
                            if (globalVariable.cursor.moveToNext())
                                link1.setText(globalVariable.GetDBData("name"));
                            else
                                link1.setText(globalVariable.mBLEControl1.Device.getName());
                            globalVariable.cursor.close();

                            if (globalVariable.mBLEControl2.Device == null) Log.e("Home-1", "globalVariable.mBLEControl2.Device==null-->" + (globalVariable.mBLEControl2.Device == null));
                            else if (globalVariable.mBLEControl2.Device.getAddress() == null || globalVariable.mBLEControl2.Device.getAddress().equals("")) Log.e("Home-1", "globalVariable.mBLEControl2.Device.getAddress()==null-->true");

                            Log.e("Home-1", "globalVariable.mBLEControl1.Device.getAddress()-->" + globalVariable.mBLEControl2.Device.getAddress());

                            globalVariable.rawQuery("select * from bluetooth where address = '" + globalVariable.mBLEControl2.Device.getAddress() + "'");
                            if (globalVariable.cursor.moveToNext())
                                link2.setText(globalVariable.GetDBData("name"));
                            else
                                link2.setText(globalVariable.mBLEControl2.Device.getName());
                            globalVariable.cursor.close();
                        }
                    }
                    break;
                // Disconnect events, likewise: the icon shows the drop and the link row closes.
                case 102:
                    if (globalVariable.Page.equals("Home1")) {
                        bluetooth.setBackgroundResource(R.drawable.bluetoothnotconnected);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) link.getLayoutParams();
                        params.height = 0;
                        link.setLayoutParams(params);
                    }
                    break;

            }
        }
    };

    /**
     * Sends the tapped row to both controllers; any error inside, such as an index out of range,
     * is caught and printed.
     */
    private void SendCMD(int position) {
        try {
            switch (position) {
                // Rows 1 to 3 are the presets Zero G, Flat and Anti-Snore as placed by ResetList;
                // each sends a fixed PRESETS code.
                case 1:
                    globalVariable.mBLEControl1.SendData("PRESETS", "01");
                    globalVariable.mBLEControl2.SendData("PRESETS", "01");
                    break;
                case 2:
                    globalVariable.mBLEControl1.SendData("PRESETS", "03");
                    globalVariable.mBLEControl2.SendData("PRESETS", "03");
                    break;
                case 3:
                    globalVariable.mBLEControl1.SendData("PRESETS", "02");
                    globalVariable.mBLEControl2.SendData("PRESETS", "02");
                    break;
                default:
                    // Rows up to the presets have no command of their own
                    if (position <= 3)
                        break;
                    // Comfort rows give index position - 5; with comfort 2 these are positions 5
                    // and 6.
                    if (position <= comfort + 5) {
                        int Number = position - 5;
                        System.out.println("Send:" + globalVariable.comfortSettingList.size() + ">" + Number);
                        if (globalVariable.comfortSettingList.size() >= Number) {
                            // Service type 110 takes one COMFORT frame with five hex fields in the
                            // order head, foot, lumbar, foot massage, head massage.
                            if (globalVariable.Control().ServiceType() == 110) {
                                String data = "";
                                data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).HeadPosValue);
                                data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).FootPosValue);
                                data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).LumbarPosValue);
                                // Massage values are multiplied by 6 before dec2Hex; e.g. a stored
                                // massage of 2 is sent as the hex form of 12.
                                data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).FootMassageValue * 6);
                                data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).HeadMassageValue * 6);

                                globalVariable.mBLEControl1.SendData("COMFORT", data);
                                globalVariable.mBLEControl2.SendData("COMFORT", data);
                            } else {
                                // Other bed types get a queue of four single commands instead;
                                // lumbar is not sent. The three queue lists are parallel and each
                                // step adds one entry to each.
                                globalVariable.BLEQueueName.clear();
                                globalVariable.BLEQueueData.clear();
                                globalVariable.BLEQueueTime.clear();

                                globalVariable.BLEQueueName.add("HEAD");
                                globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).HeadPosValue));
                                globalVariable.BLEQueueTime.add(0);

                                globalVariable.BLEQueueName.add("FOOT");
                                globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).FootPosValue));
                                globalVariable.BLEQueueTime.add(0);

                                globalVariable.BLEQueueName.add("HEAD_WAVE");
                                globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).HeadMassageValue * 6));
                                globalVariable.BLEQueueTime.add(0);

                                globalVariable.BLEQueueName.add("FOOT_WAVE");
                                globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(Number).FootMassageValue * 6));
                                globalVariable.BLEQueueTime.add(0);

                                // The queue is handed to StartRoutine; every step in it has a time
                                // of 0.
                                globalVariable.StartRoutine();
                            }
                        }
                    } else {
                        int Number = position - 6 - comfort;
                        System.out.println("Edit:" + globalVariable.routineList.size() + ">" + Number);
                        if (globalVariable.routineList.size() >= Number) {

                            // The queues are cleared first so a routine never continues after the
                            // steps of an earlier one.
                            globalVariable.BLEQueueName.clear();
                            globalVariable.BLEQueueData.clear();
                            globalVariable.BLEQueueTime.clear();

                            if (globalVariable.Control().ServiceType() == 110) {
                                // Each comfort id in the routine is matched by ObjectId against
                                // the comfort list; an id with no match adds no step.
                                for (int i = 0; i < globalVariable.routineList.get(Number).ComfortSettings.size(); i++) {
                                    for (int j = 0; j < globalVariable.comfortSettingList.size(); j++) {
                                        if (globalVariable.routineList.get(Number).ComfortSettings.get(i).equals(globalVariable.comfortSettingList.get(j).ObjectId)) {
                                            String data = "";
                                            data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).HeadPosValue);
                                            data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).FootPosValue);
                                            data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).LumbarPosValue);
                                            data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).FootMassageValue * 6);
                                            data += globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).HeadMassageValue * 6);

                                            globalVariable.BLEQueueName.add("COMFORT");
                                            globalVariable.BLEQueueData.add(data);
                                            // Each COMFORT step carries the routine's time for
                                            // that position in Times.
                                            globalVariable.BLEQueueTime.add(globalVariable.routineList.get(Number).Times.get(i));
                                        }
                                    }
                                }
                            } else {
                                // For other bed types each comfort becomes four steps, and only
                                // the last, FOOT_WAVE, carries the routine time, so the first
                                // three go out with 0.
                                for (int i = 0; i < globalVariable.routineList.get(Number).ComfortSettings.size(); i++) {
                                    for (int j = 0; j < globalVariable.comfortSettingList.size(); j++) {
                                        if (globalVariable.routineList.get(Number).ComfortSettings.get(i).equals(globalVariable.comfortSettingList.get(j).ObjectId)) {
                                            globalVariable.BLEQueueName.add("HEAD");
                                            globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).HeadPosValue));
                                            globalVariable.BLEQueueTime.add(0);

                                            globalVariable.BLEQueueName.add("FOOT");
                                            globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).FootPosValue));
                                            globalVariable.BLEQueueTime.add(0);

                                            globalVariable.BLEQueueName.add("HEAD_WAVE");
                                            globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).HeadMassageValue * 6));
                                            globalVariable.BLEQueueTime.add(0);

                                            globalVariable.BLEQueueName.add("FOOT_WAVE");
                                            globalVariable.BLEQueueData.add(globalVariable.dec2Hex(globalVariable.comfortSettingList.get(j).FootMassageValue * 6));
                                            globalVariable.BLEQueueTime.add(globalVariable.routineList.get(Number).Times.get(i));
                                        }
                                    }
                                }
                            }

                            globalVariable.StartRoutine();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the detail popup with the comfort setting or routine under the touch point
    private void getPopData(int y) throws Exception {
        // Touches outside the list height are ignored; y is in list coordinates and the scroll
        // estimate turns it into a position in the whole content.
        if (y > 0 && y < listview.getHeight()) {
            y += getScrollY();

            int target = 0, type = 0;
            // Row geometry at scale 1: a 130 px top header, 210 px rows and 80 px headers before
            // comfort settings and before routines.
            int tmp_y = (int) (FixScale.GetScale() * 130);
            int tmp_number = (int) (FixScale.GetScale() * 210);
            int tmp_number2 = (int) (FixScale.GetScale() * 80);

            // With scale 1 and comfort 2: presets span 130 to 759, comfort rows 840 to 1259,
            // routines from 1340. y = 1100 gives comfort index (1100 - 840) / 210 = 1, and y =
            // 1400 gives routine 0.
            if (y >= tmp_y && y < tmp_y + 3 * tmp_number) {
                type = 1;
                target = (y - tmp_y) / tmp_number;
            } else if (y >= tmp_y + 3 * tmp_number + tmp_number2 && y < tmp_y + 3 * tmp_number + tmp_number2 + comfort * tmp_number) {
                type = 2;
                target = (y - tmp_y - 3 * tmp_number - tmp_number2) / tmp_number;
            } else if (y >= tmp_y + 3 * tmp_number + comfort * tmp_number + 2 * tmp_number2) {
                type = 3;
                target = (y - tmp_y - 3 * tmp_number - comfort * tmp_number - 2 * tmp_number2) / tmp_number;
            }

            // Header bands give type 0 and preset rows type 1; neither has a case, so the popup
            // keeps its old content.
            if (type != 0) {
                switch (type) {
                    case 2:
                        // Text is rebuilt only when the row under the finger changes, not on every
                        // move event.
                        if (oldpopdata != target || oldpoptype != type) {
                            oldpopdata = target;
                            oldpoptype = type;

                            HeadPosition.setVisibility(View.VISIBLE);
                            FootPosition.setVisibility(View.VISIBLE);
                            // Lumbar is shown only for service type 110, matching the COMFORT
                            // frame in SendCMD.
                            if (globalVariable.Control().ServiceType() == 110)
                                LumbarPosition.setVisibility(View.VISIBLE);
                            else
                                LumbarPosition.setVisibility(View.GONE);
                            HeadMassage.setVisibility(View.VISIBLE);
                            FootMassage.setVisibility(View.VISIBLE);
                            RoutinesData.setVisibility(View.GONE);

                            if (globalVariable.comfortSettingList.size() >= target) {
                                HeadPosition.setText("Head Position : " + globalVariable.comfortSettingList.get(target).HeadPosValue);
                                FootPosition.setText("Foot Position : " + globalVariable.comfortSettingList.get(target).FootPosValue);
                                LumbarPosition.setText("Lumbar Position : " + globalVariable.comfortSettingList.get(target).LumbarPosValue);
                                HeadMassage.setText("Head Massage : " + globalVariable.comfortSettingList.get(target).HeadMassageValue);
                                FootMassage.setText("Foot Massage : " + globalVariable.comfortSettingList.get(target).FootMassageValue);
                            }
                        }
                        break;
                    case 3:
                        if (oldpopdata != target || oldpoptype != type) {
                            oldpopdata = target;
                            oldpoptype = type;

                            HeadPosition.setVisibility(View.GONE);
                            FootPosition.setVisibility(View.GONE);
                            LumbarPosition.setVisibility(View.GONE);
                            HeadMassage.setVisibility(View.GONE);
                            FootMassage.setVisibility(View.GONE);
                            RoutinesData.setVisibility(View.VISIBLE);

                            // A routine is shown only if the index is inside the list; otherwise
                            // the old text stays.
                            if (globalVariable.routineList.size() > target && globalVariable.routineList.size() > 0) {
                                String data = "";

                                for (int i = 0; i < globalVariable.routineList.get(target).ComfortSettings.size(); i++) {
                                    String Name = "";

                                    for (int j = 0; j < globalVariable.comfortSettingList.size(); j++)
                                        if (globalVariable.routineList.get(target).ComfortSettings.get(i).equals(globalVariable.comfortSettingList.get(j).ObjectId))
                                            Name = globalVariable.comfortSettingList.get(j).Name;

                                    // One line per step, as the comfort name and its time; an
                                    // unknown comfort id gives an empty name before the time.
                                    data += Name + " " + String.valueOf(globalVariable.routineList.get(target).Times.get(i)) + "\n";
                                }

                                RoutinesData.setText(data);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Estimates how far the list content has scrolled from the first visible row, its top and
     * fixed row heights.
     */
    public int getScrollY() {
        View c = listview.getChildAt(0);
        if (c == null) return 0;
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int top = c.getTop();

        int tmp_y = (int) (FixScale.GetScale() * 130);
        int tmp_number = (int) (FixScale.GetScale() * 210);

        // Subtracts one 130 px band per header range the first visible row has passed: none at
        // position 0, one up to position 4, two up to comfort + 5, three after.
        int tmp = 0;
        if (firstVisiblePosition == 0)
            tmp = 0;
        else if (firstVisiblePosition <= 4)
            tmp = tmp_y;
        else if (firstVisiblePosition <= comfort + 5)
            tmp = 2 * tmp_y;
        else
            tmp = 3 * tmp_y;

        // Example at scale 1 with comfort 2: first visible 6 and top -40 give 40 + 6 × 210 - 260 =
        // 1040.
        return -top + firstVisiblePosition * tmp_number - tmp;
    }

    private void initGlobalVariable()
    {
        // The application object must be a GlobalVariable, as set in the manifest; this cast fails
        // otherwise.
        globalVariable = (GlobalVariable) Home1.this.getApplicationContext();

        globalVariable.InitialView(this, this);

        globalVariable.mBLEControl1.initial(this);
        globalVariable.mBLEControl2.initial(this);

        // The shared database is closed and reopened with this activity as its context before its
        // readable handle is taken.
        globalVariable.database.close();
        globalVariable.database = new Database(this);
        globalVariable.sql = globalVariable.database.getReadableDatabase();

        // Handler cases 101 and 102 change views only while Page is Home1.
        globalVariable.Page = "Home1";
    }

    /**
     * Rows are, in order: header, three presets, header, comfort settings, header, routines.
     * SendCMD, the swipe menu and getPopData all rely on this order.
     */
    private void ResetList() {
        ralvalorControllList.clearIem();

        ralvalorControllList.addItem("Ralvalor Presets");
        ralvalorControllList.addItem("1", "Zero G");
        ralvalorControllList.addItem("1", "Flat");
        ralvalorControllList.addItem("1", "Anti-Snore");

        ralvalorControllList.addItem("Comfort Settings");
        // The counts are taken from the same lists the rows come from, so positions and indexes
        // match until the lists change again.
        comfort = globalVariable.comfortSettingList.size();
        for (int i = 0; i < globalVariable.comfortSettingList.size(); i++)
            ralvalorControllList.addItem("2", globalVariable.comfortSettingList.get(i).Name);

        ralvalorControllList.addItem("Routines");
        routines = globalVariable.routineList.size();
        for (int i = 0; i < globalVariable.routineList.size(); i++)
            ralvalorControllList.addItem("2", globalVariable.routineList.get(i).Name);

        ralvalorControllList.notifyDataSetChanged();
    }

    private void OpenMenu() {
        // A second tap during a slide is ignored; layout_block also covers the screen while it
        // runs.
        if (isAniming) return;

        item5.setBackgroundColor(Color.TRANSPARENT);

        layout_block.setVisibility(View.VISIBLE);

        isAniming = true;
        System.out.println("isAniming:" + isAniming);

        // The slide distance is the negative of the menu's left edge, so it ends at x = 0; a left
        // of -600 gives move 600.
        move = -menu.getLeft();
        System.out.println("move:" + move);
        TranslateAnimation trans = new TranslateAnimation(0, move, 0, 0);
        trans.setDuration(200);// 动画时间
        trans.setRepeatCount(0);// 动画次数1表示2次
        trans.setFillEnabled(true);// 让其在开始和结束端保留动画
        trans.setFillAfter(true);// 如果不加,动画结束后，控件会回到原来位置
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menu.getLayoutParams();
                // After the animation the offset is written into leftMargin and the animation is
                // cleared, so the view does not jump back and its touch area moves too.
                layoutParams.leftMargin += move;

                menu.setLayoutParams(layoutParams);

                menu.clearAnimation();
                isAniming = false;

                // menu_block is shown while the menu is open; a tap on it or on the menu closes
                // it.
                menu_block.setVisibility(View.VISIBLE);
                System.out.println("isAniming:" + isAniming);
                layout_block.setVisibility(View.GONE);
            }
        });
        menu.startAnimation(trans);
    }

    private void CloseMenu() {
        if (isAniming) return;

        layout_block.setVisibility(View.VISIBLE);

        isAniming = true;
        System.out.println("isAniming:" + isAniming);

        // Negating move slides back by the same distance; with move 600 the close slide is -600,
        // and leftMargin returns to its old value.
        move = -move;
        System.out.println("move:" + move);
        TranslateAnimation trans = new TranslateAnimation(0, move, 0, 0);
        trans.setDuration(200);// 动画时间
        trans.setRepeatCount(0);// 动画次数1表示2次
        trans.setFillEnabled(true);// 让其在开始和结束端保留动画
        trans.setFillAfter(true);// 如果不加,动画结束后，控件会回到原来位置
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menu.getLayoutParams();
                layoutParams.leftMargin += move;

                menu.setLayoutParams(layoutParams);

                menu.clearAnimation();
                isAniming = false;

                menu_block.setVisibility(View.GONE);
                System.out.println("isAniming:" + isAniming);
                layout_block.setVisibility(View.GONE);
            }
        });
        menu.startAnimation(trans);
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.link1:
                // Turning one bed off also turns the other on if it was off, so after any tap on a
                // link button at least one of the two beds is enabled.
                if (globalVariable.mBLEControl1.Enable()) {
                    link1.setBackgroundResource(R.drawable.corners_button_white);
                    link1.setTextColor(Color.BLACK);
                    globalVariable.mBLEControl1.setEnable(false);

                    if (globalVariable.mBLEControl2.Enable() == false) {
                        link2.setBackgroundResource(R.drawable.corners_button);
                        link2.setTextColor(Color.WHITE);
                        globalVariable.mBLEControl2.setEnable(true);
                    }
                }
                else {
                    link1.setBackgroundResource(R.drawable.corners_button);
                    link1.setTextColor(Color.WHITE);
                    globalVariable.mBLEControl1.setEnable(true);
                }
                break;
            case R.id.link2:
                if (globalVariable.mBLEControl2.Enable()) {
                    link2.setBackgroundResource(R.drawable.corners_button_white);
                    link2.setTextColor(Color.BLACK);
                    globalVariable.mBLEControl2.setEnable(false);

                    if (globalVariable.mBLEControl1.Enable() == false) {
                        link1.setBackgroundResource(R.drawable.corners_button);
                        link1.setTextColor(Color.WHITE);
                        globalVariable.mBLEControl1.setEnable(true);
                    }
                }
                else {
                    link2.setBackgroundResource(R.drawable.corners_button);
                    link2.setTextColor(Color.WHITE);
                    globalVariable.mBLEControl2.setEnable(true);
                }
                break;
            case R.id.add:
                // Adding needs at least one connected bed; this screen finishes once AddItem
                // starts.
                if (globalVariable.mBLEControl1.isConnect() || globalVariable.mBLEControl2.isConnect()) {
                    intent.setClass(this, AddItem.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.top_next_in, R.anim.top_next_out);
                } else
                    globalVariable.ShowError("No Bed Connected", "Please connect to a bed to use this feature.");
                break;
            case R.id.bluetooth:
            {
                intent.setClass(this, Connection.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
            }
            break;
            // btn1 does nothing on this screen.
            case R.id.btn1:

                break;
            case R.id.btn2:
            {
                // btn2 and btn3 need at least one connected bed; btn4 opens Home4 with no check.
                if (!globalVariable.mBLEControl1.isConnect() && !globalVariable.mBLEControl2.isConnect()) {
                    globalVariable.ShowError(getResources().getString(R.string.NoBed), getString(R.string.PleaseConnect));
                    return;
                }
                intent.setClass(this, Home2.class);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn3:
            {
                if (!globalVariable.mBLEControl1.isConnect() && !globalVariable.mBLEControl2.isConnect()) {
                    globalVariable.ShowError(getResources().getString(R.string.NoBed), getString(R.string.PleaseConnect));
                    return;
                }
                intent.setClass(this, Home3.class);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn4:
            {
                intent.setClass(this, Home4.class);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.item1:
            {
                // The profile entry opens only for a logged-in user; otherwise the tap does
                // nothing.
                if (globalVariable.login) {
                    intent.setClass(this, User_Profile.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.next_in, R.anim.next_out);
                }
            }
            break;
            case R.id.item2:
            {
                intent.setClass(this, Connection.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
            }
            break;
            case R.id.item3:
            {
                intent.setClass(this, Help.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
            }
            break;
            case R.id.item4:
            {
                intent.setClass(this, Mattress.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
            }
            break;
            case R.id.item5:
                // Gray marks the pressed entry until OpenMenu clears it to transparent.
                item5.setBackgroundColor(Color.GRAY);

                ArrayList array = new ArrayList<>();
                array.add(Html.fromHtml("<font color='#FF0000'>All Data</font>"));
                array.add(Html.fromHtml("<font color='#FF0000'>Presets</font>"));
                Spanned[] items = (Spanned[]) array.toArray(new Spanned[array.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete all account data, or just the presets?");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (which == 0) {
                            // All Data shows the loading overlay for three seconds, deletes every
                            // row of the local comfort table and rebuilds the list from the
                            // in-memory lists.
                            timercount = new TimerCount();
                            timer.schedule(timercount, 3000);
                            loading_layout.setVisibility(View.VISIBLE);
                            am.start();

                            globalVariable.execSQL("delete from comfort");

                            ResetList();

                        } else {
                            // Presets runs the same table delete without the overlay and asks the
                            // user to restart the app.
                            globalVariable.execSQL("delete from comfort");

                            ResetList();

                            globalVariable.ShowError("Restart App", "Restart the app for the changes to take effect");
                        }
                    }
                });
                builder.setNeutralButton("Dismiss", null);
                builder.show();
                break;


            case R.id.item6:
            {
                // Logout marks the user row as not logged in and opens the Login screen.
                globalVariable.execSQL("update user set login = 'NO' ");

                intent.setClass(this, Login.class);
                startActivity(intent);
                finish();

            }
            break;

            case R.id.item7:
                intent.setClass(this, UpdatePLC.class);
                startActivity(intent);
                finish();
                break;
            case R.id.item8:
                // The PreferencesData flag chooses between the landing dialog and the bridge text
                // screen; this screen does not finish here.
                if (!PreferencesData.IsCreateAccount(this)) {
                    Intent intentLandScreen = new Intent(this, DialogLandScreenActivity.class);
                    startActivity(intentLandScreen);
                } else {
                    startActivity(new Intent(context, AddBridgeTextActivity.class));
                }
                break;
            case R.id.light:
                try {
                    // A Led value of 50 or less sends LED code 64 to both controllers; a higher
                    // value sends 00.
                    if (globalVariable.Control().Led <= 50) {
                        globalVariable.mBLEControl1.SendData("LED", "64");
                        globalVariable.mBLEControl2.SendData("LED", "64");
                    } else {
                        globalVariable.mBLEControl1.SendData("LED", "00");
                        globalVariable.mBLEControl2.SendData("LED", "00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting:
                if (isAniming)
                    return;
                OpenMenu();
                break;

            case R.id.menu:
            case R.id.menu_block:
                // The menu and its cover share one close action, skipped while a slide is running.
                if (isAniming)
                    return;
                CloseMenu();
                break;

            case R.id.txt_share_log_file:
            case R.id.txt_version_name:
                try {
                    // Every file in Ralvalor_Log_file/log is attached. If the log folder is
                    // missing, listFiles returns null and the catch shows the same toast.
                    File file = new File(Environment.getExternalStorageDirectory() + "/Ralvalor_Log_file");
                    if (file.exists()) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                        //set type
                        emailIntent.setType("text/*");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ralvalor Log file");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Find attachment");
                        ArrayList<Uri> arrayListUri = new ArrayList<>();
                        String inPath = Environment.getExternalStorageDirectory() + "/Ralvalor_Log_file/log";
                        File directory = new File(inPath);
                        File[] files = directory.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            // The authority is the package name plus .provider and must match the
                            // FileProvider declared for the app, or getUriForFile throws and the
                            // toast is shown.
                            Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", files[i]);
                            Log.d("Files", "FileName:" + files[i].getName());
                            arrayListUri.add(fileUri);
                        }
                        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListUri);
                        // Lets the chosen app read the attached content URIs.
                        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(emailIntent, "Share..."));
                    } else {
                        Toast.makeText(this, "File is not created", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "File is not created", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fires 500 ms after a successful routine delete; case 2001 then updates the in-memory list.
     */
    public class TimerCount6 extends TimerTask
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 2001;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bluetooth turned on leads to the fine-location request; a refusal only logs and no scan
        // starts.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FINE_LOCATION);
            } else
                Log.w(TAG, "Failed to enable bluetooth");
        }

        else if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                // After the user accepts the settings dialog the scan starts, with TimerCount3 set
                // to stop it two seconds later.
                timercount3 = new TimerCount3();
                timer3.schedule(timercount3, 2000);
                scanLeDevice(mScanning);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks whether the device location settings allow a high-accuracy request and starts the
     * two-second LE scan when they do.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals of 10 s and 5 s; the request is only used for the settings check here.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Asks for the settings dialog to be shown whenever a change is needed.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                // The client is needed only for this one check, so it disconnects as soon as the
                // result arrives.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Settings already fine: scan now, stop through case 3 two seconds later.
                        timercount3 = new TimerCount3();
                        timer3.schedule(timercount3, 2000);
                        scanLeDevice(mScanning);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.e(TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings 2");
                        try {
                            // The dialog's answer returns in onActivityResult under
                            // REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(Home1.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
                // Storage permissions are requested after every status, including the failure
                // cases.
                getPermission();
            }
        });
    }

    /**
     * Both controllers have these position callbacks, which do nothing on this screen.
     */
    private BLEControl.OnLinearListener LinearListener = new BLEControl.OnLinearListener()
    {
        @Override
        public void ReadHead()
        {
        }

        @Override
        public void ReadFoot()
        {
        }

        @Override
        public void ReadLumbar()
        {
        }
    };

    /**
     * Both controllers have these massage callbacks, which do nothing on this screen.
     */
    private BLEControl.OnWaveListener WaveListener = new BLEControl.OnWaveListener()
    {
        @Override
        public void ReadHead()
        {
        }

        @Override
        public void ReadFoot()
        {
        }

        @Override
        public void ReadMassage()
        {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The first back press only shows the close-app toast; any later press finishes the
            // activity.
            if (BackCount == 0)
            {
                BackCount++;
                Toast.makeText(Home1.this, getString(R.string.CloseApp), Toast.LENGTH_LONG).show();


            } else
            {
                Home1.this.finish();
            }
            // Back is always consumed, so the default back action never runs here.
            return true;
        }
        // Other keys return false and go on to normal handling.
        return false;
    }
}
