/*
 * Resolves the add-bridge layout's views into numbered slots, then keeps their click listeners in
 * step with the onClick variable through a dirty-flag bitmask. Setters and toolbar changes set
 * bits under a lock and request a rebind. executeBindings later snapshots and clears the bits,
 * rewrites only the listeners those bits cover, then binds the included toolbar. Four views share
 * callback objects that route through _internalCallbackOnClick and look up onClick only when
 * clicked, while imgMore gets one reusable listener object that carries the current onClick.
 */
package com.ralvalor.ralvalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvalor.ralvalor.BR;

/**
 * Implementing the callback Listener lets each generated OnClickListener forward its clicks here
 * with the source id it was built with.
 */
public class ActivityAddBridgeTextBindingImpl extends ActivityAddBridgeTextBinding implements com.ralvalor.ralvalor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 17 slots: 0 is the root, 1 to 5 are the views with click expressions, 6 is the
        // toolbar include, and 7 to 16 are the id-only views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"tool_bar"},
            new int[] {6},
            new int[] {com.ralvalor.ralvalor.R.layout.tool_bar});
        // Views that have ids but no binding expressions, each mapped to its slot index so
        // mapBindings can place them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.txt_connect_bridge, 7);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.txt_no_data, 8);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.list_view, 9);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.progress_bar, 10);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.txt_description, 11);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.txt_connect, 12);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.view_alexa, 13);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.view_google, 14);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.grp_unused, 15);
        sViewsWithIds.put(com.ralvalor.ralvalor.R.id.guild_line_hz_55, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public ActivityAddBridgeTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 17-element array from the include
        // and id tables, and the private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAddBridgeTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the toolbar is field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.ralvalor.ralvalor.databinding.ToolBarBinding) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            );
        // Clears the tags mapBindings used to locate these views, now that the views are held in
        // fields.
        this.btnAddBridge.setTag(null);
        this.imgMore.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtAlexa.setTag(null);
        this.txtDone.setTag(null);
        this.txtGoogle.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback9 = new com.ralvalor.ralvalor.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.ralvalor.ralvalor.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.ralvalor.ralvalor.generated.callback.OnClickListener(this, 2);
        // Ids 1 to 4 are the source ids _internalCallbackOnClick switches on. Each listener is
        // built once and kept for the life of the binding.
        mCallback6 = new com.ralvalor.ralvalor.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x4 alone passes both masks tested in
                // executeBindings, so other pending bits add nothing. Example: after construction
                // mDirtyFlags is 0x4, and the first pass attaches all five listeners.
                mDirtyFlags = 0x4L;
        }
        includeToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending bits here or pending work in the toolbar both count, since executeBindings
            // also runs the toolbar.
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
        // Only onClick belongs to this layout. Any other id returns false, so a generic caller can
        // tell the variable was not taken.
        if (BR.onClick == variableId) {
            setOnClick((com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClick(@Nullable com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Sets only the onClick bit. The next pass resets the imgMore listener but leaves the
            // four callbacks alone, since those read mOnClick when clicked.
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
        // Only a whole-object change sets the toolbar bit. Finer field changes return false and
        // cause no rebind here.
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
            // Snapshot and clear happen under the lock, so a setter racing with this pass sets
            // fresh bits that schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x6 means onClick changed (0x2) or a full invalidate (0x4). One listener instance
        // is reused. When onClick is null, the local stays null and imgMore loses its
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {



                if (onClick != null) {
                    // Reuses the single OnClickListenerImpl, creating it on first need. setValue
                    // returns it with the new handler attached.
                    onClickOnClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.imgMore.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
        // Only invalidateAll sets 0x4, so these fixed callbacks are attached once per full
        // invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnAddBridge.setOnClickListener(mCallback6);
            this.txtAlexa.setOnClickListener(mCallback7);
            this.txtDone.setOnClickListener(mCallback9);
            this.txtGoogle.setOnClickListener(mCallback8);
        }
        executeBindingsOn(includeToolBar);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // source ids 1 to 4: btnAddBridge, txtAlexa, txtGoogle, txtDone
        switch (sourceId) {
            case 1:
            case 2:
            case 3:
            case 4: {
                // localize variables for thread safety
                com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity onClick = mOnClick;
                // onClick != null
                boolean onClickJavaLangObjectNull = false;



                // onClick is read at click time, so a click before setOnClick does nothing, and a
                // later setOnClick takes effect without rewiring.
                onClickJavaLangObjectNull = (onClick) != (null);
                if (onClickJavaLangObjectNull) {


                    onClick.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity value;
        public OnClickListenerImpl setValue(com.ralvalor.ralvalor.wifi_connect_hub.activity.AddBridgeTextActivity value) {
            this.value = value;
            // Returning null for a null handler lets the caller attach no listener instead of one
            // that forwards to null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // There is no null check here; executeBindings attaches this object only after
            // setValue received a non-null handler.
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
