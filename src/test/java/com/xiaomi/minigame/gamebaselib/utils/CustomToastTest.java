/*
 * Calls CustomToast.show with each display type and checks where the message ends up. For the
 * system type that is ShadowToast; for window types it is the view list that
 * ShadowWindowManagerImpl keeps; otherwise it is the last child of the activity's decor view.
 * setUp initializes ApplicationPlatform with the test application and clears ShadowToast, so the
 * zero-toast assertions count only this test's toasts. The helpers textOf and windowViews read the
 * message back from whichever view the toast used.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.minigame.gamebaselib.R;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;

/**
 * Each display strategy of CustomToast shows the text: system Toast, a window of the application's
 * WindowManager, the foreground activity's window, and the activity's decor view.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Runs before each test, so the activity built in the activity test is created after this
        // init.
        ApplicationPlatform.getInstance().init(application);
        // Without this reset, a toast shown earlier would make shownToastCount() non-zero and
        // break the later equality checks.
        ShadowToast.reset();
    }

    private static String textOf(View toastView) {
        // A view without R.id.tv_toast_message gives null here, so getText throws a
        // NullPointerException instead of the assertion failing.
        return ((TextView) toastView.findViewById(R.id.tv_toast_message)).getText().toString();
    }

    private List<View> windowViews(WindowManager windowManager) {
        // The tests treat the last element of this list as the view that show has just added.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void systemStrategyShowsAToast() {
        CustomToast.show(application, "hello system", Toast.LENGTH_SHORT, CustomToast.Type.SYSTEM);
        // This only matches a toast whose custom view has that TextView holding this text, so a
        // plain text toast would fail.
        assertTrue(ShadowToast.showedCustomToast("hello system", R.id.tv_toast_message));
    }

    @Test
    public void windowManagerStrategyAddsAWindowAndRemovesItWhenDue() {
        // Allows overlay drawing for this test; the activity test turns it off again to reach the
        // decor-view path.
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // The size is counted before show so the check does not depend on windows that already
        // exist: for example 0 before and 1 after.
        int before = windowViews(windowManager).size();

        CustomToast.show(application, "hello window", Toast.LENGTH_SHORT, CustomToast.Type.WINDOW_MANAGER);
        List<View> views = windowViews(windowManager);
        assertEquals(before + 1, views.size());
        View toastView = views.get(views.size() - 1);
        assertEquals("hello window", textOf(toastView));
        // The window strategy must not also raise a system toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Moves the main looper's clock 2000 ms ahead, which is the length of a short toast, so
        // the removal that is due by then runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(windowViews(windowManager).contains(toastView));
    }

    @Test
    public void activityStrategyUsesTheActivityWindowOrItsDecorView() {
        // The foreground activity comes from the records that the program's init starts keeping.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Notifications stay disabled for the rest of this test; the final assertion checks that
        // no system toast was shown either way.
        shadowOf(application.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The device reports this app's process in the foreground while its activity is shown.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                application.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // This replaces the shadow's process list, so this foreground entry is the only process
        // that is reported.
        shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(List.of(process));

        // With the overlay permission the toast goes into a window of the activity's WindowManager.
        ShadowSettings.setCanDrawOverlays(true);
        CustomToast.show(application, "hello activity", Toast.LENGTH_SHORT, CustomToast.Type.ACTIVITY);
        // This reads the activity's own WindowManager, not the application's, so a window added
        // through the application would not be found.
        List<View> views = windowViews(activity.getWindowManager());
        View windowToast = views.get(views.size() - 1);
        assertEquals("hello activity", textOf(windowToast));
        // FLAG_LAYOUT_IN_SCREEN on the view's WindowManager.LayoutParams shows that the view went
        // in as a window, not as a child of the layout.
        assertTrue((((WindowManager.LayoutParams) windowToast.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0);

        // Without it, AUTO falls through to the activity's decor view.
        ShadowSettings.setCanDrawOverlays(false);
        CustomToast.show(application, "hello decor", Toast.LENGTH_SHORT, CustomToast.Type.AUTO);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The newest child of the decor view is taken as the toast, because show appends it last.
        View decorToast = decor.getChildAt(decor.getChildCount() - 1);
        assertNotNull(decorToast.findViewById(R.id.tv_toast_message));
        assertEquals("hello decor", textOf(decorToast));
        // Neither of the two show calls in this test may fall back to a system toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
