/*
 * Declares the binding type for activity_forgotpassword, holding the typed reference to its
 * progress indicator. Static factories reach the layout through DataBindingUtil: inflate overloads
 * load it, and bind overloads wrap a view already inflated from it.
 * ActivityForgotpasswordBindingImpl fills progressBar from its second slot and binds nothing else.
 * Screens reach the indicator through this field rather than by looking it up with findViewById.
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
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Holds the progress indicator of activity_forgotpassword, the screen behind the forgot-password
 * dialog. The layout has no variables.
 */
public abstract class ActivityForgotpasswordBinding extends ViewDataBinding {
  @NonNull
  public final AVLoadingIndicatorView progressBar;

  /**
   * The subclass passes 0 observed fields and the view it found in slot 1 for progressBar.
   */
  protected ActivityForgotpasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AVLoadingIndicatorView progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityForgotpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component and go on to the full
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForgotpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // root and attachToRoot have LayoutInflater's meaning: with attachToRoot false, root only
    // supplies layout params.
    return DataBindingUtil.<ActivityForgotpasswordBinding>inflate(inflater, R.layout.activity_forgotpassword, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgotpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForgotpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attaching; the caller must add the returned root view itself.
    return DataBindingUtil.<ActivityForgotpasswordBinding>inflate(inflater, R.layout.activity_forgotpassword, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_forgotpassword, using the default component unless
   * one is given.
   */
  public static ActivityForgotpasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityForgotpasswordBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The base bind looks the binding up by this layout's id and the result is cast to this type.
    return (ActivityForgotpasswordBinding)bind(component, view, R.layout.activity_forgotpassword);
  }
}
