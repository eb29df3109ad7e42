/*
 * Declares typed access to btnOk and txtMessage in dialog_success, plus a bindable ClickHandler
 * for the button, and leaves the setter to a subclass. The static inflate and bind overloads fill
 * in the default component when none is given. All of them resolve through DataBindingUtil with
 * R.layout.dialog_success, and the result is cast to this type.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

/**
 * Holds the message and the OK button of dialog_success and the onClick handler of that button.
 */
public abstract class DialogSuccessBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final AppCompatTextView txtMessage;

  @Bindable
  protected ClickHandler mOnClick;

  /**
   * btnOk and txtMessage arrive already cast from the subclass's bindings array, in this parameter
   * order.
   */
  protected DialogSuccessBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, AppCompatTextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.txtMessage = txtMessage;
  }

  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    // Returns the stored handler, which is null until something assigns it.
    return mOnClick;
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true, the new root is added to the given parent. With false, the parent
    // only supplies layout parameters.
    return DataBindingUtil.<DialogSuccessBinding>inflate(inflater, R.layout.dialog_success, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return DataBindingUtil.<DialogSuccessBinding>inflate(inflater, R.layout.dialog_success, null, false, component);
  }

  public static DialogSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogSuccessBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of a dialog_success layout for the cast to this type to hold.
    return (DialogSuccessBinding)bind(component, view, R.layout.dialog_success);
  }
}
