/*
 * Concrete binding for the new-user choice dialog. It maps the root and the three tagged text
 * views, and keeps their click listeners tied to one ClickHandler. setOnClick stores the handler,
 * raises flag 0x1, notifies BR.onClick observers and requests a rebind. executeBindings takes and
 * clears the flags, wraps the handler in a single reused OnClickListenerImpl (or uses null when
 * there is none), and sets that listener on all three views together.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;

/**
 * txtNew, txtExisting and txtCancel get one listener that forwards to the ClickHandler, so the
 * handler tells them apart by view id.
 */
public class NewUserLandDialogBindingImpl extends NewUserLandDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 are the tagged choices; no view is looked up by id.
        sIncludes = null;
        // With no id lookups, mapBindings fills all four slots from the views' binding tags alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public NewUserLandDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three tagged choices at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NewUserLandDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] is txtCancel, [2] is txtExisting and [1] is txtNew. They are passed in
        // reverse slot order to match the base constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each tagged view has its binding tag cleared once it has been mapped.
        this.txtCancel.setTag(null);
        this.txtExisting.setTag(null);
        this.txtNew.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation flag, so the first pass applies whatever handler is present
        // at that time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks everything dirty. It is the bit the mask 0x3 catches when no handler
                // change is pending.
                mDirtyFlags = 0x2L;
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
        // Only BR.onClick is handled. Every other id leaves the binding unchanged and returns
        // false.
        if (BR.onClick == variableId) {
            setOnClick((com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClick(@Nullable com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler OnClick) {
        // The field is written before the flag is raised, so the scheduled pass reads this
        // handler.
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers. The listeners change only when the requested rebind runs.
        notifyPropertyChanged(BR.onClick);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        // Example: a snapshot of 0x1 after setOnClick(h) gives 0x1 & 0x3, which is nonzero, so h
        // is wrapped. A snapshot of 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null handler the local stays null, so the block below clears all three
                // listeners.
                if (onClick != null) {
                    // read onClick::onClick
                    onClickOnClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The same instance goes to all three views. Replacing the handler later changes the
            // target of all of them in one pass.
            this.txtCancel.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
            this.txtExisting.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
            this.txtNew.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            // Returning null for a null handler keeps the listener detached whenever value would
            // be null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes through the view that was clicked, which is the only thing that distinguishes
            // the three choices here.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
