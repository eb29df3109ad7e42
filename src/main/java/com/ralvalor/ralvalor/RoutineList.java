/*
 * Adapts a list of numbered routine entries and plain text rows into views, and turns taps on the
 * two links of a text row into Handler messages. Each entry is either a TitleView, shown as
 * "Number. Title", or a String, shown with a trailing period beside link1 and link2. The one
 * adapter instance is the click listener for every link, so onClick tells links apart only by view
 * id and passes no row position.
 */
package com.ralvalor.ralvalor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RoutineList extends BaseAdapter implements View.OnClickListener{
    private LayoutInflater inflater;
    private GlobalVariable globalVariable;
    private Handler handler;

    /**
     * Row data in display order; the class of each entry decides its view type.
     */
    private ArrayList<Object> personArray = new ArrayList<>();

    public RoutineList(GlobalVariable globalVariable, Handler handler) {
        super();
        this.globalVariable = globalVariable;
        this.handler = handler;
        this.inflater = (LayoutInflater) this.globalVariable.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class TitleView {
        String Title;
        String Number;
        String ID;
    }
    /**
     * Scratch holders overwritten on every getView call.
     */
    private TitleView titleView = new TitleView();

    public class ItemView {
        TextView title, link1, link2;
    }
    private ItemView itemView = new ItemView();

    @Override
    public int getCount() {
        return personArray.size();
    }

    public void addItem(final String Number, String Title, String ID){
        TitleView addInfo = null;
        addInfo = new TitleView();
        addInfo.Number = Number;
        addInfo.Title = Title;
        addInfo.ID = ID;
        personArray.add(addInfo);
    }

    /**
     * Plain strings become link rows of TYPE_ADD.
     */
    public void addItem(final String data){
        personArray.add(data);
    }

    public void clearIem(){
        personArray.clear();
        personArray = new ArrayList<>();
    }

    @Override
    public Object getItem(int i) {
        return personArray.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TYPE_TITLE and TYPE_ADD must stay below getViewTypeCount().
     */
    @Override
    public int getItemViewType(int position) {
        if(getItem(position) instanceof TitleView){
            return TYPE_TITLE;
        }
        else
            return TYPE_ADD;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ADD = 1;

    @Override
    public void onClick(View view) {
        // A fresh Message is built per tap: link1 sends what = 1 and link2 sends what = 2, while
        // any other view id sends nothing.
        Message message = new Message();
        switch (view.getId()){
            case R.id.link1:
                message.what = 1;
                handler.sendMessage(message);
                break;
            case R.id.link2:
                message.what = 2;
                handler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final int type = getItemViewType(position);
        FixScale.initial(globalVariable.activity);
        // Recycled views arrive only for the matching type, so a layout is inflated once per new
        // view and then reused as is.
        if (view == null) {
            switch (type) {
                case TYPE_TITLE:
                    view = inflater.inflate(R.layout.routine_list, parent, false);
                    FixScale.changeAllViewSize(view.findViewById(R.id.routine_list));
                    break;
                case TYPE_ADD:
                    view = inflater.inflate(R.layout.routine_list_add, parent, false);
                    FixScale.changeAllViewSize(view.findViewById(R.id.routine_list_add));
                    break;
                default:
                    break;
            }
        }
        switch (type){
            case TYPE_TITLE:
                titleView = (TitleView)getItem(position);
                itemView.title = (TextView)view.findViewById(R.id.title);
                // For Number "3" and Title "Wake" the row reads "3. Wake".
                itemView.title.setText(titleView.Number+". "+titleView.Title);
                break;
            case TYPE_ADD:
                String title = (String)getItem(position);
                itemView.title = (TextView)view.findViewById(R.id.title);
                itemView.link1 = (TextView)view.findViewById(R.id.link1);
                itemView.link2 = (TextView)view.findViewById(R.id.link2);
                itemView.title.setText(title+".");
                // Listeners are set on every bind because a recycled row may have shown a
                // different position; the same adapter handles all of them.
                itemView.link1.setOnClickListener(this);
                itemView.link2.setOnClickListener(this);
                break;
            default:
                break;
        }
        return view;
    }
}
