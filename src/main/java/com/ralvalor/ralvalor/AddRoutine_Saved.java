/*
 * Lets the user pick one saved comfort setting for a routine. Each entry of
 * globalVariable.comfortSettingList becomes a row of a RoutineList adapter on a SwipeMenuListView.
 * Tapping a row records its position and copies that setting's ObjectId into
 * globalVariable.routineSetting. The add button moves on to AddRoutine2 only once a row has been
 * tapped, and back or the back key returns to AddRoutine1.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class AddRoutine_Saved extends Activity implements View.OnClickListener {
    private TextView add;
    private ImageView back;
    private SwipeMenuListView listview;
    private RoutineList routineList;
    private GlobalVariable globalVariable;
    Intent intent = new Intent();
    /**
     * Stays -1 until a row is tapped; add checks this value.
     */
    private int select = -1;
    /**
     * Passed to the RoutineList adapter; here it only defers to the base Handler.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.addroutine_saved);
        FixScale.initial(this);
        FixScale.changeAllViewSize(findViewById(R.id.addroutine_saved));
        initView();
    }

    private void initView() {
        initGlobalVariable();
        listview = (SwipeMenuListView) findViewById(R.id.listview);
        add = (TextView) findViewById(R.id.add);
        back = (ImageView) findViewById(R.id.back);
        add.setOnClickListener(this);
        back.setOnClickListener(this);

        // The adapter is filled by ResetList before it is attached to the list.
        routineList = new RoutineList(globalVariable, handler);
        ResetList();
        listview = (SwipeMenuListView) findViewById(R.id.listview);
        listview.setAdapter(routineList);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                select = position;
                System.out.println("onItemClick:" + position);
                // Position indexes comfortSettingList directly, which holds because ResetList adds
                // rows in that list's order.
                globalVariable.routineSetting = globalVariable.comfortSettingList.get(position).ObjectId;
            }
        });
    }

    private void initGlobalVariable() {
        globalVariable = (GlobalVariable) getApplicationContext();
        globalVariable.InitialView(this, this);
        globalVariable.Page = "AddRoutine_Saved";
    }

    /**
     * Rebuilds the adapter with one row per comfort setting, passing "1" as the first argument of
     * every row.
     */
    private void ResetList() {
        routineList.clearIem();
        for (int i = 0; i < globalVariable.comfortSettingList.size(); i++) {
            routineList.addItem("1", globalVariable.comfortSettingList.get(i).Name, globalVariable.comfortSettingList.get(i).ObjectId);
        }
        routineList.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                intent.setClass(this, AddRoutine1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
                break;
            case R.id.add:
                // Add does nothing until a row has been selected.
                if(select < 0){
                    return;
                }
                intent.setClass(this, AddRoutine2.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                break;
        }

    }

    /**
     * The back key runs the back button's handler and returns false for every key.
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
