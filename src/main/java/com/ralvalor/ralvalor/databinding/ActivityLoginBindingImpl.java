/*
 * Fills the login binding from an inflated activity_login and keeps one click listener on the
 * sign-in button and both links in step with the onClick variable. The constructor resolves the
 * view slots with mapBindings, clears the view tags and calls invalidateAll, so the first
 * executeBindings pass sets the listeners. Setters and tool bar changes record what changed as
 * bits in mDirtyFlags under the object's lock, and requestRebind schedules executeBindings. That
 * pass snapshots and clears the bits, updates listeners only when the onClick or full-invalidation
 * bit is set, and then runs the tool bar's own pending bindings.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;

/**
 * Slot 0 is the root, 1 the tool bar include, 2 to 4 the clickable views, 5 to 7 the views found by
 * id.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots, with the tool_bar include placed in slot 1 under root slot 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"tool_bar"},
            new int[] {1},
            new int[] {com.ralvalor.ralvalor.R.layout.tool_bar});
        // Only views with ids are listed here. The three clickable views are found through their
        // binding tags instead and land in slots 2 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.edt_email, 5);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.edt_password, 6);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.progress_bar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field 0 for the included tool bar, which
        // onFieldChange routes to onChangeIncludeToolBar.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (com.ralvalor.ralvalor.databinding.ToolBarBinding) bindings[1]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings matched on, leaving them unset for the app. The root's
        // tag is then taken over by setRootTag.
        this.btnLogin.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtCreateAccount.setTag(null);
        this.txtForgotPassword.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x4, and 0x4 & 0x6 is not zero, so the first pass sets the
        // listeners even if setOnClick is never called. In that case it sets them to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops the all-ones start value and any earlier bits;
                // 0x4 alone already covers all listener work. The tool bar is invalidated
                // separately by the next call.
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
        // Pending tool bar work counts as pending here, because the tool bar's bindings are run
        // from this binding's executeBindings.
        if (includeToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for the onClick id. Any other id leaves the binding unchanged and
        // returns false.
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
            // Bit 0x2 marks onClick. For example, 0x2 & 0x6 = 0x2, so the next pass rebuilds the
            // listeners.
            mDirtyFlags |= 0x2L;
        }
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
        if (fieldId == BR._all) {
            synchronized(this) {
                    // A tool bar change sets only bit 0x1. Because 0x1 & 0x6 = 0, the next pass
                    // leaves the click listeners alone and only executes the tool bar's bindings.
                    // Returning true tells the base class the change was handled.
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
            // The snapshot and clear happen under the lock. A setter that runs during this pass
            // sets its bit again after the clear, so its change goes to the next pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // One OnClickListenerImpl is created on first use and then kept. setValue swaps in
                // the new handler and returns the same object, so reassigning the handler does not
                // allocate a new listener.
                if (onClick != null) {
                    // read onClick::onClick
                    onClickOnClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The same listener instance is installed on all three views, so the handler has to
            // tell them apart by the view passed to onClick.
            this.btnLogin.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
            this.txtCreateAccount.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
            this.txtForgotPassword.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
        executeBindingsOn(includeToolBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.ClickHandler value) {
            this.value = value;
            // Returns null for a null handler, so the caller installs no listener at all rather
            // than one with nothing to forward to.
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
        flag 0 (0x1L): includeToolBar
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
    flag mapping end*/
}
