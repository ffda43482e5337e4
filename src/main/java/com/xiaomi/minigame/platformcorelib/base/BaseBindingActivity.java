package com.xiaomi.minigame.platformcorelib.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

/**
 * Base activity that takes its content from a data-binding layout; subclasses supply the layout id
 * instead of building a view. Resources are released once through BaseActivity's recycle lifecycle.
 */
public abstract class BaseBindingActivity<T extends ViewDataBinding> extends BaseActivity {
    private T mBinding;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 界面布局ID
     */
    public abstract Integer getContentLayoutId();

    public T getBinding() {
        return mBinding;
    }

    @Override
    public Handler getUiHandler() {
        return uiHandler;
    }

    @Override
    public void initViews() {
        // A null layout id skips setContentView, and getBinding() then stays null.
        Integer layoutResId = getContentLayoutId();
        if (layoutResId != null) {
            mBinding = DataBindingUtil.setContentView(this, layoutResId);
            // Gives the binding this activity as lifecycle owner, so LiveData used in the layout
            // updates only while the activity is active.
            mBinding.setLifecycleOwner(this);
        }
    }

    @Override
    public View createContentView() {
        // Content comes from initViews here, so calling this path throws.
        throw new UnsupportedOperationException("not support");
    }

    @Override
    public abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * 回收资源，在页面结束时只回调一次
     */
    @Override
    public abstract void onRecycle();
}
