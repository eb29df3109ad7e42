/*
 * Maps the inflated BLE list views into six slots and keeps the refresh image's click listener
 * matched to the onClick handler. setOnClick and toolbar changes set bits in a dirty-flag mask
 * under a lock and request a rebind. executeBindings snapshots and clears the mask, updates the
 * listener when onClick changed or a full invalidation is pending, then binds the included
 * toolbar.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;

public class ActivityBleListBindingImpl extends ActivityBleListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are six slots: 0 is the root, 1 is imgRefresh, 2 is the toolbar include, and 3 to
        // 5 are the id-only views below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"tool_bar"},
            new int[] {2},
            new int[] {com.ralvalor.ralvalor.R.layout.tool_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.txt_bridge, 3);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.recycler_view, 4);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.img_progress, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public ActivityBleListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the six-element array once, using the include and id tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBleListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 observed local field: the toolbar, which is field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.ralvalor.ralvalor.databinding.ToolBarBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.imgRefresh.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the only mask tested in executeBindings, so it replaces any
                // pending bits. After construction, the first pass therefore sets the refresh
                // listener even while onClick is still null.
                mDirtyFlags = 0x4L;
        }
        includeToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar keeps flags of its own, so its pending state counts separately.
        if (includeToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than onClick returns false, telling the caller this layout has no such
        // variable.
        if (BR.onClick == variableId) {
            setOnClick((com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClick(@Nullable com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Marks onClick dirty so the next pass swaps the refresh listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so data the toolbar observes follows the same lifecycle.
        includeToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeToolBar((com.ralvalor.ralvalor.databinding.ToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeToolBar(com.ralvalor.ralvalor.databinding.ToolBarBinding IncludeToolBar, int fieldId) {
        // Only a whole-object change on the toolbar sets bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock. A setter running meanwhile sets fresh bits
            // and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x6L) != 0) {



                if (onClick != null) {
                    // One OnClickListenerImpl is kept and reused; setValue puts in the new handler
                    // and returns the listener.
                    onClickOnClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The listener is null when onClick is null, which clears any listener on imgRefresh.
            // Example: setOnClick(handler) followed by setOnClick(null) leaves the image with no
            // listener after the second pass.
            this.imgRefresh.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
        executeBindingsOn(includeToolBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            // Null in gives null out, so a null handler leaves the view with no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // There is no null check here; this object is attached only after setValue received a
            // non-null handler.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeToolBar
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
    flag mapping end*/
}
