/*
 * Concrete binding for dialog_success. It locates the root, btnOk and txtMessage, and keeps
 * btnOk's click listener matched to the current ClickHandler. Storing a handler raises flag 0x1,
 * notifies BR.onClick observers and requests a rebind. executeBindings then atomically takes and
 * clears the flags, and on any change sets btnOk's listener. The listener is a lazily created
 * OnClickListenerImpl wrapping the handler, or null when there is no handler.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;

/**
 * Only btnOk is bound; txtMessage is found by its id so its text can be set from code.
 */
public class DialogSuccessBindingImpl extends DialogSuccessBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slot 1 the tagged button; slot 2 is found by id.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only txt_message needs an id entry. btnOk is tagged, so it reaches slot 1 without one.
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.txt_message, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public DialogSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 covers slots 0 to 2. Adding a view means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable is watched. The button and message are
        // cast in the order the base constructor declares them.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // btnOk's binding tag is cleared once it has been mapped, as the root's is below.
        this.btnOk.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation flag, so the first pass applies whatever handler is present
        // at that time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks everything dirty. The mask 0x3 in executeBindings matches it as well
                // as the handler flag 0x1.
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
        // Any id other than BR.onClick returns false, and nothing is changed.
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
        // Notifies property observers. The view itself changes only when the requested rebind
        // runs.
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

        // Example: the flags after a setOnClick that follows invalidateAll are 0x3, and 0x3 & 0x3
        // is nonzero, so the listener is rebuilt. A snapshot of 0 skips both blocks and leaves
        // btnOk as it was.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null handler skips wrapping. The local stays null, and the block below then
                // clears btnOk's listener.
                if (onClick != null) {
                    // read onClick::onClick
                    onClickOnClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // One OnClickListenerImpl is reused across passes. Only its wrapped handler changes,
            // via setValue.
            this.btnOk.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            // setValue returns null for a null handler, so the listener is only attached while
            // value is non-null, and onClick never sees a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to the handler unchanged.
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
