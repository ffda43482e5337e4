/*
 * Holds a set of string fields describing one event, plus a `Builder` that fills them. The
 * `Builder` mirrors every field. Each setter stores its argument unchanged, nulls included, and
 * returns the same `Builder` so calls can be chained. `build` then copies all twenty values into a
 * new bean. Calling `build` again returns a fresh bean with the `Builder`'s current values, so one
 * `Builder` can produce several events.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.base.BaseBean;

public class OneTrackEventBean extends BaseBean {
    public String client;
    public String clientVersion;
    public String curpageEventErrcode;
    public String curpageEventId;
    public String curpageEventLoginType;
    public String curpageEventName;
    public String curpageEventPayType;
    public String curpageEventStrategyId;
    public String curpageId;
    public String curpageItemPos;
    public String curpageName;
    public String eventType;
    public String lang;
    public String prepageName;
    public String sdkServiceVersion;
    public String sdkSessionId;
    public String unionid;

    /**
     * Fields start null. Any field never set stays null in the built bean, since `build` applies
     * no defaults or checks.
     */
    public static final class Builder {
        public String client;
        public String clientVersion;
        public String curpageEventErrcode;
        public String curpageEventId;
        public String curpageEventLoginType;
        public String curpageEventName;
        public String curpageEventPayType;
        public String curpageEventStrategyId;
        public String curpageId;
        public String curpageItemPos;
        public String curpageName;
        public String eventType;
        public String extra;
        public String fuid;
        public String lang;
        public String prepageName;
        public String sdkServiceVersion;
        public String sdkSessionId;
        public String trackId;
        public String unionid;

        /**
         * Copies every `Builder` field. `trackId`, `extra` and `fuid` are not declared in
         * `OneTrackEventBean`, so they land on fields inherited from `BaseBean`. The `Builder`
         * keeps its values, so later setter calls do not change beans already built.
         */
        public OneTrackEventBean build() {
            OneTrackEventBean oneTrackEventBean = new OneTrackEventBean();
            oneTrackEventBean.trackId = this.trackId;
            oneTrackEventBean.lang = this.lang;
            oneTrackEventBean.curpageEventName = this.curpageEventName;
            oneTrackEventBean.unionid = this.unionid;
            oneTrackEventBean.extra = this.extra;
            oneTrackEventBean.curpageEventLoginType = this.curpageEventLoginType;
            oneTrackEventBean.prepageName = this.prepageName;
            oneTrackEventBean.curpageEventId = this.curpageEventId;
            oneTrackEventBean.clientVersion = this.clientVersion;
            oneTrackEventBean.curpageName = this.curpageName;
            oneTrackEventBean.curpageItemPos = this.curpageItemPos;
            oneTrackEventBean.curpageEventErrcode = this.curpageEventErrcode;
            oneTrackEventBean.curpageEventPayType = this.curpageEventPayType;
            oneTrackEventBean.sdkServiceVersion = this.sdkServiceVersion;
            oneTrackEventBean.sdkSessionId = this.sdkSessionId;
            oneTrackEventBean.curpageId = this.curpageId;
            oneTrackEventBean.curpageEventStrategyId = this.curpageEventStrategyId;
            oneTrackEventBean.client = this.client;
            oneTrackEventBean.eventType = this.eventType;
            oneTrackEventBean.fuid = this.fuid;
            return oneTrackEventBean;
        }

        /**
         * Setters do no validation, so passing null clears a value set earlier.
         */
        public Builder client(String client) {
            this.client = client;
            return this;
        }

        public Builder clientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder curpageEventErrcode(String curpageEventErrcode) {
            this.curpageEventErrcode = curpageEventErrcode;
            return this;
        }

        public Builder curpageEventId(String curpageEventId) {
            this.curpageEventId = curpageEventId;
            return this;
        }

        public Builder curpageEventLoginType(String curpageEventLoginType) {
            this.curpageEventLoginType = curpageEventLoginType;
            return this;
        }

        public Builder curpageEventName(String curpageEventName) {
            this.curpageEventName = curpageEventName;
            return this;
        }

        public Builder curpageEventPayType(String curpageEventPayType) {
            this.curpageEventPayType = curpageEventPayType;
            return this;
        }

        public Builder curpageEventStrategyId(String curpageEventStrategyId) {
            this.curpageEventStrategyId = curpageEventStrategyId;
            return this;
        }

        public Builder curpageId(String curpageId) {
            this.curpageId = curpageId;
            return this;
        }

        public Builder curpageItemPos(String curpageItemPos) {
            this.curpageItemPos = curpageItemPos;
            return this;
        }

        public Builder curpageName(String curpageName) {
            this.curpageName = curpageName;
            return this;
        }

        /**
         * Unlike `OneTrackNumBean.Builder`, there is no default event type here, so an unset
         * `eventType` stays null.
         */
        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        /**
         * `extra` is stored on the inherited `BaseBean` field when `build` runs.
         */
        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * `fuid` is stored on the inherited `BaseBean` field when `build` runs.
         */
        public Builder fuid(String fuid) {
            this.fuid = fuid;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder prepageName(String prepageName) {
            this.prepageName = prepageName;
            return this;
        }

        public Builder sdkServiceVersion(String sdkServiceVersion) {
            this.sdkServiceVersion = sdkServiceVersion;
            return this;
        }

        public Builder sdkSessionId(String sdkSessionId) {
            this.sdkSessionId = sdkSessionId;
            return this;
        }

        /**
         * `trackId` is stored on the inherited `BaseBean` field when `build` runs.
         */
        public Builder trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder unionid(String unionid) {
            this.unionid = unionid;
            return this;
        }
    }
}
