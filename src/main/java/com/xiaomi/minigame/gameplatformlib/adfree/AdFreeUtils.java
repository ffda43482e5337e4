/*
 * Keeps each user's ad-free card in memory and in a named CacheManager cache, and answers card
 * status queries against an estimate of server time. syncServerTime records an offset from the
 * monotonic clock, along with both clocks at that moment. getAdFreeStatus uses the offset to judge
 * expiry, compares both clocks to detect a changed device clock, and starts a background query
 * when the clock is suspect or the last server time is stale. StatusQueryCallback writes the reply
 * back through the same save, remove and sync methods. Card reads and writes share one lock, while
 * the time fields are volatile.
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeStatusResult;
import com.xiaomi.minigame.gamebaselib.adfree.IAdFreeChecker;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFreeUtils implements IAdFreeChecker {
    static final String TAG = "AdFreeUtils";

    /**
     * Ten minutes: how old the last server time may be before a status call triggers a refresh.
     */
    private static final long QUERY_INTERVAL_MS = 10 * 60 * 1000L;
    /** 本地时间与服务器时间偏差容忍阈值，超过视为本地时间不可靠 */
    private static final long CLOCK_SKEW_TOLERANCE_MS = 60 * 1000L;

    /**
     * In-memory copy of cards by fuid; loadCard, saveCard and removeCachedCard keep it in step
     * with the disk cache under the lock.
     */
    public final ConcurrentHashMap<String, AdFreeModel> cardCache = new ConcurrentHashMap<>();

    /** 过期 toast 是否已展示，内存 + 缓存双存储。key: fuid */
    public final ConcurrentHashMap<String, Boolean> expiredToastShown = new ConcurrentHashMap<>();

    private static final String CACHE_NAME = "ad_free_cache";
    private static final String KEY_PREFIX = "ad_free_card_";
    private static final String EXPIRED_TOAST_SHOWN_PREFIX = "ad_free_expired_toast_shown_";

    public final Object lock = new Object();

    /**
     * Server time from the last successful status query; only StatusQueryCallback sets it, and it
     * stays 0 until then.
     */
    public volatile long serverTime = 0;
    /** 本地时间不可靠标记，由 syncServerTime 清除，getAdFreeStatus 检测到时钟偏差时置位 */
    public volatile boolean clockUnreliable = false;
    // 服务器时间相对 elapsedRealtime 的校准偏移量
    public volatile long serverTimeOffset = 0;
    // 保存校准时的单调/墙钟双基准
    public volatile long elapsedAtSync = 0;
    public volatile long wallClockAtSync = 0;

    /** 查询请求防并发标记 */
    public volatile boolean fetching = false;

    public static volatile AdFreeUtils instance;

    private AdFreeUtils() {
    }

    public static AdFreeUtils getInstance() {
        if (instance == null) {
            synchronized (AdFreeUtils.class) {
                if (instance == null) {
                    instance = new AdFreeUtils();
                }
            }
        }
        return instance;
    }

    static {
        // Runs on class initialization, so the checker is registered only once this class has been
        // loaded, for example by a getInstance call.
        AdFreeManager.adFreeChecker = AdFreeUtils.getInstance();
    }


    /** 读取缓存卡片（内存优先，其次 CacheManager，自动解析为 AdFreeModel） */
    public AdFreeModel loadCard(String fuid) {
        if (TextUtils.isEmpty(fuid)) return null;
        synchronized (lock) {
            AdFreeModel card = cardCache.get(fuid);
            if (card == null) {
                // On a memory miss the disk entry is parsed. Unparsable JSON is logged and treated
                // as no card, and only a parsed card is put back into memory.
                String cardJson = CacheManager.getCache(CACHE_NAME).getString(KEY_PREFIX + fuid);
                if (cardJson != null) {
                    try {
                        card = AdFreeModel.fromJson(new JSONObject(cardJson));
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed to parse card JSON", e);
                    }
                }
                if (card != null) {
                    cardCache.put(fuid, card);
                }
            }
            return card;
        }
    }

    /** 保存卡片到内存和 CacheManager（自动序列化为 JSON） */
    public void saveCard(String fuid, AdFreeModel card) {
        if (TextUtils.isEmpty(fuid) || card == null) {
            return;
        }
        synchronized (lock) {
            // Memory is updated before serialization, so a card that fails to serialize is still
            // returned by loadCard for the rest of the process.
            cardCache.put(fuid, card);
            try {
                String cardJson = card.toJson().toString();
                CacheManager.getCache(CACHE_NAME)
                        .putString(KEY_PREFIX + fuid, cardJson);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to create card JSON", e);
            }
        }
    }

    public void removeCachedCard(String fuid) {
        if (TextUtils.isEmpty(fuid)) { return; }
        synchronized (lock) {
            cardCache.remove(fuid);
            CacheManager.getCache(CACHE_NAME).remove(KEY_PREFIX + fuid);
        }
    }

    /**
     * 标记过期 toast 已展示过，同时写入内存和 CacheManager。
     */
    public void markExpiredToastShown(String fuid) {
        // Unlike the card methods, these flag methods do not take the lock.
        if (fuid == null) { return; }
        LogUtils.d(TAG, "saveExpiredToastShown: fuid=" + fuid);
        String key = EXPIRED_TOAST_SHOWN_PREFIX + fuid;
        expiredToastShown.put(fuid, true);
        CacheManager.getCache(CACHE_NAME).putBoolean(key, true);
    }

    /** 清除过期 toast 已展示标记，用于重新激活时重置。 */
    public void clearExpiredToastShown(String fuid) {
        if (fuid == null) { return; }
        expiredToastShown.remove(fuid);
        CacheManager.getCache(CACHE_NAME).remove(EXPIRED_TOAST_SHOWN_PREFIX + fuid);
    }

    /**
     * 同步服务器时间，校准用 elapsedRealtime 计算本地时间的偏差。
     */
    public void syncServerTime(long serverTime) {
        // Non-positive times are ignored, leaving the previous calibration in place.
        if (serverTime <= 0) {
            return;
        }
        // 记录与服务器时间偏差
        long nowElapsed = SystemClock.elapsedRealtime();
        long nowMillis = System.currentTimeMillis();
        // Example: server time 1,000,000,000,000 at 50,000 ms since boot gives an offset of
        // 999,999,950,000. Ten minutes later, elapsedRealtime() + offset reads 1,000,000,600,000.
        this.serverTimeOffset = serverTime - nowElapsed;

        this.elapsedAtSync = nowElapsed;
        this.wallClockAtSync = nowMillis;

        // 重置本地时间不可靠标记
        this.clockUnreliable = false;
    }

    /**
     * 查询免广卡状态入口，结合 serverTime 判断卡片是否过期，并决定是否要异步刷新。
     * fetching 标记防止重复查询。
     */
    public AdFreeStatusResult getAdFreeStatus(String appId) {
        // A missing user, app id, fuid or token yields an empty result without querying.
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        if (userInfo == null || TextUtils.isEmpty(appId)) {
            return new AdFreeStatusResult(null);
        }
        String fuid = userInfo.getUserId();
        String token = userInfo.getToken();
        if (TextUtils.isEmpty(fuid) || TextUtils.isEmpty(token)) {
            return new AdFreeStatusResult(null);
        }

        AdFreeModel card = loadCard(fuid);
        AdFreeModel result = null;

        // With no card the method returns before any refresh is considered, so no status query
        // starts for a user without a cached card.
        if (card == null) {
            removeCachedCard(fuid);
            return new AdFreeStatusResult(null);
        } else {
            long freeAdvEndTime = card.getFreeAdvEndTime();
            // A card is valid only while its end time is ahead of the estimated server time.
            // Before any sync the offset is 0, and the estimate is just the time since boot.
            if (freeAdvEndTime > 0 && freeAdvEndTime > SystemClock.elapsedRealtime() + serverTimeOffset) {
                result = card;
            } else {
                // An expired card is removed and its expiry toast flag set; the result stays null.
                removeCachedCard(fuid);
                markExpiredToastShown(fuid);
            }
        }

        // 单调时钟（elapsedRealtime）不受系统时钟修改影响，与墙钟对比可检测时钟偏差
        long nowElapsed = SystemClock.elapsedRealtime();
        long nowMillis = System.currentTimeMillis();

        // 使用内存中保存的同步基准值，未同步过则视为时钟不可靠
        long syncElapsed = elapsedAtSync;
        long syncMillis = wallClockAtSync;
        if (syncElapsed == 0 || syncMillis == 0) {
            // clockUnreliable stays set until the next syncServerTime.
            clockUnreliable = true;
        } else {
            long elapsedDiff = nowElapsed - syncElapsed;
            long millisDiff = nowMillis - syncMillis;
            // Example: 300 s of elapsed time against a wall clock that moved 2 hours gives a gap
            // of 6,900,000 ms, well above the 60,000 ms tolerance.
            if (Math.abs(elapsedDiff - millisDiff) > CLOCK_SKEW_TOLERANCE_MS) {
                clockUnreliable = true;
            }
        }

        // 判断是否需要异步刷新：时钟不可靠，或估算的服务器时间早于上次服务器时间，或已超出查询间隔
        long estimatedServerNow = SystemClock.elapsedRealtime() + serverTimeOffset;
        // While the serverTime field is still 0, any estimate of ten minutes or more triggers the
        // query.
        if (clockUnreliable || estimatedServerNow < serverTime
                || estimatedServerNow - serverTime >= QUERY_INTERVAL_MS) {

            // 如果没有在查询中，启动异步查询
            if (!fetching) {
                // fetching is cleared by StatusQueryCallback on success or error. This call never waits
                // for the query.
                fetching = true;
                Executors.io().execute(
                        new AdFreeRequestTask(appId, fuid, token, true, AdFreeReqManager.queryUrl,
                                new StatusQueryCallback(this, fuid)));
            }
        }

        // Returns the card judged above; a refresh started here only affects later calls.
        return new AdFreeStatusResult(result);
    }

    /**
     * Applies a status query reply for one fuid. Both paths clear fetching, so the next stale
     * check can query again.
     */
    static class StatusQueryCallback implements AdFreeReqManager.OnAdFreeReqCallback<AdFreeModel> {
        public final String fuid;
        public final AdFreeUtils owner;

        public StatusQueryCallback(AdFreeUtils owner, String fuid) {
            this.owner = owner;
            this.fuid = fuid;
        }

        @Override
        public final void onSuccess(int code, AdFreeModel adFreeModel) {
            LogUtils.d(AdFreeUtils.TAG, "getAdFreeStatusInfo: query success, code=" + code + ", model=" + adFreeModel);
            this.owner.fetching = false;
            // The server clock in the reply recalibrates the offset and becomes the new baseline
            // for the ten-minute check.
            if (adFreeModel.getSystemTime() > 0) {
                this.owner.serverTime = adFreeModel.getSystemTime();
                this.owner.syncServerTime(adFreeModel.getSystemTime());
            }
            // The end time is compared with the reply's own system time, not the device clock. A
            // reply whose system time is 0 counts any positive end time as active.
            if (adFreeModel.getFreeAdvEndTime() > adFreeModel.getSystemTime()) {
                this.owner.saveCard(this.fuid, adFreeModel);
                return;
            }
            this.owner.removeCachedCard(this.fuid);
            this.owner.markExpiredToastShown(this.fuid);
        }

        @Override
        public final void onError(int code, String errorMsg) {
            LogUtils.w(AdFreeUtils.TAG, "getAdFreeStatusInfo: query failed, code=" + code + ", msg=" + errorMsg);
            // The cached card is left as is.
            this.owner.fetching = false;
        }
    }
}
