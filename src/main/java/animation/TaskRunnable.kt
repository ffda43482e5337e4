/*
 * Runs one of fifteen unrelated jobs on whatever thread executes it, chosen by taskId, after
 * casting target to the type that job expects. A mismatched pair throws ClassCastException. Branch
 * 3 is the heavy path. It moves queued host names out of an AsyncCacheUpdateManager and resolves
 * them over HTTP in batches. It then reports each batch, merges the results into the per-network
 * DNS cache and can persist the IP lists. Branch 4 reloads those persisted IP lists at startup,
 * and the remaining branches are short view, animation or callback calls.
 */
package animation

import android.animation.ValueAnimator
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.u3d.webglhost.minichromium.base.task.DeferredTask
import com.u3d.webglhost.proxy.AdEventListener
import com.xiaomi.httpdns.cache.AsyncCacheUpdateManager
import com.xiaomi.httpdns.cache.DnsCacheManager
import com.xiaomi.httpdns.core.ConfigManager
import com.xiaomi.httpdns.data.InnerConfig
import com.xiaomi.httpdns.data.MiCache
import com.xiaomi.httpdns.data.MiDns
import com.xiaomi.httpdns.data.Parser
import com.xiaomi.httpdns.data.Report
import com.xiaomi.httpdns.db.DBManager
import com.xiaomi.httpdns.net.LocalLoader
import com.xiaomi.httpdns.net.MiLoader
import com.xiaomi.httpdns.net.NetworkStateManager
import com.xiaomi.httpdns.net.OkHttpFactory
import com.xiaomi.httpdns.net.Url
import com.xiaomi.httpdns.report.ReportManager
import com.xiaomi.httpdns.utils.StringUtils
import com.xiaomi.milogsdk.processor.PushUploadLogProcessor
import com.xiaomi.minigame.gamebaselib.R
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.CustomizeLoadingFeature
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.CustomizeLoadingView
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.GameInternalSplashLoading
import com.xiaomi.minigame.gameplatformlib.common.base.ViewState
import com.xiaomi.minigame.gameplatformlib.settings.viewmodel.GamePermissionViewModel

import java.io.IOException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.min

import miuix.animation.ViewTarget
import miuix.appcompat.app.floatingactivity.helper.TabletFloatingActivityHelper
import miuix.popupwidget.internal.widget.ArrowPopupView
import miuix.recyclerview.tool.MiMotionRecyclerViewHelper
import miuix.util.HapticFeedbackCompat

import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

/**
 * target is held until run() finishes. Every branch reads it only through a cast, so the caller
 * must pair each taskId with an object of the matching type.
 */
