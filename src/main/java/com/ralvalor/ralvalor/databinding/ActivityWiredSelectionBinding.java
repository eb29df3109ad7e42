/*
 * Gives typed access to the wired-selection screen: three option images with their radio buttons,
 * a next button, the included tool bar and one ClickHandler variable. This abstract class holds
 * the view fields and mOnClick. The concrete binding for activity_wired_selection fills them
 * through the protected constructor and implements setOnClick, which stores the handler and
 * schedules the rebind that attaches it to the images and the button. Each inflate and bind
 * overload without a component argument delegates with DataBindingUtil's default component, and
 * all of them resolve through R.layout.activity_wired_selection.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

/**
 * Holds the tool bar, the three option pictures with their radio buttons, and the next button of
 * activity_wired_selection. The pictures and the next button share the onClick handler.
 */
public abstract class ActivityWiredSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final AppCompatImageView imgRccControl;

  @NonNull
  public final AppCompatImageView imgWireLess;

  @NonNull
  public final AppCompatImageView imgWired;

  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final AppCompatRadioButton radioRccControl;

  @NonNull
  public final AppCompatRadioButton radioWireLess;

  @NonNull
  public final AppCompatRadioButton radioWired;

  /**
   * Read by getOnClick. It stays null until setOnClick stores a handler.
   */
  @Bindable
  protected ClickHandler mOnClick;

  protected ActivityWiredSelectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, AppCompatImageView imgRccControl,
      AppCompatImageView imgWireLess, AppCompatImageView imgWired, ToolBarBinding includeToolBar,
      AppCompatRadioButton radioRccControl, AppCompatRadioButton radioWireLess,
      AppCompatRadioButton radioWired) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.imgRccControl = imgRccControl;
    this.imgWireLess = imgWireLess;
    this.imgWired = imgWired;
    this.includeToolBar = includeToolBar;
    // Registers the tool bar binding as a child, so its changes and rebinds are carried out
    // through this binding.
    setContainedBinding(this.includeToolBar);
    this.radioRccControl = radioRccControl;
    this.radioWireLess = radioWireLess;
    this.radioWired = radioWired;
  }

  /**
   * The implementation does not set listeners immediately. It marks the handler as changed and
   * requests a rebind, so the listeners change on the next binding pass.
   */
  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ActivityWiredSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the inflated root is added
   * to it.
   */
  @NonNull
  public static ActivityWiredSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityWiredSelectionBinding>inflate(inflater, R.layout.activity_wired_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWiredSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent and no attaching, the returned root is left for the caller to place.
   */
  @NonNull
  public static ActivityWiredSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityWiredSelectionBinding>inflate(inflater, R.layout.activity_wired_selection, null, false, component);
  }

  public static ActivityWiredSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from activity_wired_selection. The layout id selects this class,
   * which is why the cast holds.
   */
  public static ActivityWiredSelectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityWiredSelectionBinding)bind(component, view, R.layout.activity_wired_selection);
  }
}
