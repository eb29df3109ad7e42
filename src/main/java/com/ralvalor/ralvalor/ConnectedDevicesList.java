/*
 * Feeds a list view for a Connection_Menu screen that mixes section titles, placeholder text and
 * Bluetooth device entries in one personArray, where each entry's class picks one of four row
 * types. Callers fill it through the three addItem overloads and empty it with clearIem; only the
 * device overload skips duplicates via mList and asks for a redraw. getView inflates a layout per
 * row type and then binds it, looking up each device's saved name in the bluetooth table through
 * globalVariable. Row buttons report the tapped position to the Connection_Menu given to
 * setActivity, which can then read the device with getDevice.
 */
package com.ralvalor.ralvalor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvalor.ralvalor.swipe.SwipeLayout;

import java.util.ArrayList;

public class ConnectedDevicesList extends BaseAdapter {

    /**
     * Row type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1,
     * which is why that count is 4.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_NODATA = 1;
    private static final int TYPE_DEVICE = 2;
    private static final int TYPE_CONNECT = 3;

    /**
     * Entries in display order, mixing TitleView, DeviceView and plain String placeholders; each
     * entry's class decides its row type.
     */
    private ArrayList<Object> personArray = new ArrayList<Object>();
    /**
     * Devices already added, so passing the same device to addItem twice yields a single row; only
     * device entries are tracked here.
     */
    private ArrayList<BluetoothDevice> mList = new ArrayList<BluetoothDevice>();
    private LayoutInflater inflater;
    /**
     * deviceView and titleView are reassigned to the entry being bound in each getView call, not
     * kept per row.
     */
    private DeviceView deviceView = new DeviceView();
    private TitleView titleView = new TitleView();
    /**
     * Shared holders: getView rebinds their fields to the views of whichever row it is drawing, so
     * they only point at the row bound last.
     */
    private ItemView1 itemView1 = new ItemView1();
    private ItemView2 itemView2 = new ItemView2();
    private Connection_Menu activity;
    /**
     * Set to the swipe container of the device row bound last; nothing in this class reads it
     * back.
     */
    SwipeLayout swipeLayout;

    private GlobalVariable globalVariable;

    /**
     * The inflater comes from globalVariable.context, so that context must already be set when the
     * adapter is built.
     */
    public ConnectedDevicesList(GlobalVariable globals){
        globalVariable = globals;
        inflater = (LayoutInflater)globalVariable.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return personArray.size();
    }
    @Override
    public Object getItem(int position) {
        return personArray.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted before a row.
        return position;
    }

    /**
     * A device already in mList is ignored with no redraw; a new one is appended with its layout
     * tag and the list is told to refresh.
     */
    public void addItem(String layout,BluetoothDevice BluetoothDevicetemp){
        if(!mList.contains(BluetoothDevicetemp)) {
            mList.remove(BluetoothDevicetemp);
            System.out.println("addItem:" + BluetoothDevicetemp.getName());
            Log.e("Device-->3", String.valueOf(BluetoothDevicetemp.getName()));
            mList.add(BluetoothDevicetemp);
            DeviceView di = new DeviceView();

            di.Layout = layout;
            di.Device = BluetoothDevicetemp;
            personArray.add(di);
            notifyDataSetChanged();
        }
    }

    /**
     * Title and placeholder entries are appended without notifyDataSetChanged, so they appear only
     * once a later device add or another notify redraws the list.
     */
    public void addItem(String layout,String title){
        TitleView ti = new TitleView();
        ti.Layout = layout;
        ti.Title = title;
        personArray.add(ti);
    }

    public void addItem(String nodata){
        personArray.add(nodata);
    }

    /**
     * Empties both lists and swaps in new ones; no refresh is requested, so the list view keeps
     * its old rows until it is notified.
     */
    public void clearIem(){
        personArray.clear();
        mList.clear();
        personArray = new ArrayList<Object>();
        mList = new ArrayList<BluetoothDevice>();
    }

    /**
     * Valid only for positions that hold a DeviceView; a title or placeholder position fails the
     * cast with ClassCastException.
     */
    public BluetoothDevice getDevice(int position){return ((DeviceView) personArray.get(position)).Device;}

    @Override
    public int getViewTypeCount(){
        return 4;
    }