class TaskRunnable(val target: Any, val taskId: Int) : Runnable {
    override fun run() {
        // Any taskId outside 0 to 14, including negative values, falls to the else branch, which
        // treats target as a CustomizeLoadingView.
        when (taskId) {
            0 -> (target as DeferredTask).runDeferred()
            1 -> {
                val permissionViewModel = this.target as GamePermissionViewModel
                val installedGames = GameDownloadInstallManager.getInstance().getInstalledGameList()
                // A non-null but empty list still yields a success state. Only a null result
                // produces error code 2003.
                if (installedGames != null) {
                    permissionViewModel.setState(ViewState.success(installedGames))
                } else {
                    permissionViewModel.setState(ViewState.error(2003, "Get installed game list error, result is null"))
                }
            }
            2 -> AdEventListener.notifyListener(this.target as AdEventListener)
            3 -> {
                val cacheUpdateManager = this.target as AsyncCacheUpdateManager
                val ongoingHosts = cacheUpdateManager.ongoingHosts
                // ongoingHosts is emptied before pendingHosts is copied in and cleared. Hosts
                // queued after this point land in pendingHosts and wait for a later run.
                ongoingHosts.clear()
                val pendingHosts = cacheUpdateManager.pendingHosts
                ongoingHosts.addAll(pendingHosts)
                pendingHosts.clear()
                Objects.toString(ongoingHosts)
                // With nothing to resolve, only the updating flag is reset, and LocalLoader is not
                // called.
                if (ongoingHosts.isEmpty()) {
                    cacheUpdateManager.isUpdating.set(false)
                } else {
                    // Duplicates are dropped while first-seen order is kept, so [a, b, a] becomes
                    // [a, b].
                    val arrayList = ArrayList<String>()
                    for (next in ongoingHosts) {
                        if (!arrayList.contains(next)) {
                            arrayList.add(next)
                        }
                    }
                    val miLoader = MiLoader.Holder.INSTANCE
                    val networkStateManager = NetworkStateManager.Holder.INSTANCE
                    // The IP type is read before updateNetworkState() runs below, so the query
                    // uses the type known before that refresh.
                    val ipType = networkStateManager.getIpType()
                    val validHosts = StringUtils.filterHosts(arrayList)
                    if (!validHosts.isEmpty()) {
                        networkStateManager.updateNetworkState()
                        // Hosts are resolved in batches of at most 5 per request
                        val chunks = ArrayList<List<String?>>()
                        var chunkStart = 0
                        while (chunkStart < validHosts.size) {
                            // Example with 12 hosts: the batches are [0,5), [5,10) and [10,12).
                            // min() keeps the last end index within the list size.
                            chunks.add(validHosts.subList(chunkStart, min(chunkStart + 5, validHosts.size)))
                            chunkStart += 5
                        }
                        for (chunk in chunks) {
                            val hosts = chunk.toTypedArray()
                            // Start time for this batch, used later for report.costTime.
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val query = miLoader.buildQuery(ipType, hosts)
                            val client = OkHttpFactory.getClient()
                            val url = Url.baseUrl('\u0001') + query
                            var response: Response? = null
                            var responseText: String? = null
                            try {
                                // execute() is a blocking OkHttp call, so this branch must not run
                                // on Android's main thread.
                                response = client.newCall(Request.Builder().url(url).get().build()).execute()
                                // Only a 200 response body is read. Any other status leaves
                                // responseText null, and the batch is skipped without a report or
                                // cache update.
                                if (response!!.code == 200) {
                                    responseText = response.body?.string()
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (throwable: Throwable) {
                                if (response != null) {
                                    try {
                                        response.close()
                                    } catch (closeError: Throwable) {
                                        closeError.printStackTrace()
                                    }
                                }
                                throw throwable
                            }
                            // The response is closed after the body string has already been read.
                            try {
                                response?.close()
                            } catch (closeError: Throwable) {
                                closeError.printStackTrace()
                            }
                            SystemClock.elapsedRealtime()
                            if (responseText != null) {
                                // Element 0 of the parsed result is taken as the list of resolved
                                // entries. It can be null or empty.
                                val dnsList = Parser.parseDnsResponse(responseText)[0] as List<MiDns>?
                                var isSuccess = false
                                if (dnsList != null && !dnsList.isEmpty()) {
                                    isSuccess = true
                                }
                                // Hosts are joined with a trailing comma, so ["a", "b"] becomes
                                // "a,b,".
                                val sb = StringBuilder()
                                for (host in hosts) {
                                    sb.append(host)
                                    sb.append(",")
                                }
                                val report = Report()
                                report.hosts = sb.toString()
                                report.costTime = SystemClock.elapsedRealtime() - elapsedRealtime
                                report.type = "MiDnsAsync"
                                // A non-empty parse is reported with code 0 and "success". A null
                                // or empty parse uses code 5 with no message.
                                if (isSuccess) {
                                    report.code = 0
                                    report.message = "success"
                                    report.response = responseText
                                    report.url = url
                                } else {
                                    report.code = 5
                                    report.url = url
                                    report.response = responseText
                                }
                                val currentNetwork = NetworkStateManager.Holder.INSTANCE
                                report.network = currentNetwork.networkName
                                ReportManager.getInstance().submit(report)
                                val dnsCacheManager = DnsCacheManager.Holder.INSTANCE
                                val networkKey = currentNetwork.networkKey
                                // Results are merged into the existing map for the current network
                                // key, or into a new map if none exists. Invalid or null entries
                                // are skipped, and a later entry for the same host overwrites an
                                // earlier one.
                                if (dnsList != null && !dnsList.isEmpty()) {
                                    val map =
                                        dnsCacheManager.dnsCache[networkKey] as ConcurrentHashMap<String, MiDns>?
                                    val concurrentHashMap =
                                        map ?: ConcurrentHashMap()
                                    val iterator = dnsList.iterator()
                                    while (iterator.hasNext()) {
                                        val dns = iterator.next()
                                        if (dns != null && !dns.isInvalid()) {
                                            concurrentHashMap[dns.host] = dns
                                        }
                                    }
                                    // The map is written back so that a newly created map also
                                    // gets stored under the key.
                                    dnsCacheManager.dnsCache[networkKey] = concurrentHashMap
                                }
                                val dbManager = DBManager.Holder.INSTANCE
                                // Persistence happens only when the parse produced entries and the
                                // config enables it.
                                if (dnsList != null && !dnsList.isEmpty() &&
                                    ConfigManager.Holder.INSTANCE.config.isPersistEnabled()
                                ) {
                                    val hashMap = HashMap<String, String>()
                                    for (dns in dnsList) {
                                        val ipArray = dns.getIps()
                                        if (ipArray.size > 0) {
                                            val stringBuilder = StringBuilder()
                                            for (index in ipArray.indices) {
                                                if (ipArray.size - 1 == index) {
                                                    stringBuilder.append(ipArray[index])
                                                } else {
                                                    stringBuilder.append(ipArray[index])
                                                    stringBuilder.append(",")
                                                }
                                            }
                                            hashMap[dns.host] = stringBuilder.toString()
                                        }
                                    }
                                    val mmkv = dbManager.mmkv
                                    if (hashMap.isNotEmpty() && mmkv != null) {
                                        // A failing write is swallowed. Entries not yet written
                                        // when it fails are not stored.
                                        try {
                                            for ((key, value) in hashMap.entries) {
                                                mmkv.i(
                                                    key,
                                                    value
                                                )
                                            }
                                        } catch (unused: Throwable) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The deduplicated host list is handed to LocalLoader after all batches,
                    // whatever their network outcome. Clearing ongoingHosts and resetting the flag
                    // then allow a new update to start.
                    LocalLoader.loadHosts(arrayList)
                    ongoingHosts.clear()
                    cacheUpdateManager.isUpdating.set(false)
                }
            }
            4 -> {
                val dBManager = this.target as DBManager
                val config = ConfigManager.Holder.INSTANCE.config
                val hostList = config.options.getPersistentCoreHosts()
                // With no configured persistent hosts, the branch does nothing.
                if (!hostList.isEmpty()) {
                    // The previous access time is read before the store can be cleared below.
                    InnerConfig.accessSdkTime = dBManager.mmkv.getLong("access_sdk_time", 0L)
                    // When the cache is not valid, the store is wiped and a fresh time is stamped
                    // without restoring any entries into memory.
                    if (!config.isCacheValid()) {
                        val mmkv = dBManager.mmkv
                        if (mmkv != null) {
                            try {
                                mmkv.clearAll()
                            } catch (e: Throwable) {
                            }
                        }
                        // elapsedRealtime() counts milliseconds since boot, so the stored stamp
                        // uses that clock.
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        if (!TextUtils.isEmpty("access_sdk_time")) {
                            val timeStore = dBManager.mmkv
                            if (timeStore != null) {
                                try {
                                    timeStore.t(elapsedRealtime, "access_sdk_time")
                                } catch (e: Throwable) {
                                }
                            }
                        }
                    } else {
                        for (host in hostList) {
                            val string = dBManager.mmkv.getString(host, "")
                            if (!TextUtils.isEmpty(string)) {
                                val ips = string!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                                val dnsCacheManager = DnsCacheManager.Holder.INSTANCE
                                if (ips.isNotEmpty()) {
                                    dnsCacheManager.persistentCache.put(host, MiCache(host, ips))
                                }
                            }
                        }
                        // The store is emptied after the restore, so the restored IPs then live
                        // only in persistentCache until the next persisting write.
                        val mmkv = dBManager.mmkv
                        if (mmkv != null) {
                            try {
                                mmkv.clearAll()
                            } catch (e: Throwable) {
                            }
                        }
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        if (!TextUtils.isEmpty("access_sdk_time")) {
                            val timeStore = dBManager.mmkv
                            if (timeStore != null) {
                                try {
                                    timeStore.t(elapsedRealtime, "access_sdk_time")
                                } catch (e: Throwable) {
                                }
                            }
                        }
                        // Only the configured persistent hosts are passed to LocalLoader, not
                        // every stored key.
                        LocalLoader.loadHosts(hostList)
                    }
                }
            }
            5 -> ViewTarget.a(this.target as ViewTarget)
            6 -> {
                val tabletFloatingActivityHelper = this.target as TabletFloatingActivityHelper
                tabletFloatingActivityHelper.f.setOnTouchListener(
                    miuix.appcompat.app.floatingactivity.helper.a_2(
                        tabletFloatingActivityHelper,
                        1
                    )
                )
            }
            7 -> {
                val arrowPopupView = this.target as ArrowPopupView
                arrowPopupView.c()
            }
            8 -> {
                val itemAnimator = (this.target as RecyclerView).itemAnimator
                // The RecyclerView may have no item animator, in which case nothing happens.
                if (itemAnimator != null) {
                    itemAnimator.endAnimations()
                }
            }
            9 -> (this.target as AnimatedVectorDrawable).stop()
            10 -> (this.target as MiMotionRecyclerViewHelper).d = false
            11 -> (this.target as HapticFeedbackCompat).a(201)
            12 -> (this.target as PushUploadLogProcessor).run()
            13 -> {
                val commonTitleBar = this.target as com.xiaomi.minigame.gamebaselib.views.CommonTitleBar
                val width = commonTitleBar.backView.width
                val width2 = commonTitleBar.rightArea.width
                // The wider of the back view and the right area sets both margins, which centres
                // the title. For example, with back 48 and right 96, max is 96, so marginStart is
                // 48 and marginEnd is 0, leaving 96 on each side.
                val max = Math.max(width, width2)
                val layoutParams =
                    commonTitleBar.titleView.layoutParams as ConstraintLayout.LayoutParams
                // The title is constrained between the back icon and the right area before the
                // balancing margins are applied.
                layoutParams.startToEnd = R.id.iv_back
                layoutParams.endToStart = R.id.ll_right_area
                layoutParams.setMarginStart(max - width)
                layoutParams.setMarginEnd(max - width2)
                // Setting layoutParams again makes the changed constraints and margins take
                // effect.
                commonTitleBar.titleView.layoutParams = layoutParams
            }
            14 -> {
                val customizeLoadingFeature = this.target as CustomizeLoadingFeature
                // The root view may be null. The as? cast yields null for a missing or
                // non-ViewGroup frame, so the branch ends quietly.
                val rootView = GameResourceManager.getInstance().getGameRootView()
                val viewGroup =
                    rootView?.findViewById<View?>(com.xiaomi.minigame.gamefeaturelib.R.id.game_loading_frame_layout) as? ViewGroup
                if (viewGroup != null) {
                    val findViewById =
                        viewGroup.findViewById<View?>(com.xiaomi.minigame.gamefeaturelib.R.id.game_customize_loading_layout)
                    // The layout is removed, and GameInternalSplashLoading(false) is posted on
                    // EventBus, only when the layout is still present. Later runs after removal do
                    // nothing.
                    if (findViewById != null) {
                        viewGroup.removeView(findViewById)
                        EventBus.getDefault().post(GameInternalSplashLoading(false))
                    }
                }
            }
            else -> {
                val customizeLoadingView = this.target as CustomizeLoadingView
                // The animator is created only once, going from 0 to 100 over 4000 ms. Its update
                // listener is attached only at creation.
                if (customizeLoadingView.progressAnimator == null) {
                    val valueAnimatorOfInt = ValueAnimator.ofInt(0, 100)
                    customizeLoadingView.progressAnimator = valueAnimatorOfInt
                    valueAnimatorOfInt.setDuration(4000L)
                    valueAnimatorOfInt.addUpdateListener(
                        com.google.android.material.motion.ViewAnimatorUpdateListener(customizeLoadingView, 6)
                    )
                }
                // Cancelling before start() restarts the progress from 0 on every run, even if an
                // earlier run is still animating.
                customizeLoadingView.progressAnimator.cancel()
                customizeLoadingView.progressAnimator.start()
            }
        }
    }
}
