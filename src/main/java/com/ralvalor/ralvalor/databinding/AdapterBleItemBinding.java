/*
 * Gives typed access to the checkbox and name view of one adapter_ble_item row, either by
 * inflating that layout or by attaching to a view already inflated from it. The inflate overloads
 * that take no component fill in DataBindingUtil's default component. Every overload then resolves
 * through DataBindingUtil with R.layout.adapter_ble_item, and DataBindingUtil decides which
 * concrete subclass is created. After that, callers read checkbox and txtName straight from the
 * returned object.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;

/**
 * Holds the checkbox and the name of one adapter_ble_item row. The layout has no variables; the
 * adapters fill the views from code.
 */
public abstract class AdapterBleItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * The subclass passes the views already cast, in this parameter order. _localFieldCount is the
   * number of observable fields the base class must track, and it is zero for a layout with no
   * variables.
   */
  protected AdapterBleItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox checkbox, AppCompatTextView txtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.txtName = txtName;
  }

  @NonNull
  public static AdapterBleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterBleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false, the parent only supplies layout parameters, and the caller must add
    // the returned root itself. With true, the root is added to the parent during inflation.
    return DataBindingUtil.<AdapterBleItemBinding>inflate(inflater, R.layout.adapter_ble_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterBleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterBleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // There is no parent here, so the row is inflated unattached, and its root layout parameters
    // are not resolved against any container.
    return DataBindingUtil.<AdapterBleItemBinding>inflate(inflater, R.layout.adapter_ble_item, null, false, component);
  }

  public static AdapterBleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterBleItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an adapter_ble_item layout for the cast to this type to hold.
    return (AdapterBleItemBinding)bind(component, view, R.layout.adapter_ble_item);
  }
}
