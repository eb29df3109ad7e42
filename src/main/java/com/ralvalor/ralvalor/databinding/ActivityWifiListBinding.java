/*
 * Declares typed access to the activity_wifi_list layout: a refresh image, a progress image, a
 * swipe-to-refresh container, a list, two texts and the included toolbar binding, plus one
 * bindable onClick variable of type ClickHandler. Callers create the binding with the inflate or
 * bind factories, then call setOnClick, which the concrete subclass implements to schedule a
 * rebind. getOnClick returns whatever was last set, or null before that.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

public abstract class ActivityWifiListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgProgress;

  @NonNull
  public final AppCompatImageView imgRefresh;

  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView txtEmptyData;

  @NonNull
  public final AppCompatTextView txtWifiList;

  /**
   * Read by the subclass in executeBindings; writing it directly instead of through setOnClick
   * would not mark the binding dirty, so the views would not update.
   */
  @Bindable
  protected ClickHandler mOnClick;

  protected ActivityWifiListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView imgProgress, AppCompatImageView imgRefresh, ToolBarBinding includeToolBar,
      RecyclerView listView, SwipeRefreshLayout swipeRefresh, TextView txtEmptyData,
      AppCompatTextView txtWifiList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProgress = imgProgress;
    this.imgRefresh = imgRefresh;
    this.includeToolBar = includeToolBar;
    // Registers the toolbar binding as contained in this one so its rebinds run through this
    // binding.
    setContainedBinding(this.includeToolBar);
    this.listView = listView;
    this.swipeRefresh = swipeRefresh;
    this.txtEmptyData = txtEmptyData;
    this.txtWifiList = txtWifiList;
  }

  /**
   * The implementation stores the handler, marks it dirty and requests a rebind; null is accepted
   * and leaves the refresh image with no click listener.
   */
  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityWifiListBinding>inflate(inflater, com.ralvalor.ralvalor.R.layout.activity_wifi_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the caller attaches the returned root.
    return DataBindingUtil.<ActivityWifiListBinding>inflate(inflater, com.ralvalor.ralvalor.R.layout.activity_wifi_list, null, false, component);
  }

  public static ActivityWifiListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWifiListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Attaches to a view already inflated from activity_wifi_list; the cast assumes that layout.
    return (ActivityWifiListBinding)bind(component, view, com.ralvalor.ralvalor.R.layout.activity_wifi_list);
  }
}
