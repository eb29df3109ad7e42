/*
 * Declares the typed binding for the wifi_items row layout with two variables, a WifiInfo bean and
 * a click handler. Each is kept in a protected field that the generated subclass's setters write
 * before requesting a rebind. The inflate and bind overloads all resolve R.layout.wifi_items
 * through DataBindingUtil or ViewDataBinding.bind. Overloads without a component use
 * DataBindingUtil's default. Those without a parent inflate with a null root and attachToRoot
 * false, leaving the caller to add the row.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo;

/**
 * Holds the network name of one wifi_items row, the WifiInfo it shows and the onClick handler of
 * the whole row.
 */
public abstract class WifiItemsBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view mapped out of the row layout.
   */
  @NonNull
  public final AppCompatTextView txtWifiName;

  @Bindable
  protected WifiInfo mBean;

  @Bindable
  protected ClickHandler mOnClick;

  protected WifiItemsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView txtWifiName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtWifiName = txtWifiName;
  }

  /**
   * The subclass stores the bean, sets its own dirty bit and requests a rebind. A null bean
   * empties the shown name on the next pass.
   */
  public abstract void setBean(@Nullable WifiInfo Bean);

  @Nullable
  public WifiInfo getBean() {
    return mBean;
  }

  /**
   * A null handler removes the row's click listener on the next rebind.
   */
  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static WifiItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WifiItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The type argument only fixes the return type; the object built is the binding registered for
    // R.layout.wifi_items.
    return DataBindingUtil.<WifiItemsBinding>inflate(inflater, R.layout.wifi_items, root, attachToRoot, component);
  }

  @NonNull
  public static WifiItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WifiItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<WifiItemsBinding>inflate(inflater, R.layout.wifi_items, null, false, component);
  }

  public static WifiItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WifiItemsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Returns the binding for a view already inflated from wifi_items.
    return (WifiItemsBinding)bind(component, view, R.layout.wifi_items);
  }
}
