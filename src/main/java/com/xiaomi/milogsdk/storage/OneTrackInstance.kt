/*
 * Builds one shared analytics tracker the first time the object is used, from MiLogUploader's
 * application. It runs in SDK mode with a fixed channel and a custom privacy policy that is marked
 * accepted at once.
 */
package com.xiaomi.milogsdk.storage

import com.xiaomi.milogsdk.MiLogUploader
import com.xiaomi.onetrack.Configuration
import com.xiaomi.onetrack.OneTrack

object OneTrackInstance {
    @JvmField
    val tracker: OneTrack

    init {
        val application = MiLogUploader.application
        val builder = Configuration.Builder()
        builder.setAppId("YOUR_ONETRACK_APP_ID")
        builder.setMode(OneTrack.Mode.SDK)
        builder.setChannel("appstore")
        builder.setUseCustomPrivacyPolicy(true)
        val oneTrack = OneTrack.createInstance(
            application,
            builder.build()
        )
        tracker = oneTrack
        tracker.setCustomPrivacyPolicyAccepted(true)
    }
}
