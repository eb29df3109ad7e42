/*
 * Gives typed access to the activity_ble_list layout's refresh and progress images, toolbar, list
 * and bridge label, plus a bindable ClickHandler, as an abstract base. Instances come from the
 * static inflate or bind factories. Each factory goes through DataBindingUtil with this layout id
 * and uses the default DataBindingComponent when none is passed. The concrete subclass supplies
 * the view references and implements setOnClick.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

public abstract class ActivityBleListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imgProgress;

  @NonNull
  public final AppCompatImageView imgRefresh;

  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtBridge;

  /**
   * Null until setOnClick is called; the subclass hands it to the refresh image's listener.
   */
  @Bindable
  protected ClickHandler mOnClick;

  /**
   * Stores each resolved view once. _localFieldCount is the number of observed child fields, which
   * is 1 for the toolbar.
   */
  protected ActivityBleListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView imgProgress, AppCompatImageView imgRefresh,
      ToolBarBinding includeToolBar, RecyclerView recyclerView, AppCompatTextView txtBridge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProgress = imgProgress;
    this.imgRefresh = imgRefresh;
    this.includeToolBar = includeToolBar;
    // Registers the toolbar binding as this binding's child; it depends on the assignment just
    // above.
    setContainedBinding(this.includeToolBar);
    this.recyclerView = recyclerView;
    this.txtBridge = txtBridge;
  }

  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only provides layout parameters and the view is not added to
    // it.
    return DataBindingUtil.<ActivityBleListBinding>inflate(inflater, R.layout.activity_ble_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityBleListBinding>inflate(inflater, R.layout.activity_ble_list, null, false, component);
  }

  public static ActivityBleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBleListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view that was already inflated. The cast holds only for the activity_ble_list
    // layout.
    return (ActivityBleListBinding)bind(component, view, R.layout.activity_ble_list);
  }
}
