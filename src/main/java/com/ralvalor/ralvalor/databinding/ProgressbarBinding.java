/*
 * Declares typed access to imgProgressbar in the progressbar layout, the one view this layout
 * exposes. The inflate overloads without a component fill in DataBindingUtil's default component,
 * and all overloads resolve through DataBindingUtil with R.layout.progressbar.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;

/**
 * View holder for layout progressbar: the image the progress animation is loaded into.
 */
public abstract class ProgressbarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imgProgressbar;

  /**
   * The image view arrives already cast by the subclass. _localFieldCount is zero for a layout
   * with nothing to observe.
   */
  protected ProgressbarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProgressbar = imgProgressbar;
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, the parent only supplies layout parameters, and the caller adds the
    // root itself.
    return DataBindingUtil.<ProgressbarBinding>inflate(inflater, R.layout.progressbar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the caller must attach the returned root.
    return DataBindingUtil.<ProgressbarBinding>inflate(inflater, R.layout.progressbar, null, false, bindingComponent);
  }

  public static ProgressbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ProgressbarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a progressbar layout for the cast to this type to hold.
    return (ProgressbarBinding)bind(bindingComponent, view, R.layout.progressbar);
  }
}
