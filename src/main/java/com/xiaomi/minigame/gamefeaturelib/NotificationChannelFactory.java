package com.xiaomi.minigame.gamefeaturelib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification channels of game features: "default" and "audio" (background audio of a
 * game), created on first use with their names from the resources.
 */
public class NotificationChannelFactory {
    public static final String CHANNEL_DEFAULT = "default";
    public static final String CHANNEL_AUDIO = "audio";

    /**
     * Creates the channel if needed and returns its id for a notification.
     */
    public static String getChannelId(Context context, String channel) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null && manager.getNotificationChannel(channel) == null) {
            boolean audio = CHANNEL_AUDIO.equals(channel);
            String name = context.getString(audio ? R.string.features_notification_channel_audio
                    : R.string.features_notification_channel_default);
            manager.createNotificationChannel(new NotificationChannel(channel, name,
                    audio ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT));
        }
        return channel;
    }
}
