/*
 * Hands each custom attachment's JSON string to a new RawJsonAttachment through setJson, so no
 * fields are parsed here.
 */
package app.im.notification

import app.im.session.RawJsonAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

/**
 * 自定义消息解析
 */
class CustomAttachmentParser : MsgAttachmentParser {
    override fun parse(json: String): MsgAttachment {
        val attachment = RawJsonAttachment()
        attachment.setJson(json)
        return attachment
    }
}