    /**
     * Title entries map to TYPE_TITLE, and Strings or any other class fall through to TYPE_NODATA.
     * A DeviceView whose Layout is the same String object as the literal "3" (as when a caller
     * passes that literal) gets TYPE_CONNECT; any other DeviceView gets TYPE_DEVICE.
     */
    @Override
    public int getItemViewType(int position){
        if(getItem(position) instanceof TitleView){
            return TYPE_TITLE;
        }else if(getItem(position) instanceof DeviceView){
            if(((DeviceView) getItem(position)).Layout == "3"){
                return TYPE_CONNECT;
            }else {
                return TYPE_DEVICE;
            }
        }
        return TYPE_NODATA;
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent){
        int type = getItemViewType(position);
        FixScale.initial(globalVariable.activity);
        // A recycled convertView always comes with the same row type, so inflation happens only
        // for new rows; device and connect rows share one layout but are recycled separately by
        // type.
        if(convertView == null){
            switch(type){
                case TYPE_DEVICE:
                    convertView = inflater.inflate(R.layout.connection_contents, parent, false);
                    break;
                case TYPE_TITLE:
                    convertView = inflater.inflate(R.layout.home1_list_title, parent, false);
                    FixScale.changeAllViewSize(convertView.findViewById(R.id.home1_list_title));
                    break;
                case TYPE_NODATA:
                    convertView = inflater.inflate(R.layout.nodata, parent, false);
                    FixScale.changeAllViewSize(convertView.findViewById(R.id.connection_contents));
                    break;
                case TYPE_CONNECT:
                    convertView = inflater.inflate(R.layout.connection_contents, parent, false);
                    break;
            }
        }

        switch(type){
            case TYPE_TITLE:
                itemView1.title = (TextView) convertView.findViewById(R.id.title);
                titleView = (TitleView) getItem(position);
                itemView1.title.setText(titleView.Title);
                break;
            case TYPE_DEVICE:
                swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
                itemView2.test = (TextView) convertView.findViewById(R.id.test);
                itemView2.disconnect = (TextView) convertView.findViewById(R.id.disconnect);
                itemView2.rename = (TextView) convertView.findViewById(R.id.rename);
                itemView2.container = (RelativeLayout)convertView.findViewById(R.id.text_container);
                itemView2.title = (TextView) convertView.findViewById(R.id.title);
                itemView2.image = (ImageView) convertView.findViewById(R.id.image);
                deviceView = (DeviceView) getItem(position);

                // The title prefers the name saved for this address in the bluetooth table; with
                // no saved row it shows the advertised name, a dash and the address with its
                // colons removed. The shared globalVariable.cursor is closed right after the one
                // read.
                globalVariable.rawQuery("select * from bluetooth where address = '"+deviceView.Device.getAddress()+"'");
                if(globalVariable.cursor.moveToNext()) {
                    itemView2.title.setText(globalVariable.GetDBData("name"));
                }else{
                    itemView2.title.setText(deviceView.Device.getName()+" - "+deviceView.Device.getAddress().replace(":",""));
                }
                globalVariable.cursor.close();
                // Each listener captures this row's final position and does nothing until
                // setActivity has supplied a Connection_Menu.
                itemView2.test.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null){
                            activity.testOptionClick(position);
                        }
                    }
                });
                // Unconnected rows turn the button into a blue Connect, and both it and a tap on
                // the text area call connectBed. The colour is resolved through activity, so
                // setActivity must be called before device rows are drawn.
                itemView2.disconnect.setText("Connect");
                itemView2.disconnect.setBackgroundColor(ContextCompat.getColor(activity, R.color.ralvalor_blue));
                itemView2.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null){
                            activity.connectBed(position);
                        }
                    }
                });
                itemView2.disconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null){
                            activity.connectBed(position);
                        }
                    }
                });
                itemView2.rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null){
                            activity.renameClick(position);
                        }
                    }
                });
                break;
            case TYPE_NODATA:
                itemView2.title = (TextView) convertView.findViewById(R.id.title);
                itemView2.image = (ImageView) convertView.findViewById(R.id.image);
                // Placeholder entries are plain Strings and show their text as the title.
                String nodata = (String) getItem(position);
                itemView2.title.setText(nodata);
                break;
            case TYPE_CONNECT:
                itemView2.title = (TextView) convertView.findViewById(R.id.title);
                itemView2.image = (ImageView) convertView.findViewById(R.id.image);
                swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
                itemView2.test = (TextView) convertView.findViewById(R.id.test);
                itemView2.disconnect = (TextView) convertView.findViewById(R.id.disconnect);
                itemView2.rename = (TextView) convertView.findViewById(R.id.rename);
                itemView2.test.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null){
                            activity.testOptionClick(position);
                        }
                    }
                });
                // Connected rows show a red Disconnect wired to disConnectClick, and the text area
                // gets no tap listener here.
                itemView2.disconnect.setText("Disconnect");
                itemView2.disconnect.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorFF0000));
                itemView2.disconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null){
                            activity.disConnectClick(position);
                        }
                    }
                });
                itemView2.rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null){
                            activity.renameClick(position);
                        }
                    }
                });
                deviceView = (DeviceView) getItem(position);

                globalVariable.rawQuery("select * from bluetooth where address = '"+deviceView.Device.getAddress()+"'");
                if(globalVariable.cursor.moveToNext()) {
                    itemView2.title.setText(globalVariable.GetDBData("name"));
                }else{
                    itemView2.title.setText(deviceView.Device.getName()+" - "+deviceView.Device.getAddress().replace(":",""));
                }
                globalVariable.cursor.close();
                break;
        }

        return convertView;
    }

    /**
     * Must be called before device rows are drawn, because their button colours are resolved
     * through this context and their clicks are sent to it.
     */
    public void setActivity(Connection_Menu activity){
        this.activity = activity;
    }

    /**
     * Entry types stored in personArray; Layout is the caller's tag, and only DeviceView.Layout is
     * ever inspected.
     */
    public class TitleView {
        String Layout;
        String Title;
    }
    public class DeviceView {
        String Layout;
        BluetoothDevice Device;
    }
    /**
     * View holders for title rows and for device or placeholder rows.
     */
    public class ItemView1{
        TextView title;
    }
    public class ItemView2{
        TextView title;
        ImageView image;
        TextView test, disconnect, rename;
        RelativeLayout container;
    }
}
