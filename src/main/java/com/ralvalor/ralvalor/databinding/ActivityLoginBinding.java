/*
 * Gives typed access to the login screen's views and to its one variable, a ClickHandler.
 * Instances come either from inflating activity_login or from binding a view already inflated from
 * it. Every inflate and bind overload without a component argument passes DataBindingUtil's
 * default component and ends in a call keyed by R.layout.activity_login. The concrete binding for
 * that layout fills the final view fields through the protected constructor and implements
 * setOnClick, which stores the handler in mOnClick and schedules the rebind that attaches it to
 * the clickable views.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Holds the tool bar, the email and password fields, the sign-in button, the forgot-password and
 * create-account links and the progress indicator of activity_login.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final AppCompatEditText edtEmail;

  @NonNull
  public final AppCompatEditText edtPassword;

  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final AVLoadingIndicatorView progressBar;

  @NonNull
  public final TextView txtCreateAccount;

  @NonNull
  public final TextView txtForgotPassword;

  /**
   * Set only through setOnClick. getOnClick returns it as is, so it stays null until a handler is
   * supplied.
   */
  @Bindable
  protected ClickHandler mOnClick;

  protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnLogin, AppCompatEditText edtEmail,
      AppCompatEditText edtPassword, ToolBarBinding includeToolBar,
      AVLoadingIndicatorView progressBar, TextView txtCreateAccount, TextView txtForgotPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.includeToolBar = includeToolBar;
    // Registers the tool bar binding as a child of this binding, so its field changes and pending
    // rebinds are handled together with this binding's own.
    setContainedBinding(this.includeToolBar);
    this.progressBar = progressBar;
    this.txtCreateAccount = txtCreateAccount;
    this.txtForgotPassword = txtForgotPassword;
  }

  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the layout parameters for the inflated root view, and attachToRoot decides
   * whether that view is also added to root.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflating with no parent and attachToRoot false leaves the view detached, so the caller
   * decides where the root view goes.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that is already the root of activity_login instead of inflating a new one. The
   * layout id selects this layout's binding class, which is why the cast holds.
   */
  public static ActivityLoginBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
