/*
 * Lists WifiBean entries, and on a tap either joins the scanned network directly or sends the user
 * to enter a password. Filtered beans go through addNetworkAndActivate, which reuses a saved
 * WifiConfiguration with the same SSID or adds and saves a new one, then enables it. A true result
 * opens RequestHtmlActivity for request code 102. Other beans put their SSID into the shared
 * RequestPasswordBean and open WifiPasswordActivity. The host context must be an Activity for the
 * startActivityForResult cast.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.databinding.WifiLessAdaterItemBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.RequestHtmlActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiBean;
import com.ralvalor.ralvalor.wifi_connect_hub.util.ConfigurationSecuritiesV8;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WirelessWifiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private ArrayList<WifiBean> wifiList;
  private LayoutInflater layoutInflater;
  private WifiManager wifiManager;
  private RequestPasswordBean requestPasswordBean;

  public WirelessWifiAdapter(Context context, ArrayList<WifiBean> wifiList, WifiManager wifiManager,RequestPasswordBean requestPasswordBean) {
    this.context = context;
    this.wifiList = wifiList;
    this.wifiManager = wifiManager;
    this.requestPasswordBean = requestPasswordBean;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }
    WifiLessAdaterItemBinding adapterCreateTimelineItemBinding =
        WifiLessAdaterItemBinding.inflate(layoutInflater, parent, false);
    WifiViewHolder viewHolder = new WifiViewHolder(adapterCreateTimelineItemBinding);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof WifiViewHolder) {
      ((WifiViewHolder) holder).bind(wifiList.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return wifiList.size();
  }

  public class WifiViewHolder extends RecyclerView.ViewHolder {

    private WifiLessAdaterItemBinding adapterCreateTimelineItemBinding;
    private boolean isClick = false;
    private WifiViewHolder(WifiLessAdaterItemBinding wifiLessAdaterItemBinding) {
      super(wifiLessAdaterItemBinding.getRoot());
      this.adapterCreateTimelineItemBinding = wifiLessAdaterItemBinding;
    }

    void bind(WifiBean wifiBean) {
      adapterCreateTimelineItemBinding.setBean(wifiBean);
      adapterCreateTimelineItemBinding.setOnClick(new ClickHandler() {
        @Override
        public void onClick(View v) {
          // isFilter picks the path: true joins from the stored scan result without opening the
          // password screen, and false opens it.
          if (wifiBean.isFilter()) {
            try {
              // Observable.just takes an already computed value, so addNetworkAndActivate runs
              // right here on the main thread when the row is tapped. subscribeOn, the 5 ms delay
              // and observeOn only change when the boolean is delivered, and onNext runs on the
              // main thread.
              Observable.just(addNetworkAndActivate(wifiBean.getScanResult())).delay(5, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {
                  isClick = false;
                }
                @Override
                public void onError(Throwable e) {
                  isClick = false;
                  Utils.logCrash(e.getMessage());
                }

                @Override
                public void onNext(Boolean b) {
                  // A false result from adding or saving has already shown a toast inside
                  // addNetworkAndActivate. A false result from enableNetwork shows nothing.
                  if (b) {
                    Intent intent = new Intent(context, RequestHtmlActivity.class);
                    ((Activity) context).startActivityForResult(intent, 102);
                  }
                }
              });

            } catch (Exception e) {
              // Any exception thrown while adding or enabling the network lands here, since that
              // work ran synchronously before just. It is only logged.
              Utils.logCrash(e.getMessage());
            }
          } else {
            // Only the SSID is set on the shared bean before the password screen opens with index
            // 0.
            requestPasswordBean.setSsid(wifiBean.getWifiSsid());
            WifiPasswordActivity.startActivity(context, requestPasswordBean, 0, true, false);
          }
        }
      });

    }
  }

  /**
   * Returns whether the network was enabled. Saved configurations hold SSIDs in double quotes, so
   * a scan SSID of Home is compared as "Home" with the quotes included.
   */
  private boolean addNetworkAndActivate(ScanResult result) {
    WifiConfiguration conf = null;
    List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
    for (WifiConfiguration config : configs) {
      // The try wraps each entry separately, so an entry whose SSID cannot be compared is logged
      // and skipped, and the search goes on.
      try {
        if (config.SSID.equals("\"" + result.SSID + "\"")) {
          conf = config;
          break;
        }
      } catch (Exception e) {
        e.printStackTrace();
        Utils.logCrash("WifiAdapter line-83" + e.getMessage());
      }
    }
    // When there is no saved match, a new configuration is built with security settings taken from
    // what the scan result reports. It is then added and persisted.
    if (conf == null) {
      WifiConfiguration wifiConfiguration = new WifiConfiguration();
      ConfigurationSecuritiesV8 configurationSecuritiesV8 = new ConfigurationSecuritiesV8();
      int security = configurationSecuritiesV8.getScanResultSecurity(result);
      configurationSecuritiesV8.setupSecurity(wifiConfiguration, security, "");
      wifiConfiguration.SSID = "\"" + result.SSID + "\"";
      int netId = wifiManager.addNetwork(wifiConfiguration);
      // addNetwork returns -1 when the platform rejects the configuration. Both failures here show
      // a toast from within this call and return before enabling anything.
      if (netId == -1) {
        Utils.toast(context, "Fail to connect -1");
        return false;
      }
      if (!wifiManager.saveConfiguration()) {
        Utils.toast(context, "Fail to connect 2");
        return false;
      }
      // The new object gets its network id only by copying netId, and enableNetwork below needs
      // that id.
      conf = wifiConfiguration;
      conf.networkId = netId;
    }
    // The true argument asks the platform to disable other networks so this one is tried. The
    // result says whether the request was accepted, not whether the connection succeeded.
    return wifiManager.enableNetwork(conf.networkId, true);
  }
}
