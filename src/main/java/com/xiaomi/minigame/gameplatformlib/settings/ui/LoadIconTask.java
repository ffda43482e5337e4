package com.xiaomi.minigame.gameplatformlib.settings.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;

import java.lang.ref.WeakReference;

/**
 * Reads a game icon from its uri off the main thread and sets it on the preference, while the
 * activity still lives. The activity is held weakly so a slow read does not keep it alive.
 */
public class LoadIconTask extends AsyncTask<Uri, Void, Drawable> {
    public final WeakReference<Activity> activityRef;
    public final Preference preference;

    public LoadIconTask(Activity activity, Preference preference) {
        this.activityRef = new WeakReference<>(activity);
        this.preference = preference;
    }

    @Override
    protected Drawable doInBackground(Uri... uris) {
        Activity activity = activityRef.get();
        if (activity == null || uris == null || uris.length == 0 || isCancelled()) {
            return null;
        }
        Bitmap bitmap = IconUtils.getIconBitmap(activity, uris[0]);
        return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (drawable != null && ActivityUtils.isActivityAvailable(activityRef.get())) {
            preference.setIcon(drawable);
        }
    }
}
