/*
 * Declares typed references to the mobile-network info dialog's two guidelines, its question text
 * and its yes text, plus the ClickHandler variable. Static factories inflate or bind
 * R.layout.dialog_info_mobile_net through DataBindingUtil, and the overloads without a
 * DataBindingComponent use DataBindingUtil.getDefaultComponent(). A subclass must implement
 * setOnClick and pass the mapped views to the constructor in field order.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

public abstract class DialogInfoMobileNetBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidLineVr5;

  @NonNull
  public final Guideline guidLineVr95;

  @NonNull
  public final AppCompatTextView txtStaticQuestion;

  @NonNull
  public final TextView txtYes;

  @Bindable
  protected ClickHandler mOnClick;

  protected DialogInfoMobileNetBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Guideline guidLineVr5, Guideline guidLineVr95, AppCompatTextView txtStaticQuestion,
      TextView txtYes) {
    // _localFieldCount is handed to ViewDataBinding unchanged, and the four views are then stored
    // as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.guidLineVr5 = guidLineVr5;
    this.guidLineVr95 = guidLineVr95;
    this.txtStaticQuestion = txtStaticQuestion;
    this.txtYes = txtYes;
  }

  /**
   * The subclass decides how a new handler reaches txtYes; this class only exposes the stored
   * value.
   */
  public abstract void setOnClick(@Nullable ClickHandler onClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static DialogInfoMobileNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogInfoMobileNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return DataBindingUtil.<DialogInfoMobileNetBinding>inflate(inflater, R.layout.dialog_info_mobile_net, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogInfoMobileNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogInfoMobileNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return DataBindingUtil.<DialogInfoMobileNetBinding>inflate(inflater, R.layout.dialog_info_mobile_net, null, false, bindingComponent);
  }

  public static DialogInfoMobileNetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogInfoMobileNetBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds a view that is already inflated instead of inflating a new one. The cast expects that
    // view to come from dialog_info_mobile_net.
    return (DialogInfoMobileNetBinding)bind(bindingComponent, view, R.layout.dialog_info_mobile_net);
  }
}
