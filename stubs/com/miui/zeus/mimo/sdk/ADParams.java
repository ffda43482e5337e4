package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the ad SDK's request parameters: the up id (a unit id, or a request's JSON carrying
 * it) and an optional ad size in dp.
 */
public class ADParams {
    private final String upId;
    private final int width;
    private final int height;

    private ADParams(Builder builder) {
        upId = builder.upId;
        width = builder.width;
        height = builder.height;
    }

    public String getUpId() {
        return upId;
    }

    /**
     * Width in dp, or -1 when not set.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Height in dp, or -1 when not set.
     */
    public int getHeight() {
        return height;
    }

    public static class Builder {
        private String upId;
        private int width = -1;
        private int height = -1;

        public Builder setUpId(String upId) {
            this.upId = upId;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ADParams build() {
            return new ADParams(this);
        }
    }
}
