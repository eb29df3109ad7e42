/*
 * Gives typed access to the views of the activity_request_html layout: a button, two images, a
 * list, three texts and an included toolbar binding. The static inflate and bind factories create
 * or attach a binding for that layout through DataBindingUtil. A concrete subclass supplies the
 * views to the protected constructor. The toolbar binding is registered as contained, so its
 * rebind requests are scheduled through this binding.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityRequestHtmlBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView imgProgress;

  @NonNull
  public final AppCompatImageView imgRefresh;

  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final RecyclerView recyclerViewBt1;

  @NonNull
  public final AppCompatTextView txtBleList;

  @NonNull
  public final AppCompatTextView txtMac;

  @NonNull
  public final AppCompatTextView txtNoBed;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track; the view arguments
   * arrive already cast from the mapped view array.
   */
  protected ActivityRequestHtmlBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, ImageView imgProgress, AppCompatImageView imgRefresh,
      ToolBarBinding includeToolBar, RecyclerView recyclerViewBt1, AppCompatTextView txtBleList,
      AppCompatTextView txtMac, AppCompatTextView txtNoBed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.imgProgress = imgProgress;
    this.imgRefresh = imgRefresh;
    this.includeToolBar = includeToolBar;
    // Makes this binding the container of the toolbar binding, so a rebind the toolbar requests is
    // scheduled through this binding, which runs it via executeBindingsOn.
    setContainedBinding(this.includeToolBar);
    this.recyclerViewBt1 = recyclerViewBt1;
    this.txtBleList = txtBleList;
    this.txtMac = txtMac;
    this.txtNoBed = txtNoBed;
  }

  @NonNull
  public static ActivityRequestHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default DataBindingComponent held by
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRequestHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityRequestHtmlBinding>inflate(inflater, com.ralvalor.ralvalor.R.layout.activity_request_html, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRequestHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRequestHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given and attachToRoot is false, so the inflated root comes back detached and
    // the caller must add it to a window or container.
    return DataBindingUtil.<ActivityRequestHtmlBinding>inflate(inflater, com.ralvalor.ralvalor.R.layout.activity_request_html, null, false, component);
  }

  public static ActivityRequestHtmlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRequestHtmlBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from this layout; the cast assumes the view's layout is
    // activity_request_html.
    return (ActivityRequestHtmlBinding)bind(component, view, com.ralvalor.ralvalor.R.layout.activity_request_html);
  }
}
