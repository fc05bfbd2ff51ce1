// Stand-in for the IM SDK (not available here): a message, as the server stores it. Its session id and direction are seen from the client's
// own account.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.util.UUID;

/**
 * This stub is a concrete class built with a constructor, unlike the IM SDK, where IMMessage is an
 * interface whose instances come from MessageBuilder. Direction and session id are worked out from
 * LocalServer.localAccount on every call, so they change if that account changes.
 */
public class IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final String from;
    private final String to;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String content;
    private long time = System.currentTimeMillis();
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgAttachment attachment;
    /** A custom attachment's JSON, parsed with the registered parser when the message is loaded. */
    public String attachJson;
    private String pushContent;

    public IMMessage(String from, String to, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.from = from;
        this.to = to;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFromAccount() {
        return from;
    }

    /** The receiving account, or the team. */
    public String getToAccount() {
        return to;
    }

    public String getSessionId() {
        return sessionType == SessionTypeEnum.P2P && to.equals(LocalServer.localAccount) ? from : to;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgDirectionEnum getDirect() {
        return from.equals(LocalServer.localAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null && msgType == MsgTypeEnum.custom && LocalServer.parser != null) {
            attachment = LocalServer.parser.parse(attachJson);
        }
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
