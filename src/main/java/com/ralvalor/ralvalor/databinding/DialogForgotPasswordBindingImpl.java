/*
 * Connects a ClickHandler to the reset button and the back text of the forgot-password dialog
 * through two fixed listeners. The constructor creates mCallback1 and mCallback2 once, and
 * executeBindings attaches them only on a full refresh (bit 0x2). Every click arrives in
 * _internalCallbackOnClick, which reads mOnClick at that moment. As a result, setOnClick only
 * stores the handler and sets bit 0x1, and no listener is reattached when the handler changes.
 * mDirtyFlags is read and written under the instance lock.
 */
package com.ralvalor.ralvalor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvalor.ralvalor.BR;
import com.ralvalor.ralvalor.R;

public class DialogForgotPasswordBindingImpl extends DialogForgotPasswordBinding implements com.ralvalor.ralvalor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_title, 3);
        sViewsWithIds.put(R.id.txt_instruction, 4);
        sViewsWithIds.put(R.id.edt_email, 5);
        sViewsWithIds.put(R.id.guid_line_vr_5, 6);
        // Untagged views found by id take slots 3 to 7 of the mapped array.
        sViewsWithIds.put(R.id.guid_line_vr_95, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public DialogForgotPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has eight slots: root at 0, btnReset at 1, txtBack at 2, then the title, the
        // instruction, the email field and the two guidelines.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.btnReset.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtBack.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.ralvalor.ralvalor.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.ralvalor.ralvalor.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the all-ones initial value with the
                // single full-refresh bit.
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
            // Bit 0x1 alone doesn't reattach listeners in executeBindings. The new handler takes
            // effect because the callbacks read mOnClick on every click.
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps any bit set during this pass for the next one.
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
        // Listeners are attached only on a full refresh. After construction the flags are 0x2, so
        // the first pass sets mCallback1 on btnReset and mCallback2 on txtBack. A later setOnClick
        // leaves flags at 0x1, and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnReset.setOnClickListener(mCallback1);
            this.txtBack.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Case 1 is the reset button and case 2 the back text. Both pass the clicked view to the
        // same handler, which tells them apart by that view.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
                // onClick != null
                boolean onClickJavaLangObjectNull = false;

                onClickJavaLangObjectNull = (onClick) != (null);
                // With no handler set, the click is dropped instead of throwing.
                if (onClickJavaLangObjectNull) {

                    onClick.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
                // onClick != null
                boolean onClickJavaLangObjectNull = false;

                onClickJavaLangObjectNull = (onClick) != (null);
                if (onClickJavaLangObjectNull) {

                    onClick.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
