/*
 * Adapts a mixed list of section headings and three kinds of content rows into views, and runs a
 * sliding highlight over the selection marker of one content row. Strings added through
 * addItem(String) become heading rows, and TitleView entries become content rows whose Layout code
 * "1", "2" or "3" picks the row type and icon. getView registers each bound selection marker in
 * TotalTextView, tagged with its row position. SelectItem and EndSelectItem later find a marker by
 * that tag, so a row must have been bound before it can be selected. TotalTextViewNow carries the
 * selected position between both paths.
 */
package com.ralvalor.ralvalor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RalvalorControllList extends BaseAdapter {
    private LayoutInflater inflater;
    private GlobalVariable globalVariable;
    /**
     * Row data in display order: a String for a heading row or a TitleView for a content row;
     * getItemViewType tells them apart by class.
     */
    private ArrayList<Object> personArray = new ArrayList<>();
    private ArrayList<BluetoothDevice> mList = new ArrayList<>();
    /**
     * Selection markers of bound content rows, each tagged with the Integer position it shows;
     * getView removes a marker before re-adding it, so each marker view appears at most once.
     */
    private ArrayList<TextView> TotalTextView=new ArrayList<TextView>();
    /**
     * Position of the selected row, written by SelectItem and read by getView to redraw a recycled
     * marker as selected; starts at 0.
     */
    private int TotalTextViewNow=0;

    public RalvalorControllList(GlobalVariable globalVariable) {
        super();
        this.globalVariable = globalVariable;
        this.inflater = (LayoutInflater) this.globalVariable.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class TitleView {
        String Title;
        String Layout;
    }
    /**
     * Scratch references overwritten by every getView call; they keep no per-row state between
     * calls.
     */
    private TitleView titleView = new TitleView();

    public class ItemView {
        TextView title;
        TextView select;
        ImageView image;
    }
    private ItemView itemView = new ItemView();


    @Override
    public int getCount() {
        return personArray.size();
    }

    public void addItem(String Layout, String Title){
        TitleView addInfo = null;
        addInfo = new TitleView();
        addInfo.Layout = Layout;
        addInfo.Title = Title;
        personArray.add(addInfo);
    }

    public void addItem(String title){
        personArray.add(title);
    }

    /**
     * Drops all rows; TotalTextView and TotalTextViewNow are left as they are.
     */
    public void clearIem(){
        personArray.clear();
        mList.clear();
        personArray = new ArrayList<Object>();
        mList = new ArrayList<BluetoothDevice>();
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
    public int getItemViewType(int position) {
        // A TitleView with Layout "2" maps to TYPE_COMFORT; a TitleView with a Layout outside "1"
        // to "3", and every String entry, maps to TYPE_TITLE.
        if(getItem(position) instanceof TitleView){
            switch (((TitleView) getItem(position)).Layout){
                case "1":
                    return TYPE_PRESETS;
                case "2":
                    return TYPE_COMFORT;
                case "3":
                    return TYPE_ROUTINES;
                default:
                    break;
            }
            return TYPE_TITLE;
        }
        else
            return TYPE_TITLE;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type constant, TYPE_ROUTINES = 3, so that views are recycled by
        // type.
        return 4;
    }

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_PRESETS = 1;
    private static final int TYPE_COMFORT = 2;
    private static final int TYPE_ROUTINES = 3;

    public void SelectItem(int ID){
        // Linear search for the marker whose tag equals ID; tags are row positions set in getView,
        // so ID is a position. Returns without change if that row has not been bound.
        int Location=-1;
        for(int loop=0;loop<TotalTextView.size();loop++){
               if(((Integer) (TotalTextView.get(loop).getTag())).intValue()==ID){
                   Location=loop;
                   break;
               }
        }
        if(Location<0) return;

        // Switching to a different row first stops every registered marker and parks it hidden,
        // sized 1400 by 210 scaled units with a left margin of -1400, so only the new marker
        // shows; reselecting the same ID skips this and replays the slide.
        if(TotalTextViewNow!=ID){
            for(int loop=0;loop<TotalTextView.size();loop++){
                TotalTextView.get(loop).clearAnimation();
                TotalTextView.get(loop).setBackgroundResource(R.drawable.corners_anim);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)TotalTextView.get(loop).getLayoutParams();
                params.width = (int)(1400* FixScale.GetScale());
                params.height = (int)(210* FixScale.GetScale());
                params.setMargins((int)(-1400*FixScale.GetScale()),0,0,0);
                TotalTextView.get(loop).setLayoutParams(params);
                TotalTextView.get(loop).setVisibility(View.INVISIBLE);
            }
        }

        TotalTextView.get(Location).setVisibility(View.VISIBLE);
        // Slides the marker right by 1200 scaled units over 2.5 seconds; with a scale of 1.0, the
        // 1400 px wide marker starts at margin -1400 and its right edge moves from 0 to 1200 px.
        TranslateAnimation animation= new TranslateAnimation(
                0, 1200* FixScale.GetScale(),
                0, 0
        );
        animation.setDuration(2500);
        animation.setRepeatCount(0);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        // Captured for the listener, which runs after SelectItem has returned.
        final int select=Location;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Reapplies the hidden starting geometry, since an earlier completed slide leaves
                // the marker at margin 0.
                TotalTextView.get(select).setBackgroundResource(R.drawable.corners_anim);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)TotalTextView.get(select).getLayoutParams();
                params.width = (int)(1400* FixScale.GetScale());
                params.height = (int)(210* FixScale.GetScale());
                params.setMargins((int)(-1400*FixScale.GetScale()),0,0,0);
                TotalTextView.get(select).setLayoutParams(params);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps to the finished background and snaps the margin to 0, then clears the
                // animation so the fill-after translation is not added on top of the new margin.
                TotalTextView.get(select).setBackgroundResource(R.drawable.corners_anim_end);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TotalTextView.get(select).getLayoutParams();
                params.setMargins(0,0,0,0);
                TotalTextView.get(select).setLayoutParams(params);
                TotalTextView.get(select).clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        TotalTextView.get(Location).startAnimation(animation);

        // Lets getView redraw this position as selected when its row is rebound.
        TotalTextViewNow=ID;
    }

    public void EndSelectItem(int ID) {
        int Location = -1;
        for (int loop = 0; loop < TotalTextView.size(); loop++) {
            if (((Integer) (TotalTextView.get(loop).getTag())).intValue() == ID) {
                Location = loop;
                break;
            }
        }
        if (Location < 0) return;
        // Only the background changes; visibility, size and TotalTextViewNow stay as they are.
        TotalTextView.get(Location).setBackgroundResource(R.drawable.corners_anim_end2);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final int type = getItemViewType(position);
        FixScale.initial(globalVariable.activity);
        // A recycled view is reused as is; the framework passes back only views of the same type,
        // because getViewTypeCount covers all four types.
        if (view == null) {
            switch (type) {
                case TYPE_TITLE:
                    view = inflater.inflate(R.layout.home1_list_title, parent, false);
                    FixScale.changeAllViewSize(view.findViewById(R.id.home1_list_title));
                    break;
                case TYPE_PRESETS:
                case TYPE_COMFORT:
                case TYPE_ROUTINES:
                    view = inflater.inflate(R.layout.home1_list_contents, parent, false);
                    FixScale.changeAllViewSize(view.findViewById(R.id.home1_list_contents));
                    break;
                default:
                    break;
            }
        }
        switch (type){
            case TYPE_TITLE:
                itemView.title = (TextView)view.findViewById(R.id.title);
                // Heading rows hold a String, so this cast holds for entries added through
                // addItem(String).
                String title = (String)getItem(position);
                itemView.title.setText(title);
                break;
            case TYPE_PRESETS:
            case TYPE_COMFORT:
            case TYPE_ROUTINES:
                itemView.title = (TextView)view.findViewById(R.id.title);
                itemView.select = (TextView)view.findViewById(R.id.select);
                itemView.image = (ImageView)view.findViewById(R.id.image);
                switch (type){
                    case TYPE_PRESETS:
                    case TYPE_COMFORT:
                        // Presets and comfort rows share the position icon, and routine rows get
                        // the routine icon.
                        itemView.image.setBackgroundResource(R.drawable.positioniconblack);
                        break;
                    case TYPE_ROUTINES:
                        itemView.image.setBackgroundResource(R.drawable.routines_icon_black);
                        break;
                    default:
                        break;
                }

                titleView = (TitleView)getItem(position);

                itemView.title.setText(titleView.Title);

                // A non-null tag means this marker was bound before, possibly for another row. It
                // is redrawn as selected only if the new position is the selected one and is
                // otherwise hidden, and its stale registration is removed.
                if(itemView.select.getTag()!=null){
                    if(TotalTextViewNow==position) {
                        itemView.select.clearAnimation();
                        itemView.select.setBackgroundResource(R.drawable.corners_anim_end);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemView.select.getLayoutParams();
                        params.setMargins(0,0,0,0);
                        itemView.select.setLayoutParams(params);
                        itemView.select.setVisibility(View.VISIBLE);
                    }else{
                        itemView.select.clearAnimation();
                        itemView.select.setVisibility(View.GONE);
                    }
                    TotalTextView.remove(itemView.select);
                }
                // The tag is set before the marker is registered, so every entry in TotalTextView
                // carries an Integer tag, which the casts in SelectItem and EndSelectItem rely on.
                itemView.select.setTag(position);
                TotalTextView.add(itemView.select);
                break;
            default:
                break;
        }
        return view;
    }
}
