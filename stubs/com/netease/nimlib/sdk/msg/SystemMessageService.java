// Stand-in for the IM SDK (not available here): the system messages of the account logged in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import java.util.List;

public class SystemMessageService {
    /** Newest first. */
    public InvocationFuture<List<SystemMessage>> querySystemMessages(int offset, int limit) {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        return InvocationFuture.success(LocalServer.page(LocalServer.systemMessagesOf(LocalServer.account), offset, limit));
    }

    public int querySystemMessageUnreadCountByType(List<SystemMessageType> types) {
        int count = 0;
        for (SystemMessage message : LocalServer.systemMessagesOf(LocalServer.account)) {
            count += message.isUnread() && types.contains(message.getType()) ? 1 : 0;
        }
        return count;
    }

    public void resetSystemMessageUnreadCount() {
        for (SystemMessage message : LocalServer.systemMessagesOf(LocalServer.account)) {
            message.setUnread(false);
        }
        LocalServer.notify("unreadCount", LocalServer.unreadSystemMessages());
    }
}
