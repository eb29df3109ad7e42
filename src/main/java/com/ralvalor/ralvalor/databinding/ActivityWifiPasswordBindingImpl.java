/*
 * Fills the Wi-Fi password binding and keeps the create button's click listener pointed at the
 * WifiPasswordActivity held in the onClick variable. Unlike the other screens, this variable is
 * typed as the activity itself, so setVariable casts to WifiPasswordActivity; a value of another
 * type fails with ClassCastException. Changes are recorded as bits in mDirtyFlags under the
 * object's lock. executeBindings applies them: it rebuilds the listener only when the onClick or
 * full-invalidation bit is set, then runs the included tool bar's pending bindings.
 */
package com.ralvalor.ralvalor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;
import com.ralvalor.ralvalor.R;

/**
 * btnCreateAc is the one click target; its listener forwards to the activity's onClick.
 */
public class ActivityWifiPasswordBindingImpl extends ActivityWifiPasswordBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots. Slot 0 is the root, 1 is btnCreateAc, 2 is the included tool bar, and 3 to
        // 7 are the id views mapped below.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"tool_bar"},
            new int[] {2},
            new int[] {com.ralvalor.ralvalor.R.layout.tool_bar});
        // Ids map to slots 3 to 7. btnCreateAc in slot 1 has no entry here and is found through
        // its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_description, 3);
        sViewsWithIds.put(R.id.edt_wifi_name, 4);
        sViewsWithIds.put(R.id.edt_password, 5);
        sViewsWithIds.put(R.id.txt_done, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public ActivityWifiPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityWifiPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 is the included tool bar, observed as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (com.ralvalor.ralvalor.databinding.ToolBarBinding) bindings[2]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // Clears the binding tags that mapBindings matched on. The root's tag is then taken over
        // by setRootTag.
        this.btnCreateAc.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The 0x4 bit from invalidateAll makes the first executeBindings assign the button's
        // listener. It stays null until setOnClick is given an activity.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with only the full-invalidation bit. The tool
                // bar is invalidated by its own call just after.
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
        // Tool bar work counts as pending here because executeBindingsOn runs it from this
        // binding's pass.
        if (includeToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the onClick id is accepted; every other id returns false and changes nothing.
        if (BR.onClick == variableId) {
            setOnClick((com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClick(@Nullable com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // For example, 0x2 & 0x6 = 0x2, which is not zero, so the next pass reinstalls the
            // button's listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the tool bar's bindings follow the same lifecycle as this
        // screen.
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
                    // Bit 0x1 is outside the 0x6 mask, so a tool bar change never touches the
                    // button listener. It only leads to the tool bar's own bindings running.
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
            // The snapshot and clear happen under the lock, so a setOnClick that runs mid-pass
            // re-marks its bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // A null activity leaves the listener null, which clears btnCreateAc's listener.
                if (onClick != null) {
                    // The cached listener is reused across passes, and only the activity it
                    // forwards to is swapped.
                    onClickOnClickAndroidViewViewOnClickListener = ((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnCreateAc.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
        // Runs on every pass, including when only bit 0x1 was set, after the listener step.
        executeBindingsOn(includeToolBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.activity.WifiPasswordActivity value) {
            this.value = value;
            // Returns null for a null activity, so no listener is installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to the activity's onClick.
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
