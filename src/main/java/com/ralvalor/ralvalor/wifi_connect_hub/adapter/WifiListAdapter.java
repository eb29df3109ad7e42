/*
 * Shows scanned networks as data-bound rows. On a tap it fills a shared RequestPasswordBean from
 * that network and opens WifiPasswordActivity. The click handler reaches back into its host for
 * bssid formatting, the bssid map and the isNewFreetos flag. The context passed in must therefore
 * be a WifiListActivity, or the cast throws on the first tap.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.GlobalVariable;
import com.ralvalor.ralvalor.databinding.WifiItemsBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiListActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.api.RequestPasswordBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private List<WifiInfo> wifiList;
  private LayoutInflater layoutInflater;
  /**
   * One bean is shared by every row and overwritten on each tap, so it holds only the last chosen
   * network.
   */
  private RequestPasswordBean requestPasswordBean;


  public WifiListAdapter(Context context, List<WifiInfo> wifiList,RequestPasswordBean requestPasswordBean) {
    this.context = context;
    this.wifiList = wifiList;
    this.requestPasswordBean = requestPasswordBean;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }
    WifiItemsBinding adapterCreateTimelineItemBinding =
            WifiItemsBinding.inflate(layoutInflater, parent, false);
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

    private WifiItemsBinding adapterCreateTimelineItemBinding;

    private WifiViewHolder(WifiItemsBinding wifiListItemBinding) {
      super(wifiListItemBinding.getRoot());
      this.adapterCreateTimelineItemBinding = wifiListItemBinding;
    }

    void bind(WifiInfo wifiBean) {
      // setBean hands the WifiInfo to the layout's bindings, which fill in the row's views.
      adapterCreateTimelineItemBinding.setBean(wifiBean);
      adapterCreateTimelineItemBinding.setOnClick(new ClickHandler() {
        @Override
        public void onClick(View v) {
          requestPasswordBean.setSsid(wifiBean.getSsid());
          // The bssid is formatted by the activity's bssidToString before it is stored. The
          // activity's bssid-to-WifiInfo map is then placed on the GlobalVariable application
          // object, which lives beyond any single activity.
          requestPasswordBean.setBssid(((WifiListActivity) context).bssidToString(wifiBean.getBssid()));
          ((GlobalVariable) ((WifiListActivity) context).getApplication()).setbssidWifiInfo(((WifiListActivity) context).mBssid2WifiInfoMap);

          // The flag is read from the host at tap time, so a change the host makes after binding
          // is still seen.
          boolean isNewFreetos = ((WifiListActivity) context).isNewFreetos;

          // The network's own getIndex value is passed, not the adapter position of the row.
          WifiPasswordActivity.startActivity(context, requestPasswordBean, wifiBean.getIndex(), false, isNewFreetos);
        }
      });

    }
  }
}
