/*
 * Pushes two variables into one row: the WifiInfo bean's ssid goes to txtWifiName, and the click
 * handler goes to the root LinearLayout. Each setter sets its own dirty bit under the binding's
 * lock and requests a rebind. executeBindings takes and clears the bits, then updates only the
 * views whose bit, or the everything bit 0x4, is set. The constructor maps both views, clears
 * their tags and sets 0x4, so the first pass fills both.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;

/**
 * txtWifiName shows bean.ssid; the root takes the onClick handler.
 */
public class WifiItemsBindingImpl extends WifiItemsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public WifiItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a two-slot array: index 0 is the root LinearLayout and index 1 is
        // txtWifiName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private WifiItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 local fields because no observable object is watched, so onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtWifiName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x4, which both the 0x5 mask and the 0x6 mask
        // include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a BR id to its typed setter. Unknown ids change nothing and return false, and a
        // value of the wrong type fails the cast.
        if (BR.bean == variableId) {
            setBean((com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Example: setting only a new bean leaves the flags at 0x1. Since 0x1 & 0x5 is nonzero
            // the name is reset, while 0x1 & 0x6 is 0, so the listener is left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    public void setOnClick(@Nullable com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Bit 0x2 triggers only the listener update, through the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
        // Schedules executeBindings instead of running it at once, so setBean followed by
        // setOnClick can fold into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a setter that runs meanwhile set a
            // fresh bit for its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null bean shows an empty name; a null handler leaves the row without a click listener.
        java.lang.String beanSsid = null;
        com.ralvalor.ralvalor.wifi_connect_hub.api.WifiInfo bean = mBean;
        com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x5 means the bean changed (0x1) or everything is dirty (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                if (bean != null) {
                    // read bean.ssid
                    beanSsid = bean.getSsid();
                }
        }
        // Mask 0x6 means the handler changed (0x2) or everything is dirty (0x4). The one listener
        // object is made on first need and reused afterwards.
        if ((dirtyFlags & 0x6L) != 0) {

                if (onClick != null) {
                    // read onClick::onClick
                    onClickOnClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The listener sits on the root, so a tap anywhere in the row reaches the handler with
            // the root as its view.
            this.mboundView0.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Set even when beanSsid is null, so stale text from an earlier bean is cleared.
            this.txtWifiName.setText(beanSsid);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        /**
         * Returns null for a null handler, so no listener gets installed; otherwise it returns
         * this object.
         */
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the tapped root view straight to the handler.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
    flag mapping end*/
}
