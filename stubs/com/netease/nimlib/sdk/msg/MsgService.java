// Stand-in for the IM SDK (not available here): messages and recent sessions of the account logged in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        LocalServer.parser = parser;
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        return InvocationFuture.success(new ArrayList<>(LocalServer.recentContactsOf(LocalServer.account)));
    }

    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        RecentContact contact = LocalServer.recentContact(LocalServer.account, contactId, sessionType);
        if (contact != null) {
            LocalServer.recentContactsOf(LocalServer.account).remove(contact);
            LocalServer.notify("recentContactDeleted", contact);
        }
    }

    public InvocationFuture<Void> updateMySession(String sessionId, String ext) {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        LocalServer.sessionExts.put(LocalServer.account + "|" + sessionId, ext);
        return InvocationFuture.success(null);
    }

    /** Stores the message and, while logged in, delivers it; the status observers hear sent or failed. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (!LocalServer.messages.contains(message)) {
            LocalServer.messages.add(message);
        }
        boolean online = LocalServer.account != null;
        message.setStatus(online ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (online) {
            message.setTime(System.currentTimeMillis());
            LocalServer.deliver(message);
        }
        LocalServer.notify("msgStatus", message);
        return online ? InvocationFuture.success(null) : InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
    }

    /** The session being chatted in: its arrivals are not counted as unread. */
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        LocalServer.chattingId = sessionId;
        LocalServer.chattingType = sessionType;
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        RecentContact contact = LocalServer.recentContact(LocalServer.account, sessionId, sessionType);
        if (contact != null) {
            contact.setUnreadCount(0);
            LocalServer.notify("recentContact", new ArrayList<>(List.of(contact)));
        }
    }

    /** Skips the offset newest messages of the session and gives the limit before them, oldest first. */
    public InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType, long offset, int limit) {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        List<IMMessage> session = new ArrayList<>();
        for (IMMessage message : LocalServer.messages) {
            if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId) && LocalServer.sees(LocalServer.account, message)) {
                session.add(message);
            }
        }
        session.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        List<IMMessage> page = LocalServer.page(session, offset, limit);
        Collections.reverse(page);
        return InvocationFuture.success(page);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : LocalServer.messages) {
            if (uuids.contains(message.getUuid())) {
                found.add(message);
            }
        }
        return found;
    }

    /** Keeps a message's changed status; the status observers hear of it. */
    public void updateIMMessageStatus(IMMessage message) {
        // This stub only notifies the observers, while the IM SDK also saves the new status in its
        // local message store.
        LocalServer.notify("msgStatus", message);
    }
}
