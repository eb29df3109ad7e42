/*
 * Declares typed access to the activity_wifi_password layout: a create button, password and
 * network-name fields, a loading indicator, two texts and the included toolbar binding, plus a
 * bindable onClick variable typed as WifiPasswordActivity. Callers obtain the binding through the
 * inflate or bind factories and supply the activity with setOnClick, which a concrete subclass
 * implements. getOnClick returns the last value set, or null before any.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class ActivityWifiPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreateAc;

  @NonNull
  public final AppCompatEditText edtPassword;

  @NonNull
  public final AppCompatEditText edtWifiName;

  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final AVLoadingIndicatorView progressBar;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtDone;

  /**
   * Read by the concrete binding when it rebinds; set it through setOnClick so the change is
   * marked dirty and scheduled.
   */
  @Bindable
  protected WifiPasswordActivity mOnClick;

  protected ActivityWifiPasswordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnCreateAc, AppCompatEditText edtPassword, AppCompatEditText edtWifiName,
      ToolBarBinding includeToolBar, AVLoadingIndicatorView progressBar,
      AppCompatTextView txtDescription, AppCompatTextView txtDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateAc = btnCreateAc;
    this.edtPassword = edtPassword;
    this.edtWifiName = edtWifiName;
    this.includeToolBar = includeToolBar;
    // Places the toolbar binding under this one so toolbar rebinds are scheduled through this
    // binding.
    setContainedBinding(this.includeToolBar);
    this.progressBar = progressBar;
    this.txtDescription = txtDescription;
    this.txtDone = txtDone;
  }

  /**
   * Takes the activity instance itself as the click target; null is allowed.
   */
  public abstract void setOnClick(@Nullable WifiPasswordActivity OnClick);

  @Nullable
  public WifiPasswordActivity getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ActivityWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityWifiPasswordBinding>inflate(inflater, com.ralvalor.ralvalor.R.layout.activity_wifi_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and attachToRoot false: the returned root is unattached until the caller adds it.
    return DataBindingUtil.<ActivityWifiPasswordBinding>inflate(inflater, com.ralvalor.ralvalor.R.layout.activity_wifi_password, null, false, component);
  }

  public static ActivityWifiPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWifiPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds an existing view from activity_wifi_password; the cast assumes the view came from that
    // layout.
    return (ActivityWifiPasswordBinding)bind(component, view, com.ralvalor.ralvalor.R.layout.activity_wifi_password);
  }
}
