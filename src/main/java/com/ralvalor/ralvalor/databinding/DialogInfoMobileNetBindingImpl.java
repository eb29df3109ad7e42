/*
 * Concrete binding for the mobile-data notice. It locates the root, the question text, two
 * guidelines and txtYes, and keeps txtYes's click listener in step with the bound ClickHandler.
 * setOnClick, or setVariable with BR.onClick, stores the handler, raises flag 0x1 and requests a
 * rebind. executeBindings takes a snapshot of the flags and clears them. If either flag was set,
 * it installs a listener that forwards to the handler, or clears the listener when the handler is
 * null. A single OnClickListenerImpl is created on first use and reused on later passes.
 */
package com.ralvalor.ralvalor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.BR;
import com.ralvalor.ralvalor.R;

/**
 * Binds the mobile-data notice. txtYes is its only click target.
 */
public class DialogInfoMobileNetBindingImpl extends DialogInfoMobileNetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 are the root and txtYes; slots 2 to 4 are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_static_question, 2);
        sViewsWithIds.put(R.id.guid_line_vr_5, 3);
        sViewsWithIds.put(R.id.guid_line_vr_95, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public DialogInfoMobileNetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 must stay one above the highest slot index used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogInfoMobileNetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor: the two guidelines from slots 3 and 4, the
        // question text from slot 2, then txtYes from slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // txtYes carries a binding tag because it has an expression. That tag is cleared here,
        // just as the root's is.
        this.txtYes.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means rebind everything. executeBindings treats it the same as a handler
                // change.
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
        // Only BR.onClick is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (BR.onClick == variableId) {
            setOnClick((com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClick(@Nullable com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler OnClick) {
        // The handler is stored before the flag is raised, so the pass that requestRebind
        // schedules reads the new value.
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the onClick property about the change. This is separate from the view
        // update that requestRebind schedules.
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
        android.view.View.OnClickListener androidViewViewOnClickListener = null;

        // Example: after setOnClick(h), the flags are 0x1. Since 0x1 & 0x3 is nonzero and h is
        // non-null, the reused listener wraps h. With a null handler this branch is skipped, and
        // the listener local stays null.
        if (((dirtyFlags & 0x3L) != 0) && (onClick != null)) {
                if (mOnClickOnClickAndroidViewViewOnClickListener == null) {
                    mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                androidViewViewOnClickListener = mOnClickOnClickAndroidViewViewOnClickListener.setValue(onClick);
        }
        // This uses the same mask even when the handler is null, so setting a null handler removes
        // the old listener from txtYes.
        if ((dirtyFlags & 0x3L) != 0) {
            this.txtYes.setOnClickListener(androidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            // Returning null for a null handler means the listener is only ever attached while
            // value is non-null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through, so the handler can tell which view fired.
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
