/*
 * Declares typed access to the three text choices of new_user_land_dialog and the ClickHandler
 * they share. Setting the handler is left abstract, and getOnClick reads the stored field back.
 * The inflate and bind overloads fill in the default component when none is given, and all of them
 * resolve through DataBindingUtil with R.layout.new_user_land_dialog.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

/**
 * Holds the three choices of new_user_land_dialog (new user, existing user, cancel) and the onClick
 * handler they share.
 */
public abstract class NewUserLandDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtExisting;

  @NonNull
  public final TextView txtNew;

  @Bindable
  protected ClickHandler mOnClick;

  /**
   * The three views arrive already cast by the subclass, in this parameter order: cancel,
   * existing, new.
   */
  protected NewUserLandDialogBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView txtCancel, TextView txtExisting, TextView txtNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCancel = txtCancel;
    this.txtExisting = txtExisting;
    this.txtNew = txtNew;
  }

  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    // Returns the field itself, which is null until something assigns it.
    return mOnClick;
  }

  @NonNull
  public static NewUserLandDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewUserLandDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // R.layout.new_user_land_dialog tells DataBindingUtil which implementation to build.
    // attachToRoot decides whether the root joins the parent immediately.
    return DataBindingUtil.<NewUserLandDialogBinding>inflate(inflater, R.layout.new_user_land_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static NewUserLandDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewUserLandDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent and without attaching, so the caller adds the root wherever it is
    // shown.
    return DataBindingUtil.<NewUserLandDialogBinding>inflate(inflater, R.layout.new_user_land_dialog, null, false, component);
  }

  public static NewUserLandDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NewUserLandDialogBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of a new_user_land_dialog layout for the cast to this type to
    // hold.
    return (NewUserLandDialogBinding)bind(component, view, R.layout.new_user_land_dialog);
  }
}
