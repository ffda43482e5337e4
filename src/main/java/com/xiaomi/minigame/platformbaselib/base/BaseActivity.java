/*
 * Base for activities that fixes the order of creation and teardown. onCreate runs in this order:
 * optional full screen, EventBus registration, preInit, initViews (which calls createContentView
 * and then setContentView), and finally init. Teardown goes through readyToRecycle. onPause and
 * onStop call it once the activity is leaving, and onDestroy always calls it. It clears the
 * main-thread handler on every call, but it unregisters from EventBus and runs onRecycle only once
 * per onCreate. Permission results are passed to the shared PermissionUtils instance.
 */
package com.xiaomi.minigame.platformbaselib.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.utils.FullScreenUtils;
import com.xiaomi.minigame.gamebaselib.utils.PermissionUtils;

import miuix.appcompat.app.AppCompatActivity;
import miuix.appcompat.app.LayoutUiModeHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Bound to the main looper. Every queued callback and message is removed in readyToRecycle, so
     * work posted through it does not run after teardown.
     */
    private final Handler uiHandler;
    protected boolean hasFinish = false;

    /**
     * Guards readyToRecycle so that unregistering and onRecycle happen once. It is reset in
     * onCreate.
     */
    private boolean hasRecycle = false;


    public BaseActivity (){
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 不支持全屏
     * @return false 不设置全屏
     */
    public boolean needFullScreen() {
        return false;
    }

    @Override
    public void finish() {
        // Set before super.finish so that later lifecycle checks already see the activity as
        // leaving.
        this.hasFinish = true;
        super.finish();
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * 初始化
     */
    public void preInit(@Nullable Bundle savedInstanceState) {}

    /**
     * 创建view
     */
    public abstract View createContentView();

    /**
     * 初始化data数据
     */
    public abstract void init(Bundle savedInstanceState);

    /**
     * 初始化view
     */
    public void initViews() {
        View contentView = createContentView();
        setContentView(contentView);
    }

    /**
     * 回收资源
     */
    public abstract void onRecycle();


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied right after super.onCreate, before any content view is set.
        if(this.needFullScreen()) FullScreenUtils.setFullScreen(this);
        hasFinish = false;
        hasRecycle = false;
        // Registration errors are swallowed. EventBus throws for a subscriber with no @Subscribe
        // methods, so subclasses without handlers still start.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        // init runs after initViews, so data setup can rely on the content view already being in
        // place.
        preInit(savedInstanceState);
        //设置亮色和暗色
        LayoutUiModeHelper.a(this);

        initViews();
        init(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        //设置亮色和暗色
        LayoutUiModeHelper.a(this);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // When the activity is only paused and is not leaving, for example because another
        // activity covers it, nothing is released here.
        if (hasFinish || isFinishing() || isDestroyed()) {
            readyToRecycle();
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        if (hasFinish || isFinishing() || isDestroyed()) {
            readyToRecycle();
        }
    }


    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called unconditionally, which covers activities destroyed without onPause or onStop
        // seeing them as finishing.
        readyToRecycle();
    }

    public final void readyToRecycle() {
        // Runs on every call, even repeated ones, because it comes before the once-only guard.
        getUiHandler().removeCallbacksAndMessages(null);
        if (hasRecycle) {
            return;
        }
        hasRecycle = true;

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

        onRecycle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, int deviceId) {
        // Results go only to PermissionUtils; the superclass handler is not called.
        PermissionUtils.getInstance().handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutUiModeHelper.a(this);
    }
}
