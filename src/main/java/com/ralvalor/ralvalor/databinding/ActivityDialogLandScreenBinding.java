/*
 * Declares the binding type for activity_dialog_land_screen and the static factories that reach it
 * through DataBindingUtil. Each inflate overload loads that layout, and each bind overload wraps a
 * view already inflated from it. With no fields to declare, the type adds nothing beyond the
 * ViewDataBinding base, and the work of holding the root is left to
 * ActivityDialogLandScreenBindingImpl.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;

/**
 * Binding of activity_dialog_land_screen, the empty screen behind the new-user landing dialog. It
 * has no views with ids and no variables.
 */
public abstract class ActivityDialogLandScreenBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observed fields; the subclass passes 0 because the layout
   * observes nothing.
   */
  protected ActivityDialogLandScreenBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDialogLandScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil's default component and go on to the full
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialogLandScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // root and attachToRoot have LayoutInflater's meaning: with attachToRoot false, root only
    // supplies layout params.
    return DataBindingUtil.<ActivityDialogLandScreenBinding>inflate(inflater, R.layout.activity_dialog_land_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDialogLandScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialogLandScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view
    // itself.
    return DataBindingUtil.<ActivityDialogLandScreenBinding>inflate(inflater, R.layout.activity_dialog_land_screen, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_dialog_land_screen, using the default component
   * unless one is given.
   */
  public static ActivityDialogLandScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDialogLandScreenBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The base bind looks the binding up by this layout's id and the result is cast to this type.
    return (ActivityDialogLandScreenBinding)bind(component, view, R.layout.activity_dialog_land_screen);
  }
}
