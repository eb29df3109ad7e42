package com.ralvalor.ralvalor.wifi_connect_hub.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rx.Subscription;

/**
 * Screen base of the hub setup flow: the content view is the data-bound layout of
 * getLayoutResId(), and init() runs once it is set. Subclasses cast getBindObject() to their
 * layout's binding class.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    /**
     * The screen's running network request, if any; subclasses unsubscribe it before a new one.
     */
    protected Subscription subscription;

    private ViewDataBinding bindObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        bindObject = DataBindingUtil.setContentView(this, getLayoutResId());
        init();
    }

    public ViewDataBinding getBindObject() {
        return bindObject;
    }

    public abstract int getLayoutResId();

    public abstract void init();
}
