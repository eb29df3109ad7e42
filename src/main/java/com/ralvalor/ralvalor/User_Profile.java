/*
 * Shows the signed-in user's profile, read from globalVariable.userInfo in the shared application
 * object. onCreate scales the layout and calls initView, which fills the text fields and icons or,
 * when no user is loaded, opens Home1 and finishes. After filling, a Timer runs TimerCount once
 * after 500 ms; it posts message 0 to the handler, which draws the profile picture as a circle on
 * the main thread. The edit links and the back button reuse one Intent field to open another
 * screen and finish this one.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class User_Profile extends Activity implements View.OnClickListener {
    private GlobalVariable globalVariable;
    private ImageView back;
    private TextView basic_info_edit, sleep_preferences_edit, contact_info_edit;
    private TextView full_name, dob, gender, height, weight, life_style, sleeping_position, temperature, foundation_mattress, mattress_firmness, email, phone;
    private ImageView user_picture, foundation_mattress_img, mattress_firmness_img, sleeping_position_img, temperature_img;
    private Bitmap bitmap;

    /**
     * Shared by every navigation path; each path finishes the activity right after starting, so
     * the Intent is used at most once per screen.
     */
    Intent intent = new Intent();

    /**
     * Cancelled in onDestroy so a pending TimerCount cannot post to a finished activity.
     */
    private Timer timer = new Timer();
    private TimerCount timercount = new TimerCount();
    /**
     * The no-argument Handler binds to the looper of the creating thread, which for an Activity
     * field is the main thread, so view updates here are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // Starts from the blank drawable and is replaced only when stored picture bytes
                // exist and are non-empty.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blankprofilepicture);
                // 通过之前获取到的图片Byte[]解码生成Bitmap
                if (globalVariable.userInfo.ProfilePicture != null && globalVariable.userInfo.ProfilePicture.length!=0) {
                    bitmap = BitmapFactory.decodeByteArray(globalVariable.userInfo.ProfilePicture, 0, globalVariable.userInfo.ProfilePicture.length);
                }
                // getWidth() and getHeight() stay zero until layout has run, and
                // createScaledBitmap rejects zero sizes; the 500 ms delay before this message
                // gives layout time to run.
                Bitmap bitmap0 = Bitmap.createScaledBitmap(bitmap, user_picture.getWidth(), user_picture.getHeight(), true);
                user_picture.setImageBitmap(createCircleImage(bitmap0, user_picture.getWidth()));
            }
        }
    };

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_profile);
        FixScale.initial(this);
        FixScale.changeAllViewSize(findViewById(R.id.user_profile));

        initView();
    }

    private void initView() {
        initGlobalVariable();

        back = (ImageView) findViewById(R.id.back);
        basic_info_edit = (TextView) findViewById(R.id.basic_info_edit);
        sleep_preferences_edit = (TextView) findViewById(R.id.sleep_preferences_edit);
        contact_info_edit = (TextView) findViewById(R.id.contact_info_edit);

        full_name = (TextView) findViewById(R.id.full_name);
        dob = (TextView) findViewById(R.id.dob);
        gender = (TextView) findViewById(R.id.gender);
        height = (TextView) findViewById(R.id.height);
        weight = (TextView) findViewById(R.id.weight);
        life_style = (TextView) findViewById(R.id.life_style);
        user_picture = (ImageView) findViewById(R.id.user_picture);
        sleeping_position = (TextView) findViewById(R.id.sleeping_position);
        sleeping_position_img = (ImageView) findViewById(R.id.sleeping_position_img);
        temperature = (TextView) findViewById(R.id.temperature);
        temperature_img = (ImageView) findViewById(R.id.temperature_img);
        foundation_mattress = (TextView) findViewById(R.id.foundation_mattress);
        foundation_mattress_img = (ImageView) findViewById(R.id.foundation_mattress_img);
        mattress_firmness = (TextView) findViewById(R.id.mattress_firmness);
        mattress_firmness_img = (ImageView) findViewById(R.id.mattress_firmness_img);
        email = (TextView) findViewById(R.id.email);
        phone = (TextView) findViewById(R.id.phone);

        basic_info_edit.setOnClickListener(this);
        sleep_preferences_edit.setOnClickListener(this);
        contact_info_edit.setOnClickListener(this);

        back.setOnClickListener(this);

        // A non-empty ObjectId marks a loaded user; otherwise the else branch leaves for Home1.
        if (globalVariable.userInfo.ObjectId != null && globalVariable.userInfo.ObjectId.length() > 0) {
            full_name.setText(globalVariable.userInfo.FirstName + " " + globalVariable.userInfo.LastName);

            // 日期
            String pattern = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

            // Placeholder kept if the birthday cannot be formatted or parsed, since the catch only
            // prints the trace.
            dob.setText("0 years old");
            try {
                // Formatting to yyyy/MM/dd and parsing back drops the time of day, keeping only
                // the calendar date.
                Date d1 = sdf.parse(sdf.format(globalVariable.userInfo.Birthday));
                Calendar now = Calendar.getInstance(), born = Calendar.getInstance();
                born.setTime(d1);
                // Counts whole years: one less while this year's birthday is still to come.
                int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                // Month*32+day gives a sortable key because days never exceed 31; today March 5 is
                // 2*32+5=69, a March 10 birthday is 74, so 69<74 takes one year off.
                if (now.get(Calendar.MONTH) * 32 + now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.MONTH) * 32 + born.get(Calendar.DAY_OF_MONTH)) years--;
                dob.setText(years + " years old");
            } catch (Exception e) {
                e.printStackTrace();
            }

            gender.setText(globalVariable.userInfo.Gender);
            // Splits the height's decimal text on a literal dot, for example 5.11 into "5" and
            // "11"; a value whose text has no dot leaves no h[1].
            String[] h = globalVariable.userInfo.Height.toString().split("\\.");
            // Keeps two fraction digits, so a float text like 5.109999 gives "10".
            if (h[1].length() > 2) {
                h[1] = h[1].substring(0, 2);
            }
            // One inch is stored as .01, as ten inches print as .1.
            h[1] = h[1].equals("1") ? "10" : String.valueOf(Integer.valueOf(h[1]));
            // Examples: 5.01 prints 5' 1'', 5.1 prints 5' 10'', 5.11 prints 5' 11''.
            height.setText(h[0] + "' " + h[1] + "''");
            weight.setText(globalVariable.userInfo.Weight + "lbs.");
            life_style.setText(globalVariable.userInfo.LifeStyle);

            sleeping_position.setText(globalVariable.userInfo.SleepingPosition);
            // Any value other than the three named positions, including unknown text, gets the
            // toss-and-turn icon.
            switch (globalVariable.userInfo.SleepingPosition) {
                case "Side":
                    sleeping_position_img.setBackgroundResource(R.drawable.position_side);
                    break;
                case "Stomach":
                    sleeping_position_img.setBackgroundResource(R.drawable.position_stomach);
                    break;
                case "Back":
                    sleeping_position_img.setBackgroundResource(R.drawable.position_back);
                    break;
                default:
                    sleeping_position_img.setBackgroundResource(R.drawable.position_tossturn);
                    break;
            }
            temperature.setText(globalVariable.userInfo.Temperature);
            // Values other than these three leave temperature_img as the layout set it; "Cold"
            // maps to the temp_cool drawable.
            switch (globalVariable.userInfo.Temperature) {
                case "Hot":
                    temperature_img.setBackgroundResource(R.drawable.temp_hot);
                    break;
                case "Cold":
                    temperature_img.setBackgroundResource(R.drawable.temp_cool);
                    break;
                case "Neutral":
                    temperature_img.setBackgroundResource(R.drawable.temp_neutral);
                    break;
            }
            foundation_mattress.setText(globalVariable.userInfo.Foundation + "/" + globalVariable.userInfo.Mattress);
            // Always the same grey icon, whatever foundation and mattress are stored.
            foundation_mattress_img.setBackgroundResource(R.drawable.sleepsystem_grey);

            mattress_firmness.setText(globalVariable.userInfo.Firmness);
            // As with temperature, an unmatched firmness leaves the image unchanged.
            switch (globalVariable.userInfo.Firmness) {
                case "Firm":
                    mattress_firmness_img.setBackgroundResource(R.drawable.firmness_firm);
                    break;
                case "Medium":
                    mattress_firmness_img.setBackgroundResource(R.drawable.firmness_medium);
                    break;
                case "Soft":
                    mattress_firmness_img.setBackgroundResource(R.drawable.firmness_soft);
                    break;
            }
            email.setText(globalVariable.userInfo.EmailAddress);
            phone.setText(globalVariable.userInfo.PhoneNumber);

            timercount = new TimerCount();
            // Single run after 500 ms, not repeating.
            timer.schedule(timercount, 500);
        }
        else
        {
            // Sends the "internet" extra set to true and finishes, so this screen is not left on
            // the back stack.
            intent.setClass(User_Profile.this, Home1.class);
            intent.putExtra("internet", true);
            startActivity(intent);
            finish();
        }


    }

    private void initGlobalVariable() {
        // The application object is cast to GlobalVariable; this assumes the manifest declares it
        // as the Application class.
        globalVariable = (GlobalVariable) getApplicationContext();
        globalVariable.InitialView(User_Profile.this, User_Profile.this);
        // Records this screen's name in the shared Page field.
        globalVariable.Page = "User_Profile";
    }


    /**
     * 制作圆形图片
     *
     * @param bitmap
     * @param width
     * @return
     */
    public Bitmap createCircleImage(Bitmap bitmap, int width) {
        //创建画笔   抗锯齿
        Paint paint = new Paint();
        // An opaque circle of diameter width is drawn first; SRC_IN then keeps the bitmap's pixels
        // only where that circle has alpha. The bitmap is drawn unscaled at the origin, so the
        // caller scales it first; with width 200 the circle is centred at (100,100) with radius
        // 100, and pixels outside the width-by-width square are cut off.
        paint.setAntiAlias(true);
        //生成边长为width的正方形图片
        Bitmap targetBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        //创建画布
        Canvas canvas = new Canvas(targetBitmap);
        //画一个圆
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);

        //给画笔设置图片混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //就按照原图的方式画图。
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return targetBitmap;

    }

    /**
     * Bitmap类型转byte[]类型
     *
     * @param bm
     * @return
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {

        // PNG is lossless, so the quality argument 100 has no effect on the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return baos.toByteArray();

    }


    @Override
    public void onClick(View v) {
        // Each branch starts the target screen, finishes this one, then sets the slide animation;
        // the edit branches pass edit=true to the target screen.
        switch (v.getId()) {
            case R.id.back:
                intent.setClass(User_Profile.this, Home1.class);
                startActivity(intent);
                finish();
                // Called after startActivity and finish so the previous_in/previous_out pair
                // applies to this transition.
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
            case R.id.basic_info_edit:
                intent.setClass(User_Profile.this, User_Basic_Info.class);
                intent.putExtra("edit", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                break;
            case R.id.sleep_preferences_edit:
                intent.setClass(User_Profile.this, User_Sleep_Preferences.class);
                intent.putExtra("edit", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                break;
            case R.id.contact_info_edit:
                intent.setClass(User_Profile.this, User_Contact_Info.class);
                intent.putExtra("edit", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through the same path as the back icon; false is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back.performClick();
        }
        return false;
    }

    public class TimerCount extends TimerTask {
        @Override
        public void run() {
            // 通知主线程显示头像
            Message msg = new Message();
            // run executes on the Timer's background thread, so it only posts a message and the
            // view work happens in the handler.
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }


}
