// Stand-in for the IM SDK (not available here): a recent session of an account: its last message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * This stub is a concrete class that callers build and update themselves, unlike the IM SDK, where
 * RecentContact is an interface whose instances the SDK supplies.
 */
public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private long time;
    private final long tag;
    private int unreadCount;
    private String fromAccount;
    private MsgTypeEnum msgType;
    private String content;

    public RecentContact(String contactId, SessionTypeEnum sessionType, long time, long tag) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.time = time;
        this.tag = tag;
    }

    /** Takes message as the session's last one. */
    public void update(IMMessage message) {
        time = message.getTime();
        fromAccount = message.getFromAccount();
        msgType = message.getMsgType();
        content = message.getContent();
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public long getTime() {
        return time;
    }

    public long getTag() {
        return tag;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }
}
