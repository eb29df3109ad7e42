/*
 * Gives typed access to activity_playstore_redirection, which has no views with ids and no
 * variables, so the class holds nothing beyond the base binding. The inflate overloads differ only
 * in whether a parent and attach flag are given and whether a component is passed. Overloads
 * without a component use DataBindingUtil's default one. The bind overloads wrap a view already
 * inflated from the same layout.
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
 * Binding of activity_playstore_redirection, the empty screen behind the success dialog. It has no
 * views with ids and no variables.
 */
public abstract class ActivityPlaystoreRedirectionBinding extends ViewDataBinding {
  /**
   * The local field count is passed straight through. The concrete binding passes 0, since it
   * observes nothing.
   */
  protected ActivityPlaystoreRedirectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The parent supplies layout parameters, and attachToRoot decides whether the inflated root is
   * added to it.
   */
  @NonNull
  public static ActivityPlaystoreRedirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPlaystoreRedirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityPlaystoreRedirectionBinding>inflate(inflater, R.layout.activity_playstore_redirection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPlaystoreRedirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller places the returned root view
   * itself.
   */
  @NonNull
  public static ActivityPlaystoreRedirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityPlaystoreRedirectionBinding>inflate(inflater, R.layout.activity_playstore_redirection, null, false, component);
  }

  public static ActivityPlaystoreRedirectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id selects this layout's binding class, which is why the cast holds.
   */
  public static ActivityPlaystoreRedirectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityPlaystoreRedirectionBinding)bind(component, view, R.layout.activity_playstore_redirection);
  }
}
