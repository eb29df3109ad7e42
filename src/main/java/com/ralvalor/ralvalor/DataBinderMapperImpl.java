/*
 * Maps Android layout resource ids and root-view tags to the data binding classes for 22 layouts,
 * so the data binding library can build a binding for an inflated view. A layout id is first
 * turned into a local key from 1 to 22 through INTERNAL_LAYOUT_ID_LOOKUP, and that key picks a
 * switch case. The case then checks the root view's tag against the exact string expected for that
 * layout before it constructs the binding. getLayoutId goes the other way, turning such a tag back
 * into the layout resource id, and convertBrIdToString names bindable property ids. All lookup
 * tables are static, filled once in static initializers and only read afterwards.
 */
package com.ralvalor.ralvalor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.databinding.ActivityAddBridgeTextBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityBleListBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityCreateAccountBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityDialogLandScreenBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityForgotpasswordBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityLoginBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityPlaystoreRedirectionBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityRequestHtmlBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityWifiListBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityWifiPasswordBindingImpl;
import com.ralvalor.ralvalor.databinding.ActivityWiredSelectionBindingImpl;
import com.ralvalor.ralvalor.databinding.AdapterBleItemBindingImpl;
import com.ralvalor.ralvalor.databinding.DialogContactAdminBindingImpl;
import com.ralvalor.ralvalor.databinding.DialogDeleteDeviceBindingImpl;
import com.ralvalor.ralvalor.databinding.DialogForgotPasswordBindingImpl;
import com.ralvalor.ralvalor.databinding.DialogInfoMobileNetBindingImpl;
import com.ralvalor.ralvalor.databinding.DialogSuccessBindingImpl;
import com.ralvalor.ralvalor.databinding.NewUserLandDialogBindingImpl;
import com.ralvalor.ralvalor.databinding.ProgressbarBindingImpl;
import com.ralvalor.ralvalor.databinding.ToolBarBindingImpl;
import com.ralvalor.ralvalor.databinding.WifiItemsBindingImpl;
import com.ralvalor.ralvalor.databinding.WifiLessAdaterItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout keys start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads 0 as "not one of this mapper's layouts", so no key may be 0 or negative.
   */
  private static final int LAYOUT_ACTIVITYADDBRIDGETEXT = 1;

  private static final int LAYOUT_ACTIVITYBLELIST = 2;

  private static final int LAYOUT_ACTIVITYCREATEACCOUNT = 3;

  private static final int LAYOUT_ACTIVITYDIALOGLANDSCREEN = 4;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYPLAYSTOREREDIRECTION = 7;

  private static final int LAYOUT_ACTIVITYREQUESTHTML = 8;

  private static final int LAYOUT_ACTIVITYWIFILIST = 9;

  private static final int LAYOUT_ACTIVITYWIFIPASSWORD = 10;

  private static final int LAYOUT_ACTIVITYWIREDSELECTION = 11;

  private static final int LAYOUT_ADAPTERBLEITEM = 12;

  private static final int LAYOUT_DIALOGCONTACTADMIN = 13;

  private static final int LAYOUT_DIALOGDELETEDEVICE = 14;

  private static final int LAYOUT_DIALOGFORGOTPASSWORD = 15;

  private static final int LAYOUT_DIALOGINFOMOBILENET = 16;

  private static final int LAYOUT_DIALOGSUCCESS = 17;

  private static final int LAYOUT_NEWUSERLANDDIALOG = 18;

  private static final int LAYOUT_PROGRESSBAR = 19;

  private static final int LAYOUT_TOOLBAR = 20;

  private static final int LAYOUT_WIFIITEMS = 21;

  private static final int LAYOUT_WIFILESSADATERITEM = 22;

  /**
   * Maps each R.layout id to its local key, with an initial capacity of 22 to match the puts
   * below. A layout added here also needs a matching constant, a switch case in getDataBinder and
   * a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_bridge_text, LAYOUT_ACTIVITYADDBRIDGETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ble_list, LAYOUT_ACTIVITYBLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_account, LAYOUT_ACTIVITYCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog_land_screen, LAYOUT_ACTIVITYDIALOGLANDSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgotpassword, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_playstore_redirection, LAYOUT_ACTIVITYPLAYSTOREREDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_html, LAYOUT_ACTIVITYREQUESTHTML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_list, LAYOUT_ACTIVITYWIFILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_password, LAYOUT_ACTIVITYWIFIPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wired_selection, LAYOUT_ACTIVITYWIREDSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_ble_item, LAYOUT_ADAPTERBLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_contact_admin, LAYOUT_DIALOGCONTACTADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_device, LAYOUT_DIALOGDELETEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_forgot_password, LAYOUT_DIALOGFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_info_mobile_net, LAYOUT_DIALOGINFOMOBILENET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_success, LAYOUT_DIALOGSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_user_land_dialog, LAYOUT_NEWUSERLANDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progressbar, LAYOUT_PROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_bar, LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wifi_items, LAYOUT_WIFIITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wifi_less_adater_item, LAYOUT_WIFILESSADATERITEM);
  }

  /**
   * Returns the binding for a single root view inflated from layoutId. For example,
   * R.layout.activity_login maps to 6, the tag must equal "layout/activity_login_0", and an
   * ActivityLoginBindingImpl is returned. The same layout with any other tag throws
   * IllegalArgumentException, and a layout id missing from the table returns null without the tag
   * being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A key of 0 means the layout is unknown here, so control skips to the final return of null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this throws
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's tag with the _0 suffix. A tag from another layout,
      // or with another suffix, reaches that case's throw, and no case falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDBRIDGETEXT: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // match and reaches the exception below.
          if ("layout/activity_add_bridge_text_0".equals(tag)) {
            return new ActivityAddBridgeTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_bridge_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLELIST: {
          if ("layout/activity_ble_list_0".equals(tag)) {
            return new ActivityBleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ble_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEACCOUNT: {
          if ("layout/activity_create_account_0".equals(tag)) {
            return new ActivityCreateAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGLANDSCREEN: {
          if ("layout/activity_dialog_land_screen_0".equals(tag)) {
            return new ActivityDialogLandScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog_land_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
          if ("layout/activity_forgotpassword_0".equals(tag)) {
            return new ActivityForgotpasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgotpassword is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYSTOREREDIRECTION: {
          if ("layout/activity_playstore_redirection_0".equals(tag)) {
            return new ActivityPlaystoreRedirectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playstore_redirection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTHTML: {
          if ("layout/activity_request_html_0".equals(tag)) {
            return new ActivityRequestHtmlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request_html is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFILIST: {
          if ("layout/activity_wifi_list_0".equals(tag)) {
            return new ActivityWifiListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFIPASSWORD: {
          if ("layout/activity_wifi_password_0".equals(tag)) {
            return new ActivityWifiPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIREDSELECTION: {
          if ("layout/activity_wired_selection_0".equals(tag)) {
            return new ActivityWiredSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wired_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBLEITEM: {
          if ("layout/adapter_ble_item_0".equals(tag)) {
            return new AdapterBleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_ble_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONTACTADMIN: {
          if ("layout/dialog_contact_admin_0".equals(tag)) {
            return new DialogContactAdminBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_contact_admin is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEDEVICE: {
          if ("layout/dialog_delete_device_0".equals(tag)) {
            return new DialogDeleteDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_device is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFORGOTPASSWORD: {
          if ("layout/dialog_forgot_password_0".equals(tag)) {
            return new DialogForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINFOMOBILENET: {
          if ("layout/dialog_info_mobile_net_0".equals(tag)) {
            return new DialogInfoMobileNetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_info_mobile_net is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSUCCESS: {
          if ("layout/dialog_success_0".equals(tag)) {
            return new DialogSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_success is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWUSERLANDDIALOG: {
          if ("layout/new_user_land_dialog_0".equals(tag)) {
            return new NewUserLandDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_user_land_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSBAR: {
          if ("layout/progressbar_0".equals(tag)) {
            return new ProgressbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progressbar is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/tool_bar_0".equals(tag)) {
            return new ToolBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_WIFIITEMS: {
          if ("layout/wifi_items_0".equals(tag)) {
            return new WifiItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wifi_items is invalid. Received: " + tag);
        }
        case  LAYOUT_WIFILESSADATERITEM: {
          if ("layout/wifi_less_adater_item_0".equals(tag)) {
            return new WifiLessAdaterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wifi_less_adater_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every key in
    // that table is 1 to 22 and each of those cases either returns or throws.
    return null;
  }

  /**
   * Variant for layouts whose root is several views; only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is fetched, and required to be non-null, only for layouts that this mapper knows.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every known layout with a tagged first view this method
      // returns null; none of the 22 layouts gets a binding through this path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: returns the R.layout id for a tag string, or 0 when
   * the tag is null or is not one of the 22 keys. For example, "layout/tool_bar_0" gives
   * R.layout.tool_bar.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a missing entry directly would throw NullPointerException, so a miss is turned into
    // 0 here.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a bindable id: 0 gives "_all", 1 gives "onClick" and 2 gives
   * "bean". Any other id returns null, as SparseArray.get does for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers that the data binding library should also consult; here that is only
   * the base adapters mapper from the androidx library, in a list sized 1 to hold it.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The tables sit in nested holder classes, so each one is filled on the first access to its
   * sKeys, when getLayoutId or convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "onClick");
      sKeys.put(2, "bean");
    }
  }

  /**
   * Tag strings mapped to R.layout ids. Each key must equal the string checked in the matching
   * getDataBinder case, or getLayoutId and getDataBinder will disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // The _0 suffix is part of the key, so a tag that differs only in its suffix gets 0 from
      // getLayoutId.
      sKeys.put("layout/activity_add_bridge_text_0", com.ralvalor.ralvalor.R.layout.activity_add_bridge_text);
      sKeys.put("layout/activity_ble_list_0", com.ralvalor.ralvalor.R.layout.activity_ble_list);
      sKeys.put("layout/activity_create_account_0", com.ralvalor.ralvalor.R.layout.activity_create_account);
      sKeys.put("layout/activity_dialog_land_screen_0", com.ralvalor.ralvalor.R.layout.activity_dialog_land_screen);
      sKeys.put("layout/activity_forgotpassword_0", com.ralvalor.ralvalor.R.layout.activity_forgotpassword);
      sKeys.put("layout/activity_login_0", com.ralvalor.ralvalor.R.layout.activity_login);
      sKeys.put("layout/activity_playstore_redirection_0", com.ralvalor.ralvalor.R.layout.activity_playstore_redirection);
      sKeys.put("layout/activity_request_html_0", com.ralvalor.ralvalor.R.layout.activity_request_html);
      sKeys.put("layout/activity_wifi_list_0", com.ralvalor.ralvalor.R.layout.activity_wifi_list);
      sKeys.put("layout/activity_wifi_password_0", com.ralvalor.ralvalor.R.layout.activity_wifi_password);
      sKeys.put("layout/activity_wired_selection_0", com.ralvalor.ralvalor.R.layout.activity_wired_selection);
      sKeys.put("layout/adapter_ble_item_0", com.ralvalor.ralvalor.R.layout.adapter_ble_item);
      sKeys.put("layout/dialog_contact_admin_0", com.ralvalor.ralvalor.R.layout.dialog_contact_admin);
      sKeys.put("layout/dialog_delete_device_0", com.ralvalor.ralvalor.R.layout.dialog_delete_device);
      sKeys.put("layout/dialog_forgot_password_0", com.ralvalor.ralvalor.R.layout.dialog_forgot_password);
      sKeys.put("layout/dialog_info_mobile_net_0", com.ralvalor.ralvalor.R.layout.dialog_info_mobile_net);
      sKeys.put("layout/dialog_success_0", com.ralvalor.ralvalor.R.layout.dialog_success);
      sKeys.put("layout/new_user_land_dialog_0", com.ralvalor.ralvalor.R.layout.new_user_land_dialog);
      sKeys.put("layout/progressbar_0", com.ralvalor.ralvalor.R.layout.progressbar);
      sKeys.put("layout/tool_bar_0", com.ralvalor.ralvalor.R.layout.tool_bar);
      sKeys.put("layout/wifi_items_0", com.ralvalor.ralvalor.R.layout.wifi_items);
      sKeys.put("layout/wifi_less_adater_item_0", com.ralvalor.ralvalor.R.layout.wifi_less_adater_item);
    }
  }
}
