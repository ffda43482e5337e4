/*
 * Holds the values for one counted statistics event, which `DataCollectFactory.trackNum` turns
 * into a tracking map. The `Builder` gathers the values through chained setters, and `build`
 * copies all ten of them. That includes `trackId`, `extra` and `fuid`, which come from `BaseBean`
 * because this class does not declare them.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.base.BaseBean;

public class OneTrackNumBean extends BaseBean {
    public String eventType;
    public String exStack;
    public String gameSdkVer;
    public String mid;
    /**
     * `trackNum` sends `num` only when it is above 0.
     */
    public int num;
    public String orderId;
    public String step;

    public static final class Builder {

        public String step;
        public String gameSdkVer;
        public String mid;
        public String extra;
        public int num;
        public String trackId;
        public String fuid;
        //事件类型
        public String eventType = "EVENT_LOGIN";
        public String orderId;
        public String exStack;

        /**
         * A `Builder` never given an `eventType` yields `EVENT_LOGIN`. A bean created with `new`
         * instead has a null `eventType`, which `trackNum` also tracks as `EVENT_LOGIN`.
         */
        public OneTrackNumBean build() {
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean();
            oneTrackNumBean.step = this.step;
            oneTrackNumBean.gameSdkVer = this.gameSdkVer;
            oneTrackNumBean.mid = this.mid;
            oneTrackNumBean.extra = this.extra;
            oneTrackNumBean.num = this.num;
            oneTrackNumBean.trackId = this.trackId;
            oneTrackNumBean.fuid = this.fuid;
            oneTrackNumBean.eventType = this.eventType;
            oneTrackNumBean.orderId = this.orderId;
            oneTrackNumBean.exStack = this.exStack;
            return oneTrackNumBean;
        }

        /**
         * Null or empty values make `trackNum` fall back to `EVENT_LOGIN` for tracking, and its
         * log line tag is then "login".
         */
        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder fuid(String fuid) {
            this.fuid = fuid;
            return this;
        }

        public Builder gameSdkVer(String gameSdkVer) {
            this.gameSdkVer = gameSdkVer;
            return this;
        }

        public Builder mid(String mid) {
            this.mid = mid;
            return this;
        }

        /**
         * Defaults to 0; zero or negative values are not sent by `trackNum`.
         */
        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }
    }
}
