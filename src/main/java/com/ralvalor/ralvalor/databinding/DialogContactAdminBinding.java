/*
 * Declares typed access to the five views of dialog_contact_admin and a bindable ClickHandler. Two
 * of the views are guidelines and three are text views. Callers get an instance through inflate or
 * bind, which resolve through DataBindingUtil with R.layout.dialog_contact_admin. Setting the
 * handler is left abstract. getOnClick reads back the stored field, which is null until something
 * assigns it.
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

/**
 * Holds the views of dialog_contact_admin and the onClick handler. The subclass does the actual
 * binding.
 */
public abstract class DialogContactAdminBinding extends ViewDataBinding {
  /**
   * Guidelines only anchor the positions of other views in a ConstraintLayout and draw nothing.
   * They are exposed so code can read or move them.
   */
  @NonNull
  public final Guideline guidLineVr5;

  @NonNull
  public final Guideline guidLineVr95;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtRetry;

  @NonNull
  public final AppCompatTextView txtStaticQuestion;

  /**
   * Set it through setOnClick, which schedules a rebind.
   */
  @Bindable
  protected ClickHandler mOnClick;

  /**
   * The parameter order must match the bindings-array casts in the subclass constructor.
   */
  protected DialogContactAdminBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Guideline guidLineVr5, Guideline guidLineVr95, TextView txtEmail, TextView txtRetry,
      AppCompatTextView txtStaticQuestion) {
    // The five views arrive already cast by the subclass. The base class sizes its observer slots
    // from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.guidLineVr5 = guidLineVr5;
    this.guidLineVr95 = guidLineVr95;
    this.txtEmail = txtEmail;
    this.txtRetry = txtRetry;
    // The fields are final and set only here, so every view reference is fixed for the life of the
    // binding.
    this.txtStaticQuestion = txtStaticQuestion;
  }

  public abstract void setOnClick(@Nullable ClickHandler onClick);

  @Nullable
  public ClickHandler getOnClick() {
    // Returns the field itself, not a value read back from any view.
    return mOnClick;
  }

  @NonNull
  public static DialogContactAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogContactAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Both of these inflate overloads pass R.layout.dialog_contact_admin, and that id is what lets
    // DataBindingUtil pick the matching implementation.
    return DataBindingUtil.<DialogContactAdminBinding>inflate(inflater, R.layout.dialog_contact_admin, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogContactAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogContactAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the caller is responsible for attaching the returned root.
    return DataBindingUtil.<DialogContactAdminBinding>inflate(inflater, R.layout.dialog_contact_admin, null, false, bindingComponent);
  }

  public static DialogContactAdminBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogContactAdminBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a dialog_contact_admin layout for the cast to this type to
    // hold.
    return (DialogContactAdminBinding)bind(bindingComponent, view, R.layout.dialog_contact_admin);
  }
}
