/*
 * Lets the user pick a mattress size on a wheel and a firmness (Soft, Medium or Firm) from rows of
 * buttons, then passes the choice to MattressData. initView fills the wheel, wires every button to
 * onClick and either restores a selection sent in the Intent or starts each row at Soft. The Size
 * and three firmness strings are shared state: the wheel listener and the Select methods write
 * them, and onClick's next branch sends all four as extras. The picker also shows firmness1 or
 * firmness2 depending on the chosen size.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class Mattress extends Activity implements View.OnClickListener{

	/**
	 * One Intent instance is reused for every navigation from this screen; next puts the four
	 * selection extras on it before starting MattressData.
	 */
	Intent intent= new Intent();

	private RelativeLayout firmness1,firmness2;
	private TextView firm11,firm12,firm13,firm21,firm22,firm23,firm31,firm32,firm33;
	private TextView next,more;
	private ImageView back;

	private WheelPicker sizepicker;

	private GlobalVariable globalVariable;

	/**
	 * Current selection. Size holds one picker label. Firmness belongs to the firm1x row and
	 * Firmness_Left and Firmness_Right to the firm2x and firm3x rows. All three are kept whatever
	 * the size, and all are sent on by next.
	 */
	private String Size="",Firmness="",Firmness_Left="",Firmness_Right="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mattress);

		FixScale.initial(Mattress.this);
		FixScale.changeAllViewSize(this.findViewById(R.id.mattress));

		initView();
	}

	private void initView(){

		initGlobalVariable();

		firmness1=(RelativeLayout)findViewById(R.id.firmness1);
		firmness2=(RelativeLayout)findViewById(R.id.firmness2);
		firm11=(TextView)findViewById(R.id.firm11);
		firm12=(TextView)findViewById(R.id.firm12);
		firm13=(TextView)findViewById(R.id.firm13);
		firm21=(TextView)findViewById(R.id.firm21);
		firm22=(TextView)findViewById(R.id.firm22);
		firm23=(TextView)findViewById(R.id.firm23);
		firm31=(TextView)findViewById(R.id.firm31);
		firm32=(TextView)findViewById(R.id.firm32);
		firm33=(TextView)findViewById(R.id.firm33);
		next=(TextView)findViewById(R.id.next);
		back=(ImageView)findViewById(R.id.back);

		more=(TextView)findViewById(R.id.more);

		sizepicker=(WheelPicker)findViewById(R.id.sizepicker);

		firm11.setOnClickListener(this);
		firm12.setOnClickListener(this);
		firm13.setOnClickListener(this);
		firm21.setOnClickListener(this);
		firm22.setOnClickListener(this);
		firm23.setOnClickListener(this);
		firm31.setOnClickListener(this);
		firm32.setOnClickListener(this);
		firm33.setOnClickListener(this);
		next.setOnClickListener(this);
		back.setOnClickListener(this);

		more.setOnClickListener(this);

		// The order of this list fixes the picker positions. The restore switch below maps each
		// label to its index, so reordering or adding items means updating that switch too.
		final List<String> items = new ArrayList<>();
		items.add("Twin XL");
		items.add("Full");
		items.add("Full XL");
		items.add("Queen");
		items.add("King");
		items.add("Split King");
		items.add("California King");
		items.add("Split California King");

		sizepicker.setData(items);
		// Stores the chosen label and shows firmness1 for Twin XL, Full and Full XL, or firmness2
		// for the five larger sizes; the other panel is set to GONE so it takes no space.
		sizepicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
			@Override
			public void onItemSelected(WheelPicker picker, Object data, int position) {
				Size=items.get(position);

				switch (Size) {
				case "Twin XL":
				case "Full":
				case "Full XL":
					firmness1.setVisibility(View.VISIBLE);
					firmness2.setVisibility(View.GONE);
					break;
				case "Queen":
				case "King":
				case "Split King":
				case "California King":
				case "Split California King":
					firmness1.setVisibility(View.GONE);
					firmness2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});

		// Default used when no size arrives in the Intent; it matches item 0 of the wheel.
		Size="Twin XL";
		// A non-empty Size extra, such as the one MattressData's back button sends along with all
		// three firmness values, means an earlier choice is restored instead of the defaults.
		if(getIntent().getStringExtra("Size")!=null && !getIntent().getStringExtra("Size").equals("")){
			System.out.println("has data");
			Size=getIntent().getStringExtra("Size");
			Firmness=getIntent().getStringExtra("Firmness");
			Firmness_Left=getIntent().getStringExtra("Firmness_Left");
			Firmness_Right=getIntent().getStringExtra("Firmness_Right");

			// The panel is switched here as well as in the listener, so the restored size shows
			// the matching firmness panel.
			switch (Size) {
			case "Twin XL":
			case "Full":
			case "Full XL":
				firmness1.setVisibility(View.VISIBLE);
				firmness2.setVisibility(View.GONE);
				break;
			case "Queen":
			case "King":
			case "Split King":
			case "California King":
			case "Split California King":
				firmness1.setVisibility(View.GONE);
				firmness2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			// Moves the wheel to the restored label. Positions follow the items list, for example
			// Queen is index 3 and Split California King is index 7.
			switch (Size) {
			case "Twin XL":
				sizepicker.setSelectedItemPosition(0);
				break;
			case "Full":
				sizepicker.setSelectedItemPosition(1);
				break;
			case "Full XL":
				sizepicker.setSelectedItemPosition(2);
				break;
			case "Queen":
				sizepicker.setSelectedItemPosition(3);
				break;
			case "King":
				sizepicker.setSelectedItemPosition(4);
				break;
			case "Split King":
				sizepicker.setSelectedItemPosition(5);
				break;
			case "California King":
				sizepicker.setSelectedItemPosition(6);
				break;
			case "Split California King":
				sizepicker.setSelectedItemPosition(7);
				break;
			default:
				break;
			}

			// Highlights the restored buttons. A value other than Soft, Medium or Firm leaves that
			// row unhighlighted and keeps its field as received.
			switch (Firmness) {
			case "Soft":
				SelectFirm(1);
				break;
			case "Medium":
				SelectFirm(2);
				break;
			case "Firm":
				SelectFirm(3);
				break;
			default:
				break;
			}
			switch (Firmness_Left) {
			case "Soft":
				SelectLeft(1);
				break;
			case "Medium":
				SelectLeft(2);
				break;
			case "Firm":
				SelectLeft(3);
				break;
			default:
				break;
			}
			switch (Firmness_Right) {
			case "Soft":
				SelectRight(1);
				break;
			case "Medium":
				SelectRight(2);
				break;
			case "Firm":
				SelectRight(3);
				break;
			default:
				break;
			}
		}else{
			System.out.println("no data");
			// With no incoming size, every row starts at Soft, so next has a firmness value for
			// each row to send.
			SelectFirm(1);
			SelectLeft(1);
			SelectRight(1);
		}
	}

	private void initGlobalVariable(){
		globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.InitialView(Mattress.this,this);
		globalVariable.Page="Mattress";
	}

	/**
	 * Back and next start the next screen and then finish this one, so the screens replace each
	 * other instead of stacking. The transition override comes after finish to pick the slide
	 * direction.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			intent.setClass(Mattress.this, Home1.class);

			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
			break;
		case R.id.next:
			intent.setClass(Mattress.this, MattressData.class);

			// All four values go out regardless of size; MattressData decides from Size which
			// firmness values it uses.
			intent.putExtra("Size", Size);
			intent.putExtra("Firmness", Firmness);

			intent.putExtra("Firmness_Left", Firmness_Left);
			intent.putExtra("Firmness_Right", Firmness_Right);

			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.next_in, R.anim.next_out);
			break;
		case R.id.more:
			// Hands the link to whatever app handles ACTION_VIEW, without finishing this screen.
			Uri uri = Uri.parse("http://www.sleepmaker.example/");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.firm11:
			SelectFirm(1);
			break;
		case R.id.firm12:
			SelectFirm(2);
			break;
		case R.id.firm13:
			SelectFirm(3);
			break;
		case R.id.firm21:
			SelectLeft(1);
			break;
		case R.id.firm22:
			SelectLeft(2);
			break;
		case R.id.firm23:
			SelectLeft(3);
			break;
		case R.id.firm31:
			SelectRight(1);
			break;
		case R.id.firm32:
			SelectRight(2);
			break;
		case R.id.firm33:
			SelectRight(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all three buttons of the row to the white style, then highlights button i and records
	 * its label. Resetting first keeps at most one button highlighted; an i outside 1 to 3 leaves
	 * the row cleared and Firmness unchanged.
	 */
	private void SelectFirm(int i){
		firm11.setBackgroundResource(R.drawable.corners_button_white);
		firm11.setTextColor(Color.BLACK);
		firm12.setBackgroundResource(R.drawable.corners_button_white);
		firm12.setTextColor(Color.BLACK);
		firm13.setBackgroundResource(R.drawable.corners_button_white);
		firm13.setTextColor(Color.BLACK);
		switch (i) {
		case 1:
			firm11.setBackgroundResource(R.drawable.corners_button);
			firm11.setTextColor(Color.WHITE);
			Firmness="Soft";
			break;
		case 2:
			firm12.setBackgroundResource(R.drawable.corners_button);
			firm12.setTextColor(Color.WHITE);
			Firmness="Medium";
			break;
		case 3:
			firm13.setBackgroundResource(R.drawable.corners_button);
			firm13.setTextColor(Color.WHITE);
			Firmness="Firm";
			break;
		default:
			break;
		}
	}
	/**
	 * Same pattern as SelectFirm for the firm2x buttons, writing Firmness_Left.
	 */
	private void SelectLeft(int i){
		firm21.setBackgroundResource(R.drawable.corners_button_white);
		firm21.setTextColor(Color.BLACK);
		firm22.setBackgroundResource(R.drawable.corners_button_white);
		firm22.setTextColor(Color.BLACK);
		firm23.setBackgroundResource(R.drawable.corners_button_white);
		firm23.setTextColor(Color.BLACK);
		switch (i) {
		case 1:
			firm21.setBackgroundResource(R.drawable.corners_button);
			firm21.setTextColor(Color.WHITE);
			Firmness_Left="Soft";
			break;
		case 2:
			firm22.setBackgroundResource(R.drawable.corners_button);
			firm22.setTextColor(Color.WHITE);
			Firmness_Left="Medium";
			break;
		case 3:
			firm23.setBackgroundResource(R.drawable.corners_button);
			firm23.setTextColor(Color.WHITE);
			Firmness_Left="Firm";
			break;
		default:
			break;
		}
	}
	/**
	 * Same pattern as SelectFirm for the firm3x buttons, writing Firmness_Right.
	 */
	private void SelectRight(int i){
		firm31.setBackgroundResource(R.drawable.corners_button_white);
		firm31.setTextColor(Color.BLACK);
		firm32.setBackgroundResource(R.drawable.corners_button_white);
		firm32.setTextColor(Color.BLACK);
		firm33.setBackgroundResource(R.drawable.corners_button_white);
		firm33.setTextColor(Color.BLACK);
		switch (i) {
		case 1:
			firm31.setBackgroundResource(R.drawable.corners_button);
			firm31.setTextColor(Color.WHITE);
			Firmness_Right="Soft";
			break;
		case 2:
			firm32.setBackgroundResource(R.drawable.corners_button);
			firm32.setTextColor(Color.WHITE);
			Firmness_Right="Medium";
			break;
		case 3:
			firm33.setBackgroundResource(R.drawable.corners_button);
			firm33.setTextColor(Color.WHITE);
			Firmness_Right="Firm";
			break;
		default:
			break;
		}
	}

	/**
	 * The back key is routed through the back button, so it goes to Home1 and finishes just like a
	 * tap. False is returned for every key, and keys other than back get no handling here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			back.performClick();
		}
		return false;
	}

}
