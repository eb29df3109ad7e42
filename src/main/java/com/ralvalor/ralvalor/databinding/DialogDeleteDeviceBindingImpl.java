/*
 * Attaches one ClickHandler to the close icon and the yes and no texts of the delete-device
 * dialog. setOnClick stores the handler and sets dirty bit 0x1, invalidateAll sets bit 0x2, and
 * both call requestRebind so that executeBindings applies the change later. mDirtyFlags is shared
 * between callers and the binding pass and is only read or written under the instance lock. All
 * three views share a single OnClickListenerImpl, so the handler tells them apart by the View
 * passed to onClick.
 */
package com.ralvalor.ralvalor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.BR;
import com.ralvalor.ralvalor.R;

public class DialogDeleteDeviceBindingImpl extends DialogDeleteDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guid_line_vr_5, 4);
        sViewsWithIds.put(R.id.guid_line_vr_95, 5);
        // Index 6 places the question text after the slots used by the tagged views and the
        // guidelines.
        sViewsWithIds.put(R.id.txt_static_question, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public DialogDeleteDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: root at 0, txtYes at 1, txtNo at 2, imgClose at 3, the
        // guidelines at 4 and 5, and the question text at 6, matching the casts in the constructor
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogDeleteDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared on the root and on the three clickable views, which are the tagged
        // ones.
        this.imgClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtNo.setTag(null);
        this.txtYes.setTag(null);
        setRootTag(root);
        // This runs last, so the first pass sees every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than BR.onClick returns false, telling the caller the variable doesn't
        // belong to this layout. A value for BR.onClick that isn't a ClickHandler throws
        // ClassCastException.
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
            // Reading and clearing together under the lock keeps a concurrent setOnClick's bit for
            // the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;

        // Example: a handler set before the first pass gives flags 0x3, so the wrapper is created,
        // given the handler and attached to all three views. A later setOnClick(null) gives flags
        // 0x1, and all three listeners are cleared.
        if (((dirtyFlags & 0x3L) != 0) && (onClick != null)) {
                if (mOnClickOnClickAndroidViewViewOnClickListener == null) {
                    mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                androidViewViewOnClickListener = mOnClickOnClickAndroidViewViewOnClickListener.setValue(onClick);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.imgClose.setOnClickListener(androidViewViewOnClickListener);
            this.txtNo.setOnClickListener(androidViewViewOnClickListener);
            this.txtYes.setOnClickListener(androidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // There is no null check here; setValue only returns this wrapper for attaching when
            // the handler is non-null.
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
