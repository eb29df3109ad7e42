/*
 * Shows saved devices by id and removes one from the server and from the list after the user
 * confirms. A row tap opens a delete dialog, and a positive answer while online calls
 * callRemoveDeviceApi. That method sends the removal on an IO thread and applies the result on the
 * main thread. deviceArrayList is the host's own list held by reference, so a removal here changes
 * the caller's list too.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.databinding.AdapterBleItemBinding;
import com.ralvalor.ralvalor.wifi_connect_hub.PreferencesData;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.BtClickInterface;
import com.ralvalor.ralvalor.wifi_connect_hub.api.deviceList.Device;
import com.ralvalor.ralvalor.wifi_connect_hub.apiBase.ApiBase;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Constant;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Dialog;
import com.ralvalor.ralvalor.wifi_connect_hub.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private ArrayList<Device> deviceArrayList;
  private LayoutInflater layoutInflater;
  private BtClickInterface btClickInterface;

  public DeviceListAdapter(Context context, ArrayList<Device> deviceArrayList,BtClickInterface btClickInterface) {
    this.context = context;
    this.deviceArrayList = deviceArrayList;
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
      ((CreateHashTagViewHolder) holder).bind(deviceArrayList.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return deviceArrayList.size();
  }

  public class CreateHashTagViewHolder extends RecyclerView.ViewHolder {

    private AdapterBleItemBinding adapterBleItemBinding;

    private CreateHashTagViewHolder(AdapterBleItemBinding wifiListItemBinding) {
      super(wifiListItemBinding.getRoot());
      this.adapterBleItemBinding = wifiListItemBinding;
    }

    void bind(Device device) {
      adapterBleItemBinding.txtName.setText(device.getDeviceId());
      // The checkbox is hidden only when the host is AddBridgeTextActivity. Other hosts keep it as
      // inflated, and nothing here reads its state.
      if (context instanceof AddBridgeTextActivity) {
        adapterBleItemBinding.checkbox.setVisibility(View.GONE);
      }
      adapterBleItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Each tap builds a new dialog for the device bound to this row when the listener was
          // last set.
          Dialog.showDeleteDialog(context, new Dialog.DialogClickEvent() {
            @Override
            public void positiveClick() {
              // With no connection the positive choice does nothing, and the row stays.
              if (Utils.isInternetOn(context)) {
                // The server call is asynchronous; the row goes once the server has removed the
                // device.
                callRemoveDeviceApi(device);
              }
            }

            @Override
            public void negativeClick() {

            }
          },"Are you sure you want to remove this device?");
        }
      });

    }
  }

  /**
   * Sends a removal for one device id with an empty field map and the stored token. A failure
   * keeps the row and is told to the user.
   */
  private void callRemoveDeviceApi(Device device) {
    HashMap<String, String> hashMap = new HashMap<>();
    // The token is read from preferences on every call. subscribeOn moves the request to the IO
    // scheduler, and observeOn brings the callbacks back to the main thread, which the toast and
    // the list change below both need.
    new ApiBase().getFetcherService(context,Constant.BASE_URL_SERVER, PreferencesData.getToken(context)).removeDevice(hashMap,device.getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        Utils.logCrash(e.toString());
        Utils.toast(context, "The device could not be removed");
      }

      // itemClick(null) tells the host the list is now empty, so any BtClickInterface used here
      // must accept null. It waits for the server, whose list would still hold the device before.
      @Override
      public void onNext(Object object) {
        // List.remove(Object) drops the first entry equal to the captured device, so the match
        // follows Device equality. notifyDataSetChanged then redraws every row.
        deviceArrayList.remove(device);
        notifyDataSetChanged();
        if (deviceArrayList.size() == 0) {
          btClickInterface.itemClick(null);
        }
      }
    });
  }

}
