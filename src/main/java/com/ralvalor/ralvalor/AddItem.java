/*
 * Chooser screen where the user picks between adding a comfort setting and adding a routine.
 * Tapping either label calls SelectType, which records the choice in Select and highlights it.
 * Next writes "new" into the shared NewType or RoutineType and opens the first screen of the
 * matching wizard. Back returns to Home1.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AddItem extends Activity implements View.OnClickListener {

    //Fixed
    Intent intent = new Intent();
    private GlobalVariable globalVariable;

    /**
     * 1 means comfort and 2 means routines. It starts at 1, so next opens the comfort wizard if no
     * label was tapped.
     */
    private int Select = 1;

    //View
    private TextView comfort,routines,next;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.additem);

        FixScale.initial(this);
        FixScale.changeAllViewSize(this.findViewById(R.id.additem));

        initView();
    }

    private void initView(){

        initGlobalVariable();

        comfort = (TextView) this.findViewById(R.id.comfort);
        routines = (TextView) this.findViewById(R.id.routines);

        next = (TextView) this.findViewById(R.id.next);
        back = (ImageView) this.findViewById(R.id.back);

        comfort.setOnClickListener(this);
        routines.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initGlobalVariable(){
        globalVariable =  (GlobalVariable)getApplicationContext();
        globalVariable.InitialView(this, this);

        globalVariable.Page = "AddItem";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comfort:
                SelectType(1);
                break;
            case R.id.routines:
                SelectType(2);
                break;
            case R.id.next:
                // Any value other than 1 is treated as routines.
                if(Select==1){
                    globalVariable.NewType = "new";
                    intent.setClass(this,AddComfort1.class);
                }else{
                    // Only RoutineType is set on this path, and NewType keeps whatever value it
                    // had.
                    globalVariable.RoutineType = "new";
                    intent.setClass(this, AddRoutine1.class);
                }
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                break;
            case R.id.back:
                intent.setClass(this,Home1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.top_previous_in, R.anim.top_previous_out);
                break;
        }
    }

    private void SelectType(int type){
        Select = type;

        // Both labels are reset first so that only the chosen one ends up highlighted. A type
        // other than 1 or 2 is still stored in Select but leaves both labels plain.
        comfort.setBackgroundResource(0);
        comfort.setTextColor(Color.BLACK);
        routines.setBackgroundResource(0);
        routines.setTextColor(Color.BLACK);

        switch (type){
            case 1:
                comfort.setBackgroundResource(R.drawable.corners_button);
                comfort.setTextColor(Color.WHITE);
                break;
            case 2:
                routines.setBackgroundResource(R.drawable.corners_button);
                routines.setTextColor(Color.WHITE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The hardware back key reuses the back button's navigation to Home1, and the method
            // returns false for every key.
            back.performClick();
        }
        return false;
    }
}
