/*
 * Shows the comfort settings of the routine being built or edited as a numbered, swipeable list,
 * and routes the user to the screens that add, time, edit or save its steps. All state lives in
 * the shared GlobalVariable. routineComfortSettings and routineTimes are parallel lists where
 * index i holds step i's setting id and its minutes. RoutineType, NewType and NewID tell the next
 * activity what to do. initView prepares the lists according to RoutineType, then ResetList
 * rebuilds the RoutineList adapter from them. Every navigation starts the next activity and
 * finishes this one, so the screen is rebuilt from the shared state on each return.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class AddRoutine1 extends Activity implements View.OnClickListener {
	private SwipeMenuListView listview;
	private TextView save;
	private ImageView back;

	private RoutineList routineList;

	Context context;
	Intent intent = new Intent();
	private GlobalVariable globalVariable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addroutine1);
		FixScale.initial(AddRoutine1.this);
		FixScale.changeAllViewSize(this.findViewById(R.id.addroutine1));

		initView();
	}

	private void initView() {

		context = AddRoutine1.this;
		initGlobalVariable();
		listview = (SwipeMenuListView) findViewById(R.id.listview);
		save = (TextView) findViewById(R.id.save);
		back = (ImageView) findViewById(R.id.back);
		save.setOnClickListener(this);
		back.setOnClickListener(this);

		routineList = new RoutineList(globalVariable, handler);

		listview = (SwipeMenuListView) findViewById(R.id.listview);
		listview.setAdapter(routineList);

		// swipe menu with "Delete", "Time" and "Edit" items
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "Delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B,
						0x30)));
				// set item width
				deleteItem.setWidth((int) (FixScale.GetScale() * 240.0F));
				// set item title
				deleteItem.setTitle("Delete");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);

				SwipeMenuItem openItem_time = new SwipeMenuItem(
						getApplicationContext());
				openItem_time
						.setBackground(new ColorDrawable(Color.rgb(30, 44, 90)));

				openItem_time.setWidth((int) (FixScale.GetScale() * 200.0F));

				openItem_time.setTitle("Time");
				openItem_time.setTitleSize(18);

				openItem_time.setTitleColor(Color.WHITE);

				SwipeMenuItem openItem_edit = new SwipeMenuItem(
						getApplicationContext());

				openItem_edit.setBackground(new ColorDrawable(Color.rgb(242,
						155, 50)));

				openItem_edit.setWidth((int) (FixScale.GetScale() * 175.0F));
				openItem_edit.setTitle("Edit");
				openItem_edit.setTitleSize(18);

				openItem_edit.setTitleColor(Color.WHITE);

				// Only rows of view type 0 get the three actions; rows of other view types get no
				// menu items.
				if (menu.getViewType() == 0) {
					menu.addMenuItem(deleteItem);
					menu.addMenuItem(openItem_time);
					menu.addMenuItem(openItem_edit);
				}

			}
		};
		listview.setMenuCreator(creator);

		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				System.out.println("onMenuItemClick");
				// Only rows whose adapter item is a RoutineList.TitleView react. Actions are
				// matched by the title strings set in the creator above, so renaming a title there
				// stops its case here from running.
				if (routineList.getItem(position) instanceof RoutineList.TitleView) {
					switch (menu.getMenuItem(index).getTitle()) {
					// delete
					case "Delete":
						System.out.println("Delete");

						// Removing the same index from both parallel lists keeps each setting
						// paired with its minutes. ResetList then renumbers the rows, so deleting
						// row 2 of 3 makes the old row 3 become row 2.
						globalVariable.routineComfortSettings.remove(position);
						globalVariable.routineTimes.remove(position);
						ResetList();
						break;
					case "Time":
						System.out.println("Time");
						// AddRoutine2 reads routineTimes at NewID to preset its slider and
						// overwrites that entry on save.
						globalVariable.NewType = "routines_timer";
						globalVariable.NewID = position;
						intent.setClass(context, AddRoutine2.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.next_in,
								R.anim.next_out);
						break;
					case "Edit":
						System.out.println("Edit");
						globalVariable.NewType = "routines_edit";
						globalVariable.NewID = -1;
						// Translates the row's setting id into its index in comfortSettingList.
						// With no break, the last match wins. NewID stays -1 if the id is not
						// found, and then no screen opens.
						for (int i = 0; i < globalVariable.comfortSettingList
								.size(); i++) {
							if (globalVariable.comfortSettingList.get(i).ObjectId
									.equals(globalVariable.routineComfortSettings
											.get(position)))
								globalVariable.NewID = i;
						}
						if (globalVariable.NewID >= 0) {
							intent.setClass(context, AddComfort1.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.next_in,
									R.anim.next_out);
						}
						break;
					}
				}
				return false;
			}
		});

		// A new routine starts with empty lists, while an edited one gets copies of its stored
		// lists. The type then moves to news, news_timer or edit2, so when another screen restarts
		// this activity no case matches and the lists built so far are kept.
		switch (globalVariable.RoutineType) {
		case "new":
			globalVariable.routineComfortSettings = new ArrayList<String>();
			globalVariable.routineTimes = new ArrayList<Integer>();
			globalVariable.RoutineType = "news";
			break;
		case "new_timer":
			globalVariable.routineComfortSettings = new ArrayList<String>();
			globalVariable.routineTimes = new ArrayList<Integer>();
			globalVariable.RoutineType = "news_timer";
			break;
		case "edit":
			globalVariable.routineComfortSettings = new ArrayList<String>(
					globalVariable.routineList
							.get(globalVariable.RoutineID).ComfortSettings);
			globalVariable.routineTimes = new ArrayList<Integer>(
					globalVariable.routineList.get(globalVariable.RoutineID).Times);
			globalVariable.RoutineType = "edit2";
			break;
		}
		ResetList();
		System.out.println("globalVariable.routineComfortSettings:"
				+ globalVariable.routineComfortSettings.size());

	}

	private void initGlobalVariable() {
		globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.InitialView(this, this);
		globalVariable.Page = "AddRoutine1";
	}

	/**
	 * Rebuilds every row: one per step, numbered from 1, showing the Name of the comfort setting
	 * whose ObjectId matches (empty if none). A final row numbered one past the last step follows;
	 * with two steps the rows are 1, 2 and 3.
	 */
	private void ResetList() {
		routineList.clearIem();
		for (int i = 0; i < globalVariable.routineComfortSettings.size(); i++) {
			String name = "";
			for (int j = 0; j < globalVariable.comfortSettingList.size(); j++) {
				if (globalVariable.comfortSettingList.get(j).ObjectId.equals(
						globalVariable.routineComfortSettings.get(i)))
					name = globalVariable.comfortSettingList.get(j).Name;
			}
			routineList.addItem("" + (i + 1), name,
					globalVariable.routineComfortSettings.get(i));
		}
		routineList.addItem("" + (globalVariable.routineComfortSettings.size() + 1));
		routineList.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// A routine needs at least one step before it can go on to AddRoutine3.
			if (globalVariable.routineComfortSettings.size() <= 0)
				return;
			intent.setClass(this, AddRoutine3.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.next_in, R.anim.next_out);
			break;
		case R.id.back:
			// Both the initial and the advanced RoutineType values map back to the screen the flow
			// started from.
			switch (globalVariable.RoutineType) {
			case "new":
			case "news":
				intent.setClass(this, AddItem.class);
				break;
			case "new_timer":
			case "news_timer":
				intent.setClass(this, AddTimer.class);
				break;
			case "edit":
			case "edit2":
				intent.setClass(this, Home1.class);
				break;
			}

			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.previous_in,
					R.anim.previous_out);
			break;
		}
	}

	/**
	 * Message 1 opens AddComfort1 to pick a new step's setting, and message 2 opens
	 * AddRoutine_Saved. NewType tells those screens which flow they are in.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				globalVariable.NewType = "routines_new";
				intent.setClass(context, AddComfort1.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.next_in, R.anim.next_out);
				break;
			case 2:
				globalVariable.NewType = "routines_save";
				intent.setClass(context, AddRoutine_Saved.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.next_in, R.anim.next_out);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key reuses the back button's routing.
			back.performClick();
		}
		return false;
	}

}
