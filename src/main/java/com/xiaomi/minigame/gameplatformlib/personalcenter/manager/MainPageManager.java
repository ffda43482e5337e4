package com.xiaomi.minigame.gameplatformlib.personalcenter.manager;

import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.ActivityHolder;

/**
 * State of the personal-center page that outlives one activity instance: the open page (for the
 * message red dot), its latest-message listener, whether the statistics note is shown, when the
 * page data was last loaded, and the newest message seen.
 */
public class MainPageManager {
    public volatile ActivityHolder hostActivityListener;
    public LatestMsgStatusManager.LatestMessageChangedListener latestMsgListener;
    public boolean showStatisticsDescription;
    /**
     * When the page data was last loaded successfully; -1 when the page is closed.
     */
    public long lastLoadTime = -1L;
    public volatile boolean hasNewMessage;
    public volatile long latestSeq;

    public static MainPageManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final MainPageManager INSTANCE = new MainPageManager();
    }
}
