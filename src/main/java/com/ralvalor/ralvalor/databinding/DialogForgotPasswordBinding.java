/*
 * Declares typed references to the forgot-password dialog's views, among them the email field, the
 * reset button and the back text, along with the ClickHandler variable. It also provides static
 * inflate and bind factories for R.layout.dialog_forgot_password. Factories without a
 * DataBindingComponent argument pass DataBindingUtil.getDefaultComponent(). The concrete subclass
 * implements setOnClick and hands the mapped views to the constructor in field order.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

public abstract class DialogForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReset;

  /**
   * No binding in this layout writes to the email field, so callers read the typed text through
   * this reference.
   */
  @NonNull
  public final AppCompatEditText edtEmail;

  @NonNull
  public final Guideline guidLineVr5;

  @NonNull
  public final Guideline guidLineVr95;

  @NonNull
  public final TextView txtBack;

  @NonNull
  public final TextView txtInstruction;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The subclass's click callbacks read this handler at click time, so clicks are dropped while it
   * is null.
   */
  @Bindable
  protected ClickHandler mOnClick;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, and the seven views are stored in the
   * order given.
   */
  protected DialogForgotPasswordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnReset, AppCompatEditText edtEmail, Guideline guidLineVr5, Guideline guidLineVr95,
      TextView txtBack, TextView txtInstruction, AppCompatTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReset = btnReset;
    this.edtEmail = edtEmail;
    this.guidLineVr5 = guidLineVr5;
    this.guidLineVr95 = guidLineVr95;
    this.txtBack = txtBack;
    this.txtInstruction = txtInstruction;
    this.txtTitle = txtTitle;
  }

  public abstract void setOnClick(@Nullable ClickHandler onClick);

  @Nullable
  public ClickHandler getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters, and the view comes back
    // unattached.
    return DataBindingUtil.<DialogForgotPasswordBinding>inflate(inflater, R.layout.dialog_forgot_password, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent container, so the root view gets no layout parameters from one.
    return DataBindingUtil.<DialogForgotPasswordBinding>inflate(inflater, R.layout.dialog_forgot_password, null, false, bindingComponent);
  }

  public static DialogForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogForgotPasswordBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated view of this layout instead of inflating a new one.
    return (DialogForgotPasswordBinding)bind(bindingComponent, view, R.layout.dialog_forgot_password);
  }
}
