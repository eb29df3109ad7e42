/*
 * Declares the typed binding for the wifi_less_adater_item row layout with two variables, a
 * WifiBean and a click handler. Each is held in a protected field that the generated subclass's
 * setters write before asking for a rebind. All inflate and bind overloads resolve
 * R.layout.wifi_less_adater_item through DataBindingUtil or ViewDataBinding.bind. Overloads
 * without a component use DataBindingUtil's default. Those without a parent inflate with a null
 * root and attachToRoot false, so the caller adds the row itself.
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
import com.ralvalor.ralvalor.wifi_connect_hub.api.WifiBean;

/**
 * Holds the network name of one wifi_less_adater_item row, the WifiBean it shows and the onClick
 * handler of the whole row.
 */
public abstract class WifiLessAdaterItemBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view that the subclass maps out of the row layout.
   */
  @NonNull
  public final AppCompatTextView txtWifiName;

  @Bindable
  protected WifiBean mBean;

  @Bindable
  protected ClickHandler mOnClick;

  protected WifiLessAdaterItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView txtWifiName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtWifiName = txtWifiName;
  }

  /**
   * The subclass stores the bean, sets its dirty bit and requests a rebind. A null bean empties
   * the shown name on the next pass.
   */
  public abstract void setBean(@Nullable WifiBean Bean);

  @Nullable
  public WifiBean getBean() {
    return mBean;
  }

  /**
   * A null handler takes the click listener off the row's root on the next rebind.
   */
  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static WifiLessAdaterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WifiLessAdaterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The type argument only fixes the return type; the object built is the binding registered for
    // R.layout.wifi_less_adater_item.
    return DataBindingUtil.<WifiLessAdaterItemBinding>inflate(inflater, R.layout.wifi_less_adater_item, root, attachToRoot, component);
  }

  @NonNull
  public static WifiLessAdaterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WifiLessAdaterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<WifiLessAdaterItemBinding>inflate(inflater, R.layout.wifi_less_adater_item, null, false, component);
  }

  public static WifiLessAdaterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WifiLessAdaterItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Returns the binding for a view already inflated from wifi_less_adater_item.
    return (WifiLessAdaterItemBinding)bind(component, view, R.layout.wifi_less_adater_item);
  }
}
