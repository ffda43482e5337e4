package com.xiaomi.gamecenter.sdk.vcctrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.sdk.ResourceUtil;
import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.account.LoginErrEscapeListener;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;

/**
 * The guides the SDK shows over the foreground activity when the game service can't serve it: a sign-in the
 * service failed, a connection it refused, or a service that is missing or too old. Each runs on the main
 * thread; its layout (found by name) holds tv_title, tv_info, btn_left and btn_right.
 */
public class GuideController {

    /** After a failed sign-in: the user closes the guide or leaves the game; without a screen, it closes. */
    public static void showLoginErrEscapeGuide(final LoginErrEscapeListener listener) {
        AppExecutors.getInstance().mainIO().execute(() -> {
            Guide guide = Guide.show(ServiceClient.getForeGroundActivity(), "mio_dialog_login_failure");
            if (guide == null) {
                listener.onClose();
                return;
            }
            guide.setText("tv_title", "failure_dialog_bind_fail_title");
            guide.setText("tv_info", "guide_dialog_content_game_exit");
            guide.setButton("btn_left", "btn_exit_game", listener::onExitGame);
            guide.setButton("btn_right", "btn_ok", listener::onClose);
        });
    }

    /** The connection failed (bindRefused: the service could not even be bound). One guide at a time. */
    public static void showConnectFailGuide(IapFacadeMgr.ConnectCallbackImpl callback, boolean bindRefused) {
        AppExecutors.getInstance().mainIO().execute(() -> {
            if (callback.dialog != null && callback.dialog.isShowing()) {
                return;
            }
            Guide guide = Guide.show(ServiceClient.getForeGroundActivity(), "mio_dialog_login_failure");
            if (guide == null) {
                return;
            }
            callback.dialog = guide.dialog;
            guide.setText("tv_title", bindRefused ? "failure_dialog_bind_fail_title" : "failure_dialog_unknown_title");
            guide.setText("tv_info", bindRefused ? "failure_dialog_bind_fail_content" : "failure_dialog_unknown_content");
            guide.hide("btn_left");
            guide.setButton("btn_right", "failure_dialog_confirm_button", () -> callback.dialog = null);
        });
    }

    /**
     * Asks for the game service at minVersion or later, for the named feature. Leaving exits the game; the
     * other button answers a() when the service is there now, else opens the store for it and answers b().
     */
    public static void showInstallServiceGuide(long minVersion, String feature, ServiceInstalledCallback callback) {
        AppExecutors.getInstance().mainIO().execute(() -> {
            Activity activity = ServiceClient.getForeGroundActivity();
            Guide guide = Guide.show(activity, "mio_dialog_download_service");
            if (guide == null) {
                Logger.e(Logger.DEF_TAG, "install service guide: no screen to show it on");
                return;
            }
            guide.setText("tv_title", "install_gameservice");
            int askId = ResourceUtil.getStringId(activity, "ask_download_service");
            if (askId != 0) {
                guide.setText("tv_info", (CharSequence) activity.getString(askId, feature));
            }
            guide.setButton("btn_left", "btn_exit_game", ServiceClient::finishAllActivities);
            guide.setButton("btn_right", "start_download_service", () -> {
                if (Client.getServiceVersionCode() >= minVersion) {
                    callback.a();
                } else {
                    openServiceInStore(activity);
                    callback.b();
                }
            });
        });
    }

    /** Opens the app store's page of the game service. */
    public static void openServiceInStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + Client.SERVICE_PKGNAME)));
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG, "open store failed: " + e);
        }
    }

    private static final class Guide {
        final Activity activity;
        final Dialog dialog;
        final View view;

        private Guide(Activity activity, Dialog dialog, View view) {
            this.activity = activity;
            this.dialog = dialog;
            this.view = view;
        }

        /** The shown guide, or null without a usable activity, without the layout, or when showing fails. */
        static Guide show(Activity activity, String layoutName) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            int layoutId = ResourceUtil.getLayoutId(activity, layoutName);
            if (layoutId == 0) {
                Logger.e(Logger.DEF_TAG, "guide layout missing: " + layoutName);
                return null;
            }
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            Dialog dialog = new AlertDialog.Builder(activity).create();
            if (!IapFacadeMgr.ConnectCallbackImpl.safeShow(dialog)) {
                return null;
            }
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return new Guide(activity, dialog, view);
        }

        void setText(String viewId, String stringName) {
            int stringId = ResourceUtil.getStringId(activity, stringName);
            if (stringId != 0) {
                setText(viewId, (CharSequence) activity.getString(stringId));
            }
        }

        void setText(String viewId, CharSequence text) {
            View target = view.findViewById(ResourceUtil.getId(activity, viewId));
            if (target instanceof TextView) {
                ((TextView) target).setText(text);
            }
        }

        void hide(String viewId) {
            View target = view.findViewById(ResourceUtil.getId(activity, viewId));
            if (target != null) {
                target.setVisibility(View.GONE);
            }
        }

        /** The button closes the guide, then runs the action. */
        void setButton(String viewId, String stringName, Runnable action) {
            setText(viewId, stringName);
            View button = view.findViewById(ResourceUtil.getId(activity, viewId));
            if (button != null) {
                button.setOnClickListener(v -> {
                    dialog.dismiss();
                    action.run();
                });
            }
        }
    }
}
