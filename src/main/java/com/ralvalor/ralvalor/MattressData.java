/*
 * Shows an image of the chosen mattress configuration in a WebView, then returns to Mattress or
 * Home1. initView reads Size and the three firmness extras and turns Size into an asset name
 * prefix. For the five larger sizes the file name uses the left and right firmness; for the three
 * smaller sizes it uses the single firmness. The back button sends all four values back so
 * Mattress can restore the selection.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class MattressData extends Activity implements View.OnClickListener{

	Intent intent= new Intent();

	private TextView done;
	private ImageView back;

	private WebView webview;

	private GlobalVariable globalVariable;

	/**
	 * Kept as fields so the back button can return the received values unchanged.
	 */
	private String Size="",Firmness="",Firmness_Left="",Firmness_Right="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mattress_data);

		FixScale.initial(MattressData.this);
		FixScale.changeAllViewSize(this.findViewById(R.id.mattress_data));

		initView();
	}

	private void initView(){

		initGlobalVariable();

		done=(TextView)findViewById(R.id.done);
		back=(ImageView)findViewById(R.id.back);

		done.setOnClickListener(this);
		back.setOnClickListener(this);

		webview=(WebView)findViewById(R.id.webview);

		// Zoom works by gesture with the on-screen controls hidden. Wide viewport plus overview
		// mode fit the image to the screen width when it loads.
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// A plain WebViewClient keeps any navigation inside this WebView instead of passing it to
		// another app.
		webview.setWebViewClient(new WebViewClient());

		Size=getIntent().getStringExtra("Size");
		Firmness=getIntent().getStringExtra("Firmness");
		Firmness_Left=getIntent().getStringExtra("Firmness_Left");
		Firmness_Right=getIntent().getStringExtra("Firmness_Right");

		// Stays empty for a size not listed below; in that case the second switch loads nothing
		// either.
		String model="";

		switch (Size) {
		case "Split California King":
			model="calkingsplit";
			break;
		case "California King":
			model="calking";
			break;
		case "Split King":
			model="kingsplit";
			break;
		case "King":
			model="king";
			break;
		case "Queen":
			model="queen";
			break;
		case "Full XL":
			model="fullxl";
			break;
		case "Full":
			model="full";
			break;
		case "Twin XL":
			model="twin";
			break;
		default:
			break;
		}

		// Example: Queen with Soft left and Firm right loads queen_soft_firm.png from the assets
		// folder. Twin XL with Medium loads twin_medium.png.
		switch (Size) {
		case "Split California King":
		case "California King":
		case "Split King":
		case "King":
		case "Queen":
			webview.loadUrl("file:///android_asset/"+model+"_"+Firmness_Left.toLowerCase()+"_"+Firmness_Right.toLowerCase()+".png");
			break;
		case "Full":
		case "Full XL":
		case "Twin XL":
			webview.loadUrl("file:///android_asset/"+model+"_"+Firmness.toLowerCase()+".png");
			break;
		default:
			break;
		}
	}

	private void initGlobalVariable(){
		globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.InitialView(MattressData.this,this);
		globalVariable.Page="MattressData";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Returns the received values so Mattress reopens with the same size and firmness
			// selected.
			intent.setClass(MattressData.this, Mattress.class);

			intent.putExtra("Size", Size);
			intent.putExtra("Firmness", Firmness);

			intent.putExtra("Firmness_Left", Firmness_Left);
			intent.putExtra("Firmness_Right", Firmness_Right);

			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
			break;
		case R.id.done:
			intent.setClass(MattressData.this, Home1.class);

			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.previous_in, R.anim.previous_out);
			break;
		default:
			break;
		}
	}

	/**
	 * The back key acts like the back button, returning the selection to Mattress; false is
	 * returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			back.performClick();
		}
		return false;
	}

}
