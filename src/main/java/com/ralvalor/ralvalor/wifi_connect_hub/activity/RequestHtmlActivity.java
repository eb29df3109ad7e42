/*
 * Loads the hub's web page over HTTP on a background thread, parses it with Jsoup and lists the
 * Bluetooth devices it reports in a RecyclerView. Parsed beans go into beanArrayListBt1, which the
 * adapter's click handler reads back to fill requestPasswordBean with up to two selected ids. The
 * Next button asks a dual-tilt question, stores the page's MAC in the bean and in PreferencesData,
 * and opens WifiWireLessActivity. Loading is skipped while a mobile connection is up, and is
 * retried after some connection failures and whenever the page yields no devices.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.bumptech.glide.Glide;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.databinding.ActivityRequestHtmlBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.adapter.BluetoothHtmlAdapter;
import com.ralvalor.ralvalor.wifi_connect_hub.api.BleBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.base.BaseActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestHtmlActivity extends BaseActivity implements ClickHandler {

    private ActivityRequestHtmlBinding activityRequestHtmlBinding;
    /**
     * Holds every matching option from both the "bt1" and "bt2" lists, duplicates included; the
     * adapter shows a deduplicated copy holding the same bean objects.
     */
    private ArrayList<BleBean> beanArrayListBt1 = new ArrayList<>();
    private BluetoothHtmlAdapter bluetoothHtmlAdapter;
    /**
     * Stays empty until a page with a usable "macAddr" option has been parsed, so Next before that
     * stores an empty device id.
     */
    private String macAdd = "";

    RequestPasswordBean requestPasswordBean = new RequestPasswordBean();
    /**
     * Counts delayed retries after connection failures; it only grows.
     */
    private int requestCount = 0;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_request_html;
    }

    @Override
    public void init() {
        activityRequestHtmlBinding = (ActivityRequestHtmlBinding) getBindObject();

        //Wait Animation
        Glide.with(this).asGif().load(R.drawable.wait).into(activityRequestHtmlBinding.imgProgress);


        // Refresh spins the icon a full turn from its current angle and reloads the page.
        activityRequestHtmlBinding.imgRefresh.setOnClickListener(v -> {
            activityRequestHtmlBinding.imgRefresh.animate().rotation(
                    activityRequestHtmlBinding.imgRefresh.getRotation() + 360).start();
            getWebsite();
        });

        activityRequestHtmlBinding.imgProgress.setVisibility(View.VISIBLE);

        activityRequestHtmlBinding.includeToolBar.setOnClick(this);
        activityRequestHtmlBinding.recyclerViewBt1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // An empty adapter is attached first so the list exists before the network result arrives.
        setBt1Adapter();
        getWebsite();

        activityRequestHtmlBinding.btnNext.setOnClickListener(view -> {
            Dialog.showDualTiltDialog(context, new Dialog.DialogClickEvent() {
                @Override
                public void positiveClick() {
                    requestPasswordBean.setMacAddr(macAdd);
                    PreferencesData.setDeviceId(context, macAdd);
                    PreferencesData.setIsDualTilt(context, true);
                    WifiWireLessActivity.startActivity(context, false, requestPasswordBean);
                }

                @Override
                public void negativeClick() {
                    requestPasswordBean.setMacAddr(macAdd);
                    PreferencesData.setDeviceId(context, macAdd);
                    PreferencesData.setIsDualTilt(context, false);
                    WifiWireLessActivity.startActivity(context, false, requestPasswordBean);
                }
            });

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 102 that ends with RESULT_OK passes RESULT_OK up and closes this
        // screen as well.
        if (resultCode == RESULT_OK && requestCode == 102) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * With a connected mobile network the fetch is not started; a dialog is shown instead and the
     * retry depends on the user's choice.
     */
    private void getWebsite() {
        if (isMobileDataOn(context)) {
            openNetOffDialog();
            return;
        }
        activityRequestHtmlBinding.txtNoBed.setVisibility(View.GONE);
        activityRequestHtmlBinding.imgProgress.setVisibility(View.VISIBLE);


        // Jsoup.connect(...).get() blocks, so it runs off the main thread, and results go back
        // through runOnUiThread because they touch views.
        new Thread(new Runnable() {
            public void run() {
                Document doc = null;
                try {
                    doc = Jsoup.connect(Constant.BASE_URL_HUB.trim()).get();

                    final Document finalDoc = doc;
                    runOnUiThread(() -> {
                        inputHtmlString(finalDoc);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.logCrash("Error Add in Parse Web->" + e.toString());

                    // Only failures whose message names the 10.0.0 address are retried; any other
                    // IOException, or the seventh such failure, shows txtNoBed and hides the
                    // spinner.
                    runOnUiThread(() -> {
                        // The hub may not be reachable yet: retry a few times before giving up
                        if (e.getMessage().toLowerCase().contains("failed to connect to /10.0.0") && requestCount<6) {
                                // Each delayed retry bumps requestCount, so with the "< 6" check
                                // at most six retries follow the first failure. The counter is
                                // never reset in this class. The retry touches views, so it comes
                                // back on the main thread.
                                Observable.just(true).delay(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        requestCount++;
                                        getWebsite();
                                    }
                            });

                        } else {
                            activityRequestHtmlBinding.txtNoBed.setVisibility(View.VISIBLE);
                            activityRequestHtmlBinding.imgProgress.setVisibility(View.GONE);
                        }
                    });

                } catch (Exception e) {
                    // Non-IO exceptions are only printed, so the spinner stays visible.
                    e.printStackTrace();
                }


            }

        }).start();

    }

    /**
     * The page must contain elements with ids "bt1", "bt2" and "macAddr"; a missing one makes
     * getElementById return null.
     */
    private void inputHtmlString(Document doc) {

        beanArrayListBt1.clear();

        beanArrayListBt1.addAll(getArrayById("bt1",doc));
        beanArrayListBt1.addAll(getArrayById("bt2",doc));
        setBt1Adapter();

        // Each usable option overwrites macAdd, so the last non-"(unknown)" entry wins.
        for (Element op : doc.getElementById("macAddr").getElementsByTag("option")) {
            String str = op.text();
            if (str.contains("(unknown)")) continue;

            macAdd = str;
            activityRequestHtmlBinding.txtMac.setText("macAddress" + "\n" + str);
        }

        // No matching device triggers an immediate new fetch with no delay, and requestCount is
        // not checked, so fetching repeats until the page lists a device.
        if (beanArrayListBt1.size() ==0) {
            getWebsite();
        } else {
            activityRequestHtmlBinding.imgProgress.setVisibility(View.GONE);
            activityRequestHtmlBinding.txtNoBed.setVisibility(View.GONE);
        }

    }

    /**
     * An option is kept only when its text contains one of these substrings and contains neither
     * "LE Scan" nor "(unknown)".
     */
    private ArrayList<BleBean> getArrayById (String element,Document doc) {
        ArrayList<BleBean> bleBeans = new ArrayList<>();
        ArrayList<String > validArrayList = new ArrayList<>();
        validArrayList.add("Ralvalor");
        validArrayList.add("RPLC");
        validArrayList.add("RevCB_A2");
        validArrayList.add("RevPLC");
        validArrayList.add("RevPLB");
        validArrayList.add("RevCB_A1");
        validArrayList.add("RevCB_C1");
        validArrayList.add("RevCB_C2");
        validArrayList.add("RevCB_E1");
        validArrayList.add("RevCB_E2");

        for (Element op : doc.getElementById(element).getElementsByTag("option")) {
            String str = op.text();

            boolean isValid = false;
            for  (String s : validArrayList)  {
                if (str.contains(s)) {
                    isValid = true;
                    break;
                }
            }

            if (!str.contains("LE Scan") && !str.contains("(unknown)") && isValid) {
                BleBean bleBean = new BleBean();
                // The display name is the second space-separated token, a dash, and the last five
                // characters of the first token: "AA:BB:CC:DD:EE:FF RevPLC" gives "RevPLC -
                // EE:FF". The first token needs at least five characters, or substring throws.
                String names[] = str.split(" ");
                if (names.length >= 2 )
                    bleBean.setName(names[1] + " - " + names[0].substring( names[0].length() - 5));
                else bleBean.setName("Unknown" + " - " + names[0].substring( names[0].length() - 5));

                // The full option text serves as id and ssid, and setBt1Adapter and
                // requestPasswordBean compare and send this whole string.
                bleBean.setId(str);
                bleBean.setSsid(str);
                bleBeans.add(bleBean);
            }
        }
        return  bleBeans;
    }

    /**
     * Returns true if any network whose type name is "mobile" (case-insensitive) reports
     * connected; other types are only logged.
     */
    private boolean isMobileDataOn(Context context) {
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            Log.e("Network", ":->" + ni.getTypeName());
            if (ni.getTypeName().toLowerCase().equalsIgnoreCase("mobile")) {
                Log.e("Network", ":->" + ni.isConnected());
                if (ni.isConnected())
                    haveConnectedMobile = true;
            }
        }

        return  haveConnectedMobile;
    }

    /**
     * Rebuilds the adapter each time, keeping the first bean for each id and dropping later ones
     * with an equal id.
     */
    private void setBt1Adapter() {
        ArrayList<BleBean> bleBeans = new ArrayList<>();

        for(BleBean bleBean : beanArrayListBt1)
         {
             boolean veg=false;
             for(BleBean designationEntity : bleBeans)
             {
                 if(bleBean.getId().equals(designationEntity.getId())) // compare values
                 {
                     veg=true;
                     break;
                 }
             }

            if(!veg)
                bleBeans.add(bleBean); // checking duplicates
         }

        // The click handler ignores the clicked bean and recomputes the selection from the
        // isSelect flags on the full list.
        bluetoothHtmlAdapter = new BluetoothHtmlAdapter(this, bleBeans, new BtClickInterface() {
            @Override
            public void itemClick(BleBean bleBean) {
                int count = 0;
                for (int i = 0; i < beanArrayListBt1.size(); i++) {
                    if (beanArrayListBt1.get(i).isSelect()) {
                        // bt2 is cleared at every selected bean before any assignment, so it keeps
                        // the second selected id only when exactly two are selected; with one
                        // selected it ends empty.
                        requestPasswordBean.setBt2("");
                        if (count == 0) {
                            requestPasswordBean.setBt1(beanArrayListBt1.get(i).getId());
                        } else if (count == 1) {
                            requestPasswordBean.setBt2(beanArrayListBt1.get(i).getId());
                        }
                        count = count + 1;
                    }
                }

                // Next is shown once at least one bean is selected.
                if (count > 0) {
                    activityRequestHtmlBinding.btnNext.setVisibility(View.VISIBLE);
                } else
                    activityRequestHtmlBinding.btnNext.setVisibility(View.GONE);

            }
        });
        activityRequestHtmlBinding.recyclerViewBt1.setAdapter(bluetoothHtmlAdapter);

    }

    /**
     * A positive answer waits five seconds and calls getWebsite again, which reopens this dialog
     * if mobile data is still connected; a negative answer leaves loading stopped.
     */
    private void openNetOffDialog() {
        Dialog.showInfoDialog(this, new Dialog.DialogClickEvent() {
            @Override
            public void positiveClick() {
                Observable.just(true).delay(5, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        getWebsite();
                    }
                });
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * True only when the active network is Wi-Fi and connected; a null active network gives false.
     */
    private boolean checkWifiConnect() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.isConnected();
    }

    /**
     * Only the toolbar back image is handled, and it acts like the system back key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back: {
                RequestHtmlActivity.this.onBackPressed();
                break;
            }
        }

    }
}
