/*
 * Shows a privacy consent screen and reports the user's choice to PrivacyGrantBus. onCreate reads
 * the grant state and the stored update text from PrivacyGrantManager. An agreed state finishes at
 * once. An UPDATE state with usable text shows a modal dialog, and any other state inflates a full
 * screen with the app icon, label, a permission list and a privacy link. Each button path and the
 * early agree path finish the activity and then call handleCallback with whether state ended as
 * AGREE, so the agree handlers must set state before that call.
 */
package com.xiaomi.minigame.gamebaselib.cta;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.PermissionConstant;
import com.xiaomi.minigame.gamebaselib.bean.PrivacyGrantUpdateResponse;
import com.xiaomi.minigame.gamebaselib.bean.PrivacyGrantUpdateTranslation;
import com.xiaomi.minigame.gamebaselib.cta.utils.PrivacyUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.android.MIUIUtils;

import miuix.appcompat.R;
import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PrivacyGrantActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyGrantActivity";
    /**
     * Starts as the manager's state, may be downgraded from UPDATE to IDEA in onCreate, and
     * becomes AGREE only through handleAgreeAction; its value when the screen closes decides
     * onAgree versus onCancel.
     */
    private PrivacyGrantState state;
    private AlertDialog dialog;
    /**
     * HTML pop-up text for the update dialog; stays null when the stored info fails to parse or
     * has no local translation.
     */
    private String updateInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = PrivacyGrantManager.getInstance().getPrivacyGrantState();
        String localUpdateInfo = PrivacyGrantManager.getInstance().getPrivacyGrantUpdateInfo();
        // Any parse failure is swallowed and leaves updateInfo null, which the check below turns
        // into the full-screen branch.
        try {
            PrivacyGrantUpdateTranslation translation = PrivacyGrantUpdateResponse.parse(localUpdateInfo).getLocalTranslation();
            if (translation != null) {
                updateInfo = translation.getPopText();
            }
        } catch (Exception e) {
        }
        // An update with no text to show is treated as IDEA, so it gets the full screen instead of
        // a dialog with an empty body.
        if (state == PrivacyGrantState.UPDATE && TextUtils.isEmpty(updateInfo)) {
            state = PrivacyGrantState.IDEA;
        }
        // Nothing to ask: the activity closes and reports agreement at once, because the
        // comparison is true here, so waiting callbacks are not left pending.
        if (state == PrivacyGrantState.AGREE) {
            finish();
            PrivacyGrantBus.getInstance().handleCallback(state == PrivacyGrantState.AGREE);
            return;
        }
        if (state == PrivacyGrantState.UPDATE) {
            showCustomPrivacyGrantUpdate();
        } else {
            showCustomPrivacyGrantWhole();
        }
        // back presses are swallowed while the grant is pending
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });
    }

    private void handleCancelAction() {
    }

    /**
     * Sets the local state before the manager records the grant; the finish paths read state
     * afterward to pick the callback result.
     */
    private void handleAgreeAction() {
        state = PrivacyGrantState.AGREE;
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
    }

    /**
     * Builds the dialog only once and reuses it, so a later call only shows it again. In this
     * branch the dismiss listener is the one place that finishes the activity and reports.
     */
    private void showCustomPrivacyGrantUpdate() {
        if (dialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialog_Theme_DayNight);
            dialogBuilder.I(com.xiaomi.minigame.gamebaselib.R.string.title_agree_privacy_update);
            // The update text is parsed as HTML in legacy mode; when reached from onCreate,
            // updateInfo is non-empty here, so the empty check is only a guard.
            dialogBuilder.p(TextUtils.isEmpty(updateInfo) ? "" : Html.fromHtml(updateInfo, Html.FROM_HTML_MODE_LEGACY));
            dialogBuilder.t(com.xiaomi.minigame.gamebaselib.R.string.btn_exit,
                    (dialogInterface, which) -> updateCancelClicked(dialogInterface, which));
            dialogBuilder.C(com.xiaomi.minigame.gamebaselib.R.string.btn_agree,
                    (dialogInterface, which) -> updateAgreeClicked(dialogInterface, which));
            dialogBuilder.d(false);
            dialog = dialogBuilder.b();
            // The movement method is attached on show, after the dialog's views exist, and only
            // when the returned view is non-null, so links in the HTML can be tapped.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (dialog.g() != null) {
                        dialog.g().setMovementMethod(new LinkMovementMethod());
                    }
                }
            });
            // Fires for both buttons: state is AGREE only if the agree button ran
            // handleAgreeAction first, so the callback gets true; exit leaves the starting state
            // and reports false.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                    PrivacyGrantBus.getInstance().handleCallback(state == PrivacyGrantState.AGREE);
                }
            });
        }
        // Keeps a repeated call from showing the same dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The theme is applied before setContentView so the inflated layout uses it.
     */
    private void showCustomPrivacyGrantWhole() {
        setTheme(R.style.Theme_DayNight_Navigation);
        setContentView(com.xiaomi.minigame.gamebaselib.R.layout.activity_privacy_grant);

        // Appending an empty string turns the loaded CharSequence label into a String.
        String cta_pkg_label = getApplicationInfo().loadLabel(getPackageManager()) + "";
        String main_purpose = getString(com.xiaomi.minigame.gamebaselib.R.string.all_purpose) + "";

        ((ImageView) findViewById(com.xiaomi.minigame.gamebaselib.R.id.cta_pkg_icon)).setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        ((TextView) findViewById(com.xiaomi.minigame.gamebaselib.R.id.cta_pkg_label)).setText(cta_pkg_label);
        ((TextView) findViewById(com.xiaomi.minigame.gamebaselib.R.id.main_purpose)).setText(main_purpose);

        RecyclerView recyclerView = findViewById(com.xiaomi.minigame.gamebaselib.R.id.cta_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new CustomPermDescAdapter();
        recyclerView.setAdapter(adapter);

        // The privacy URI, with its parameters filled in by PrivacyUtils, is formatted into the
        // declaration string and rendered as HTML; LinkMovementMethod makes its links clickable.
        TextView systemFlow = findViewById(com.xiaomi.minigame.gamebaselib.R.id.double_link);
        systemFlow.setText(Html.fromHtml(getString(com.xiaomi.minigame.gamebaselib.R.string.system_permission_declare_double_link,
                PrivacyUtils.fillURLParams(PrivacyUtils.URI_PRIVACY))));
        systemFlow.setMovementMethod(LinkMovementMethod.getInstance());
        // The full screen has no dismiss listener, so these handlers finish and report directly.
        findViewById(com.xiaomi.minigame.gamebaselib.R.id.cta_negative).setOnClickListener(view -> wholeCancelClicked(view));
        findViewById(com.xiaomi.minigame.gamebaselib.R.id.cta_positive).setOnClickListener(view -> wholeAgreeClicked(view));
    }

    private void updateCancelClicked(DialogInterface dialog, int which) {
        handleCancelAction();
        dialog.dismiss();
    }

    /**
     * Dismissing fires the dismiss listener, which finishes and reports; state must be set first
     * or the listener would report false.
     */
    private void updateAgreeClicked(DialogInterface dialog, int which) {
        handleAgreeAction();
        dialog.dismiss();
    }

    private void wholeCancelClicked(View view) {
        handleCancelAction();
        finish();
        PrivacyGrantBus.getInstance().handleCallback(state == PrivacyGrantState.AGREE);
    }

    /**
     * handleAgreeAction runs before the callback so the comparison below yields true.
     */
    private void wholeAgreeClicked(View view) {
        handleAgreeAction();
        finish();
        PrivacyGrantBus.getInstance().handleCallback(state == PrivacyGrantState.AGREE);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which the platform needs
     * when starting from another context; if startActivity throws, it logs and returns false so
     * the caller can report a cancel.
     */
    public static boolean start(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, PrivacyGrantActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString(), e);
        }
        return false;
    }

    /**
     * Binds one row per permission with an icon, a label and an optional description; descriptions
     * is read at the same index, so it must be at least as long as permissions.
     */
    public class CustomPermDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String[] permissions = new String[0];
        private String[] descriptions = new String[0];

        private static final int TYPE_PERM = 2;

        @Override
        public int getItemCount() {
            // A null or empty permissions array gives zero rows.
            if (permissions != null && permissions.length > 0) {
                return permissions.length;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_PERM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PermHolder holderCast = ((PermHolder) holder);
            String perm = permissions[position];

            // The icon comes from the main table, then the fallback table, then a generic icon.
            if (PermissionConstant.PERMISSION_ICONS.containsKey(perm)) {
                holderCast.icon.setImageResource(PermissionConstant.PERMISSION_ICONS.get(perm));
            } else if (PermissionConstant.FALLBACK_PERMISSION_ICONS.containsKey(perm)) {
                holderCast.icon.setImageResource(PermissionConstant.FALLBACK_PERMISSION_ICONS.get(perm));
            } else {
                holderCast.icon.setImageResource(com.xiaomi.minigame.gamebaselib.R.drawable.perm_other_icon);
            }

            Context context = PrivacyGrantActivity.this;
            // -1 means no string resource was chosen; only a found resource replaces the raw name.
            int labelRes = -1;
            // falls back to the raw permission name when no label is found
            String label = perm;
            if (PermissionConstant.PERMISSION_LABELS.containsKey(perm)) {
                labelRes = PermissionConstant.PERMISSION_LABELS.get(perm);
            } else if (PermissionConstant.EXTRA_PERMISSION_LABELS.containsKey(perm)) {
                // For every extra permission except CHANGE_WIFI_STATE on non-global builds, the
                // resource id is used as is; that one case needs its text rewritten.
                if (MIUIUtils.isGlobalVersion() || !"android.permission.CHANGE_WIFI_STATE".equals(perm)) {
                    labelRes = (PermissionConstant.EXTRA_PERMISSION_LABELS.get(perm));
                } else {
                    label = context.getResources().getString(PermissionConstant.EXTRA_PERMISSION_LABELS.get(perm));
                    // non-global builds call Wi-Fi "WLAN"
                    if (!MIUIUtils.isGlobalVersion()) {
                        // Only the first matching spelling is replaced, checked in the order
                        // Wi-Fi, wifi, WIFI; for example "Change Wi-Fi state" becomes "Change WLAN
                        // state".
                        if (label.contains("Wi-Fi")) {
                            label = label.replace("Wi-Fi", "WLAN");
                        } else if (label.contains("wifi")) {
                            label = label.replace("wifi", "wlan");
                        } else if (label.contains("WIFI")) {
                            label = label.replace("WIFI", "WLAN");
                        }
                    }
                }
            } else {
                // For a permission in neither table, PackageManager supplies its group, and the
                // label comes from PERMISSION_LABELS for that group name or else from the group's
                // descriptionRes. If a lookup throws NameNotFoundException, labelRes stays -1 and
                // the raw permission name is shown.
                PermissionInfo permissionInfo;
                PermissionGroupInfo permissionGroupInfo;
                try {
                    permissionInfo = context.getPackageManager()
                            .getPermissionInfo(perm, 0);
                    permissionGroupInfo = context.getPackageManager()
                            .getPermissionGroupInfo(permissionInfo.group, 0);
                    if (PermissionConstant.PERMISSION_LABELS.containsKey(permissionGroupInfo.name)) {
                        labelRes = PermissionConstant.PERMISSION_LABELS.get(permissionGroupInfo.name);
                    } else {
                        labelRes = permissionGroupInfo.descriptionRes;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (labelRes != -1) {
                label = context.getResources().getString(labelRes);
            }
            holderCast.title.setText(label);
            // The summary text is set only when a description exists for this position.
            if (!TextUtils.isEmpty(descriptions[position])) {
                holderCast.summary.setText(descriptions[position]);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new PermHolder(LayoutInflater.from(PrivacyGrantActivity.this).inflate(com.xiaomi.minigame.gamebaselib.R.layout.item_permission_delcare, parent, false));
        }
    }

    /**
     * Caches the three row views so binding does not search the layout each time.
     */
    public static class PermHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView summary;

        public PermHolder(View view) {
            super(view);
            icon = view.findViewById(com.xiaomi.minigame.gamebaselib.R.id.icon);
            title = view.findViewById(com.xiaomi.minigame.gamebaselib.R.id.title);
            summary = view.findViewById(com.xiaomi.minigame.gamebaselib.R.id.summary);
        }
    }
}
