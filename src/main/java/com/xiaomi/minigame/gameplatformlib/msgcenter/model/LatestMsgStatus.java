/*
 * Holds one user's latest-message state: the newest and highest-read sequence numbers, the latest
 * message and title, and read flags, with the unread count derived from the two sequences.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.model;

public class LatestMsgStatus {
    /**
     * Sequence of the newest message; together with maxReadSeq it drives getUnreadCount.
     */
    private long latestSeq;
    private String latestTitle;
    private long maxReadSeq;

    private MsgEntity message;

    private String userId;

    private boolean hasUnread;

    private boolean readSynced;

    public long getLatestSeq() {
        return latestSeq;
    }

    public String getLatestTitle() {
        return latestTitle;
    }

    public long getMaxReadSeq() {
        return maxReadSeq;
    }

    public MsgEntity getMessage() {
        return message;
    }

    /**
     * latestSeq minus maxReadSeq, floored at zero and cast to int: 12 and 9 give 3, while 9 and 12
     * give 0.
     */
    public int getUnreadCount() {
        return (int) Math.max(0, latestSeq - maxReadSeq);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the flag set through setHasUnread, which toString prints under the label isRead.
     */
    public boolean isCurrentMessageRead() {
        return hasUnread;
    }

    public boolean isReadSynced() {
        return readSynced;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    public void setLatestSeq(long latestSeq) {
        this.latestSeq = latestSeq;
    }

    public void setLatestTitle(String latestTitle) {
        this.latestTitle = latestTitle;
    }

    public void setMaxReadSeq(long maxReadSeq) {
        this.maxReadSeq = maxReadSeq;
    }

    public void setMessage(MsgEntity message) {
        this.message = message;
    }

    public void setReadSynced(boolean readSynced) {
        this.readSynced = readSynced;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Printed in debug logs, and it includes the nested message through that message's own
     * toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LatestMsg{");
        sb.append("message=").append(message);
        sb.append(", latestSeq=").append(latestSeq);
        sb.append(", latestTitle='").append(latestTitle).append('\'');
        sb.append(", maxReadSeq=").append(maxReadSeq);
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", isRead='").append(hasUnread).append('\'');
        sb.append(", readSynced=").append(readSynced);
        sb.append('}');
        return sb.toString();
    }
}
