/*
 * Binds a ClickHandler to the contact-admin dialog layout. setOnClick or setVariable stores the
 * handler and sets a dirty bit, requestRebind schedules executeBindings, and that pass wraps the
 * handler in one reusable OnClickListenerImpl and attaches it to txtEmail and txtRetry.
 * mDirtyFlags is the shared state and is only read or written under the instance lock: bit 0x1
 * marks a new handler and bit 0x2 a full refresh. The constructor maps the views before calling
 * invalidateAll, so the first pass has views to update.
 */
package com.ralvalor.ralvalor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.BR;
import com.ralvalor.ralvalor.R;

public class DialogContactAdminBindingImpl extends DialogContactAdminBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding tags are found by id, and each value is that view's slot in the
        // array from mapBindings, placed after the slots used by tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_static_question, 3);
        sViewsWithIds.put(R.id.guid_line_vr_5, 4);
        sViewsWithIds.put(R.id.guid_line_vr_95, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public DialogContactAdminBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: 0 is the root layout, 1 and 2 are the two tagged text views,
        // and 3 to 5 are the id-mapped views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogContactAdminBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers from the mapped views, so they no longer
        // carry layout tags.
        this.mboundView0.setTag(null);
        this.txtEmail.setTag(null);
        this.txtRetry.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the all-ones initial value becomes just 0x2,
                // and a pass started only by this call still refreshes every binding.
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
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.onClick are told right away, but the views change only on the next
        // executeBindings pass.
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
            // Taking a snapshot and clearing it under the lock means a setOnClick made during this
            // pass sets a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;

        // Mask 0x3 covers a new handler or a full refresh. With a null handler the listener stays
        // null, so both views lose their click listener. Example: setOnClick(h) after construction
        // gives flags 0x3, and one wrapper holding h goes to both views; a later setOnClick(null)
        // gives 0x1 and clears both listeners.
        if (((dirtyFlags & 0x3L) != 0) && (onClick != null)) {
                // The wrapper is created once and re-pointed at the current handler on later
                // passes.
                if (mOnClickOnClickAndroidViewViewOnClickListener == null) {
                    mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                androidViewViewOnClickListener = mOnClickOnClickAndroidViewViewOnClickListener.setValue(onClick);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.txtEmail.setOnClickListener(androidViewViewOnClickListener);
            this.txtRetry.setOnClickListener(androidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener. Views only get this wrapper after it has received a non-null
            // handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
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
