/*
 * Lists BleBean entries with a name and a checkbox, lets the user select at most two, and reports
 * each accepted change to a BtClickInterface. The row and its checkbox each have a listener. Each
 * listener first counts the selected beans across the whole list, then either refuses the change
 * or updates the bean's select flag and calls itemClick. Selection lives in the beans, so bind
 * restores each recycled row's checkbox from isSelect.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.databinding.AdapterBleItemBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.BtClickInterface;
import com.ralvalor.ralvalor.wifi_connect_hub.api.BleBean;

import java.util.ArrayList;

public class BluetoothHtmlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private ArrayList<BleBean> wifiList;
  private LayoutInflater layoutInflater;
  private BtClickInterface btClickInterface;
  public BluetoothHtmlAdapter(Context context, ArrayList<BleBean> wifiList, BtClickInterface btClickInterface) {
    this.context = context;
    this.wifiList = wifiList;
    this.btClickInterface = btClickInterface;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }
    AdapterBleItemBinding adapterCreateTimelineItemBinding =
        AdapterBleItemBinding.inflate(layoutInflater, parent, false);
    CreateHashTagViewHolder viewHolder = new CreateHashTagViewHolder(adapterCreateTimelineItemBinding);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof CreateHashTagViewHolder) {
      ((CreateHashTagViewHolder) holder).bind(wifiList.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return wifiList.size();
  }

  public class CreateHashTagViewHolder extends RecyclerView.ViewHolder {

    private AdapterBleItemBinding adapterBleItemBinding;

    private CreateHashTagViewHolder(AdapterBleItemBinding wifiListItemBinding) {
      super(wifiListItemBinding.getRoot());
      this.adapterBleItemBinding = wifiListItemBinding;
    }

    void bind(BleBean wifiBean) {
      adapterBleItemBinding.txtName.setText(wifiBean.getName());
      adapterBleItemBinding.checkbox.setChecked(wifiBean.isSelect());
      adapterBleItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The count is taken before the tap takes effect. With one bean selected, tapping an
          // unselected row sees count 1, so that row is selected and two are chosen. Any tap after
          // that sees count 2.
          int count = 0;
          for (int i = 0; i < wifiList.size(); i++) {
            if (wifiList.get(i).isSelect()) {
              count = count + 1;
            }
          }
          // At the cap, every tap clears the tapped bean, even one already selected, and no
          // callback is sent. With A and B selected, tapping B leaves only A, and tapping C leaves
          // C unselected.
          if (count >= 2) {
            adapterBleItemBinding.checkbox.setChecked(false);
            wifiBean.setSelect(false);
          } else {
            wifiBean.setSelect(!wifiBean.isSelect());
            // Rebinds all rows so each checkbox follows its bean's flag after the toggle.
            notifyDataSetChanged();
            btClickInterface.itemClick(wifiBean);
          }

        }
      });

      adapterBleItemBinding.checkbox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int count = 0;
          for (int i = 0; i < wifiList.size(); i++) {
            if (wifiList.get(i).isSelect()) {
              count = count + 1;
            }
          }
          if (count >= 2) {
            adapterBleItemBinding.checkbox.setChecked(false);
            wifiBean.setSelect(false);
          } else {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state and is copied into the bean. Unlike the row tap, this path does not
            // rebind the list.
            wifiBean.setSelect(adapterBleItemBinding.checkbox.isChecked());
            btClickInterface.itemClick(wifiBean);
          }
        }
      });

    }
  }
}
