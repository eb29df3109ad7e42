/*
 * Shows BleDevice entries as name-only rows and passes a tapped device to the BleItemClick given
 * at construction. The list is kept by reference, so the caller changes it and must notify the
 * adapter; getItemCount and onBindViewHolder read it live.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.databinding.AdapterBleItemBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.api.BleDevice;

import java.util.List;

public class BleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private List<BleDevice> wifiList;
  private LayoutInflater layoutInflater;
  private BleItemClick btClickInterface;


  public BleAdapter(Context context, List<BleDevice> wifiList,BleItemClick btClickInterface) {
    this.context = context;
    this.wifiList = wifiList;
    this.btClickInterface = btClickInterface;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // One inflater is created lazily from the first parent and reused for every later row.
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
    // onCreateViewHolder returns only CreateHashTagViewHolder, so this check passes for every row;
    // position indexes straight into the shared list.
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

    void bind(BleDevice bleDevice) {
      // The shared row layout has a checkbox, but this list has no selection, so it is hidden on
      // every bind.
      adapterBleItemBinding.checkbox.setVisibility(View.GONE);
      adapterBleItemBinding.txtName.setText(bleDevice.getName());
      // The listener is replaced on each bind, so a recycled row reports the device it now shows
      // rather than one it held before.
      adapterBleItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          btClickInterface.itemClick(bleDevice);

        }
      });

    }
  }

  /**
   * The host implements this and receives the bound BleDevice object itself.
   */
  public interface BleItemClick {
    void itemClick(BleDevice bleDevice);
  }

}
