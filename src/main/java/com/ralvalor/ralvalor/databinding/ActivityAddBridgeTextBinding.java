/*
 * Exposes typed references to the views of the activity_add_bridge_text layout, plus one bindable
 * click-handler variable, as an abstract base whose concrete subclass does the binding work.
 * Callers get an instance through the static inflate or bind factories. Each factory goes through
 * DataBindingUtil with this layout id and uses the default DataBindingComponent when none is
 * passed. The constructor receives views that are already resolved and stores each one once, so
 * every view field is final and set before any binding pass runs. The included toolbar is a nested
 * binding registered as a child, so the parent can drive its bindings.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class ActivityAddBridgeTextBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddBridge;

  @NonNull
  public final Group grpUnused;

  @NonNull
  public final Guideline guildLineHz55;

  @NonNull
  public final AppCompatImageView imgMore;

  /**
   * Binding for the included toolbar layout rather than a plain view, so it carries bindings of
   * its own.
   */
  @NonNull
  public final ToolBarBinding includeToolBar;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AVLoadingIndicatorView progressBar;

  @NonNull
  public final AppCompatTextView txtAlexa;

  @NonNull
  public final AppCompatTextView txtConnect;

  @NonNull
  public final AppCompatTextView txtConnectBridge;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtDone;

  @NonNull
  public final AppCompatTextView txtGoogle;

  @NonNull
  public final TextView txtNoData;

  @NonNull
  public final View viewAlexa;

  @NonNull
  public final View viewGoogle;

  /**
   * Click target supplied by the caller. It stays null until setOnClick runs, and the concrete
   * subclass reads it both when wiring listeners and at click time.
   */
  @Bindable
  protected AddBridgeTextActivity mOnClick;

  /**
   * The subclass maps these views from the inflated layout before calling here. _localFieldCount
   * is the number of observed child fields, and the subclass passes 1 for the toolbar.
   */
  protected ActivityAddBridgeTextBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnAddBridge, Group grpUnused, Guideline guildLineHz55,
      AppCompatImageView imgMore, ToolBarBinding includeToolBar, RecyclerView listView,
      AVLoadingIndicatorView progressBar, AppCompatTextView txtAlexa, AppCompatTextView txtConnect,
      AppCompatTextView txtConnectBridge, AppCompatTextView txtDescription,
      AppCompatTextView txtDone, AppCompatTextView txtGoogle, TextView txtNoData, View viewAlexa,
      View viewGoogle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddBridge = btnAddBridge;
    this.grpUnused = grpUnused;
    this.guildLineHz55 = guildLineHz55;
    this.imgMore = imgMore;
    this.includeToolBar = includeToolBar;
    // Registers the toolbar binding as a child of this one. It uses the field assigned just above,
    // so it cannot move before that assignment.
    setContainedBinding(this.includeToolBar);
    this.listView = listView;
    this.progressBar = progressBar;
    this.txtAlexa = txtAlexa;
    this.txtConnect = txtConnect;
    this.txtConnectBridge = txtConnectBridge;
    this.txtDescription = txtDescription;
    this.txtDone = txtDone;
    this.txtGoogle = txtGoogle;
    this.txtNoData = txtNoData;
    this.viewAlexa = viewAlexa;
    this.viewGoogle = viewGoogle;
  }

  /**
   * Implemented by the subclass, which also marks the value dirty and schedules a rebind, so views
   * pick up the change on the next binding pass.
   */
  public abstract void setOnClick(@Nullable AddBridgeTextActivity OnClick);

  @Nullable
  public AddBridgeTextActivity getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ActivityAddBridgeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAddBridgeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // Inflates by layout id. With attachToRoot false, root only supplies layout parameters and the
    // returned root view is not added to it.
    return DataBindingUtil.<ActivityAddBridgeTextBinding>inflate(inflater, R.layout.activity_add_bridge_text, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddBridgeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAddBridgeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root view is created detached and gets no parent layout parameters.
    return DataBindingUtil.<ActivityAddBridgeTextBinding>inflate(inflater, R.layout.activity_add_bridge_text, null, false, component);
  }

  public static ActivityAddBridgeTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAddBridgeTextBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view that was already inflated. The cast holds only if the view came from
    // activity_add_bridge_text.
    return (ActivityAddBridgeTextBinding)bind(component, view, R.layout.activity_add_bridge_text);
  }
}
