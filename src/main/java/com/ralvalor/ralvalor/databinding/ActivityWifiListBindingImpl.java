/*
 * Concrete binding for activity_wifi_list that wires the onClick handler to the refresh image and
 * forwards rebinds to the included toolbar. The constructor maps the view tree into an eight-slot
 * array, passes the views to the parent and schedules a full pass. After that, setOnClick or a
 * toolbar change sets bits in mDirtyFlags and requests a rebind. executeBindings takes and clears
 * the bits under the lock, attaches a reused OnClickListenerImpl holding the handler to imgRefresh
 * when the handler or full-rebind bit is set, and finally runs the toolbar's bindings. Every read
 * and write of mDirtyFlags after construction happens inside synchronized(this).
 */
package com.ralvalor.ralvalor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;
import com.ralvalor.ralvalor.R;
import com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler;

public class ActivityWifiListBindingImpl extends ActivityWifiListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slot 2 the tool_bar include; the id table fills slots 3 to 7,
        // while slot 1, imgRefresh, is not listed there.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"tool_bar"},
            new int[] {2},
            new int[] {com.ralvalor.ralvalor.R.layout.tool_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_wifi_list, 3);
        sViewsWithIds.put(R.id.swipe_refresh, 4);
        sViewsWithIds.put(R.id.list_view, 5);
        sViewsWithIds.put(R.id.img_progress, 6);
        sViewsWithIds.put(R.id.txt_empty_data, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created on the first bind that has a handler and reused afterwards, so each later rebind
     * only swaps the handler inside it.
     */
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public ActivityWifiListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityWifiListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.ralvalor.ralvalor.databinding.ToolBarBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears imgRefresh's layout tag once mapping is done, as is done for the root below.
        this.imgRefresh.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x4 is the full-rebind bit; executeBindings treats it like an onClick
                // change, so the listener is re-applied.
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
        if (includeToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.onClick is accepted, and the cast throws ClassCastException if something other
        // than a ClickHandler is passed for it; any other id returns false.
        if (BR.onClick == variableId) {
            setOnClick((ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClick(@Nullable ClickHandler OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Sets flag 0x2 so executeBindings re-applies the click listener.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property observers of this binding first, then schedules the rebind that
        // updates imgRefresh.
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // Only BR._all from the toolbar sets flag 0x1 and requests a rebind; other field ids
        // return false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the handler outside the lock; a setOnClick racing with this pass sets flag 0x2
        // again, so the next pass picks up the newer handler.
        ClickHandler onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x6 covers the onClick bit and the full-rebind bit. After construction the flags
        // are 0x4, and 0x4 & 0x6 = 0x4, so the listener is set. A toolbar-only change gives 0x1 &
        // 0x6 = 0 and leaves imgRefresh alone.
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null handler the local stays null, so setOnClickListener below removes
                // imgRefresh's listener.
                if (onClick != null) {
                    // read onClick::onClick(android.view.View)
                    onClickOnClickAndroidViewViewOnClickListener = ((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.imgRefresh.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
        executeBindingsOn(includeToolBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ClickHandler value;
        /**
         * Returning null for a null handler lets the result go straight to setOnClickListener and
         * clear the listener.
         */
        public OnClickListenerImpl setValue(ClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the handler held since the last bind.
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeToolBar
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
    flag mapping end*/
}
