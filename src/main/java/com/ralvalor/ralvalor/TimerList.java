/*
 * Shows one row per entry, each with an alarm's time, its repeat days, an icon for its type and an
 * on/off switch. The entries added through addItem only set the row count. Every displayed value
 * is read from globalVariable.alarmList at the same position, so that list must hold at least
 * getCount() items. Flipping the switch to a value different from the stored Enabled flag sends a
 * Handler message with what = 1 and the row position in arg1, and the handler's owner makes the
 * actual change.
 */
package com.ralvalor.ralvalor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TimerList extends BaseAdapter {
    private LayoutInflater inflater;
    private GlobalVariable globalVariable;
    private Handler handler;

    private ArrayList<Object> personArray = new ArrayList<>();

    public TimerList(GlobalVariable globalVariable, Handler handler) {
        super();
        this.globalVariable = globalVariable;
        this.handler = handler;
        this.inflater = (LayoutInflater) this.globalVariable.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ItemView {
        TextView title;
        TextView day;
        ImageView image;
        Switch enable;
    }
    /**
     * Scratch holder overwritten by every getView call.
     */
    private ItemView itemView = new ItemView();

    @Override
    public int getCount() {
        return personArray.size();
    }

    public void addItem(String title){
        personArray.add(title);
    }

    public void clearIem(){
        personArray.clear();
        personArray = new ArrayList<Object>();
    }

    @Override
    public Object getItem(int i) {
        return personArray.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FixScale.initial(globalVariable.activity);
        if (view == null) {
            view = inflater.inflate(R.layout.timer_list, parent, false);
            FixScale.changeAllViewSize(view.findViewById(R.id.timer_list));
        }
        itemView.title = view.findViewById(R.id.title);
        itemView.day = view.findViewById(R.id.day);
        itemView.image = view.findViewById(R.id.image);
        itemView.enable = view.findViewById(R.id.enable);

        System.out.println(globalVariable.alarmList.get(position).ObjectId+":"+globalVariable.alarmList.get(position).Enabled);
        // A new listener is attached on every bind, before setChecked runs below, so a recycled
        // switch reports against the current position. The Enabled comparison stops that
        // setChecked call from sending a message when the switch only shows the stored state.
        itemView.enable.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(globalVariable.alarmList.get(position).Enabled!=b){
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }
            }
        });

        // Follows the device's 12- or 24-hour setting, e.g. 18:05 or 06:05 PM for the same Time.
        SimpleDateFormat format24 = DateFormat.is24HourFormat(globalVariable.context) ? new SimpleDateFormat("HH:mm")  : new SimpleDateFormat("hh:mm aa");
        String date = format24.format(globalVariable.alarmList.get(position).Time);

        itemView.title.setText(date);

        String dayText = "";
        // Counts weekend days (Sunday, Saturday) and weekday names while building abbreviations;
        // names outside the seven listed are ignored, and duplicates count again.
        int weekend = 0, weekday=0;
        for(int loop=0;loop<globalVariable.alarmList.get(position).Days.size();loop++){
            switch (globalVariable.alarmList.get(position).Days.get(loop)){
                case "Sunday":
                    dayText += "Sun ";
                    weekend++;
                    break;
                case "Monday":
                    dayText += "Mon ";
                    weekday++;
                    break;
                case "Tuesday":
                    dayText += "Tues ";
                    weekday++;
                    break;
                case "Wednesday":
                    dayText += "Wed ";
                    weekday++;
                    break;
                case "Thursday":
                    dayText += "Thu ";
                    weekday++;
                    break;
                case "Friday":
                    dayText += "Fri ";
                    weekday++;
                    break;
                case "Saturday":
                    dayText += "Sat ";
                    weekend++;
                    break;
            }
        }
        // A total of 7 replaces the text with "everyday". Monday to Friday gives weekday 5 and
        // weekend 0, so "weekdays". Only Sunday and Saturday gives "weekends". Any other mix keeps
        // the abbreviations, e.g. "Mon Wed ".
        if (weekend + weekday == 7) dayText = "everyday";
        else if (weekday == 5 && weekend ==0) dayText = "weekdays";
        else if (weekday ==0 && weekend == 2) dayText ="weekends";

        itemView.day.setText(dayText);

        // ComfortSetting and Routine get their own icons; any other type falls back to the alarm
        // icon.
        switch(globalVariable.alarmList.get(position).Type){
            case "ComfortSetting":
                itemView.image.setBackgroundResource(R.drawable.positioniconblack);
                break;
            case "Routine":
                itemView.image.setBackgroundResource(R.drawable.routines_icon_black);
                break;
            default:
                itemView.image.setBackgroundResource(R.drawable.alarmicon3);
                break;
        }
        itemView.enable.setChecked(globalVariable.alarmList.get(position).Enabled);
        return view;
    }
}
