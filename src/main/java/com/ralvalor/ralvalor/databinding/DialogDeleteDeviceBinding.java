/*
 * Declares typed view fields and a ClickHandler variable for the delete-device dialog layout, plus
 * static inflate and bind factories for it. Each factory resolves R.layout.dialog_delete_device
 * through DataBindingUtil, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). Subclasses fill the view fields through the constructor
 * and implement setOnClick, which records the handler in mOnClick so that getOnClick can return
 * it.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

public abstract class DialogDeleteDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidLineVr5;

  @NonNull
  public final Guideline guidLineVr95;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final TextView txtNo;

  @NonNull
  public final AppCompatTextView txtStaticQuestion;

  @NonNull
  public final TextView txtYes;

  @Bindable
  protected ClickHandler mOnClick;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The view arguments arrive in field order
   * and are stored unchanged in the final fields.
   */
  protected DialogDeleteDeviceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Guideline guidLineVr5, Guideline guidLineVr95, AppCompatImageView imgClose, TextView txtNo,
      AppCompatTextView txtStaticQuestion, TextView txtYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidLineVr5 = guidLineVr5;
    this.guidLineVr95 = guidLineVr95;
    this.imgClose = imgClose;
    this.txtNo = txtNo;
    this.txtStaticQuestion = txtStaticQuestion;
    this.txtYes = txtYes;
  }

  /**
   * The shown implementation stores the handler, sets its dirty bit and schedules a rebind; null
   * is accepted and clears the click listeners.
   */
  public abstract void setOnClick(@Nullable ClickHandler onClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static DialogDeleteDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDeleteDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is
    // returned without being added to it.
    return DataBindingUtil.<DialogDeleteDeviceBinding>inflate(inflater, R.layout.dialog_delete_device, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogDeleteDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDeleteDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return DataBindingUtil.<DialogDeleteDeviceBinding>inflate(inflater, R.layout.dialog_delete_device, null, false, bindingComponent);
  }

  public static DialogDeleteDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogDeleteDeviceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds a view that is already inflated instead of inflating a new one. The cast expects that
    // view to come from dialog_delete_device.
    return (DialogDeleteDeviceBinding)bind(bindingComponent, view, R.layout.dialog_delete_device);
  }
}
