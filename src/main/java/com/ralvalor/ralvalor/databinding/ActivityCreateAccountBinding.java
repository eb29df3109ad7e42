/*
 * Declares the typed view fields and the click-handler variable for activity_create_account.
 * Static factories reach that layout through DataBindingUtil, either by inflating it or by binding
 * a view that is already inflated. ActivityCreateAccountBindingImpl fills the fields from its slot
 * array, stores the handler and applies it to the button when it rebinds.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
 * Holds the tool bar, the email and password fields, the create-account button and the progress
 * indicator of activity_create_account.
 */
public abstract class ActivityCreateAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final AppCompatEditText edtEmail;

  @NonNull
  public final AppCompatEditText edtPassword;

  /**
   * The binding of the included tool bar layout, nested inside this one rather than a plain view.
   */
  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final AVLoadingIndicatorView progressBar;

  /**
   * Stored by setOnClick in the subclass; it stays null until a handler is set, and the button
   * then has no click listener.
   */
  @Bindable
  protected ClickHandler mOnClick;

  /**
   * _localFieldCount is the number of observed fields: the subclass passes 1, for the tool bar
   * include. setContainedBinding marks the tool bar binding as contained in this one, so its
   * rebinds are driven from here.
   */
  protected ActivityCreateAccountBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnCreateAccount, AppCompatEditText edtEmail,
      AppCompatEditText edtPassword, ToolBarBinding includeToolBar,
      AVLoadingIndicatorView progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateAccount = btnCreateAccount;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.includeToolBar = includeToolBar;
    setContainedBinding(this.includeToolBar);
    this.progressBar = progressBar;
  }

  /**
   * The subclass stores the handler, marks it dirty and schedules a rebind, so the button listener
   * changes on the next bind pass, not at once.
   */
  public abstract void setOnClick(@Nullable ClickHandler OnClick);

  @Nullable
  public ClickHandler getOnClick() {
    // Returns the last handler passed to setOnClick, or null if none was set.
    return mOnClick;
  }

  /**
   * Overloads without a component use DataBindingUtil's default component; all of them end in
   * DataBindingUtil.inflate with this layout.
   */
  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // root and attachToRoot have LayoutInflater's meaning: with attachToRoot false the root only
    // supplies layout params and the caller adds the view.
    return DataBindingUtil.<ActivityCreateAccountBinding>inflate(inflater, R.layout.activity_create_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attaching, so the caller must place the returned root view
    // itself.
    return DataBindingUtil.<ActivityCreateAccountBinding>inflate(inflater, R.layout.activity_create_account, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_create_account instead of inflating a new one,
   * again with the default component unless one is given.
   */
  public static ActivityCreateAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCreateAccountBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityCreateAccountBinding)bind(component, view, R.layout.activity_create_account);
  }
}
