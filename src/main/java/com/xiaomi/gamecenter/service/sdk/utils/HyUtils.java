/*
 * Thin wrappers that build a OneTrackNumBean from a number and pass it to
 * DataCollectFactory.trackNum. Depending on the overload, the bean also gets extra text, an
 * exception stack or an event type.
 */
package com.xiaomi.gamecenter.service.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

/**
 * Reports the clients' steps as numbered events: with extra text, an exception's stack, or under another
 * event type than the default login one.
 */
public class HyUtils {
    public static void reportInfo(int num, String extra) {
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder().num(num).extra(extra).build());
    }

    public static void reportNum(int num) {
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder().num(num).build());
    }

    /**
     * Only the overloads with an eventType set one; the rest leave the builder's own event type in
     * place.
     */
    public static void reportNum(int num, String eventType) {
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder().num(num).eventType(eventType).build());
    }

    public static void reportException(int num, String exStack) {
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder().num(num).exStack(exStack).build());
    }

    public static void reportException(int num, String exStack, String eventType) {
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder().num(num).exStack(exStack)
                .eventType(eventType).build());
    }

    /**
     * Like reportInfo, but it fixes the event type to EVENT_PAY, so payment steps are counted
     * apart from the others.
     */
    public static void reportPayInfo(int num, String extra) {
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder().num(num).extra(extra)
                .eventType("EVENT_PAY").build());
    }
}
