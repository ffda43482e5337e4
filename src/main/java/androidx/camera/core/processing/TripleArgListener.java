package androidx.camera.core.processing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.core.os.CancellationSignal;
import androidx.preference.Preference;

import com.u3d.webglhost.video.VideoSettingsTask;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingsHelper;
import com.xiaomi.minigame.gameplatformlib.settings.manager.MsgSettingReqManager;
import com.xiaomi.minigame.gameplatformlib.settings.model.PreferenceData;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.GameNotificationFragment;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.adapter.MenuBarDialogAdapter;

/**
 * One class serves four listener interfaces. What a, b and c hold depends on which callback an
 * instance is registered for, and each method casts them to its own types.
 */
public final class TripleArgListener implements SurfaceRequest.TransformationInfoListener, CancellationSignal.OnCancelListener,
        Preference.OnPreferenceChangeListener, MenuBarDialogAdapter.OnItemClickListener {
    
    public final Object a, b, c;

    public TripleArgListener(Object first, Object second, Object third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }

    @Override
    public void onCancel() {
        // The transition library's cancel listener: the given cancel action, or else cancelling the
        // transition (then reporting it complete). Transition.cancel() is protected in the transition
        // version of this build, and nothing in the app builds this form without a cancel action.
        Runnable cancelRunnable = (Runnable)this.a;
        if (cancelRunnable == null) {
            throw new IllegalStateException("Transition.cancel() is protected in this transition version: " + this.b);
        }
        cancelRunnable.run();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Assumes a two-state preference whose new value is a Boolean.
        Boolean isChecked = (Boolean)newValue;
        final GameNotificationFragment fragment = (GameNotificationFragment)this.a;
        final PreferenceData data = (PreferenceData)this.b;
        Context context = (Context)this.c;
        int n = GameNotificationFragment.DEFAULT_VALUE;
        // A non-numeric template id is caught below. In that case nothing is saved or sent, and
        // the change is rejected.
        String msgTemplateID = data.templateId.trim();
        try {
            int parseInt = Integer.parseInt(msgTemplateID);
            int switchValue = isChecked ? 1 : 0;
            // Saved locally before the remote update, so local state changes even if that request
            // fails.
            SettingsHelper.saveSwitchState(context, switchValue, fragment.pkgName, data.key);
            MsgSettingReqManager reqManager = fragment.reqManager;
            String pkgName = fragment.pkgName;
            reqManager.getClass();
            // An empty package name skips only the remote update; the local save and the task
            // below still run.
            if (!TextUtils.isEmpty(pkgName)) {
                reqManager.runTask(new VideoSettingsTask(parseInt, reqManager, pkgName, switchValue, 1));
            }
            // Kind 15 writes the system setting and reports the change on the IO executor.
            Executors.io().execute(new PayloadRunnable(fragment, 15, data, isChecked));
            // Returning true lets the preference keep the new value.
            return true;
        } catch (NumberFormatException e) {
            Log.e("GameNotificationFragment", "parse int error, msgTemplateID not a number, msgTemplateID is " + msgTemplateID, e);
            // False, so the switch keeps its old state since nothing was saved.
            return false;
        }
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo info) {
        SurfaceProcessorNode.b((SurfaceOutput)this.a, (SettableSurface)this.b, (SettableSurface)this.c, info);
    }
}
