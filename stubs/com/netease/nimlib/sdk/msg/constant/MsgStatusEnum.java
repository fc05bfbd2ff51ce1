// Stand-in for the IM SDK (not available here): a message's state: sending, sent (success) or failed; read / unread (played) for one received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail, read, unread;

    public int getValue() {
        return ordinal();
    }
}
