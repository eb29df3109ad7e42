/*
 * Declares the typed binding for the tool_bar layout. Every inflate and bind overload ends in
 * DataBindingUtil or ViewDataBinding.bind with R.layout.tool_bar. The generated subclass supplies
 * setOnClick, which stores the handler in mOnClick and schedules a rebind. Overloads without a
 * component pass DataBindingUtil's default component. Those without a parent inflate with a null
 * root and attachToRoot false, so the caller has to add the view itself.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

/**
 * Holds the back button of the tool_bar layout, which the hub screens include, and the onClick
 * handler it reports to.
 */
public abstract class ToolBarBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view that the subclass maps out of the inflated
   * layout.
   */
  @NonNull
  public final AppCompatImageView imgBack;

  @Bindable
  protected ClickHandler mOnClick;

  protected ToolBarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
  }

  /**
   * The implementation stores the handler, marks its dirty bit and requests a rebind. Passing null
   * clears imgBack's click listener on the next pass.
   */
  public abstract void setOnClick(@Nullable ClickHandler onClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The type argument only fixes the return type; the object actually built is the binding class
    // registered for R.layout.tool_bar.
    return DataBindingUtil.<ToolBarBinding>inflate(inflater, R.layout.tool_bar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ToolBarBinding>inflate(inflater, R.layout.tool_bar, null, false, bindingComponent);
  }

  public static ToolBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ToolBarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns the binding for a view already inflated from tool_bar, reached through the layout
    // id.
    return (ToolBarBinding)bind(bindingComponent, view, R.layout.tool_bar);
  }
}
