/*
 * Message attachment whose JSON is exactly the string last passed to setJson, or null.
 */
package app.im.session

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

class RawJsonAttachment:MsgAttachment {

    private var json:String? = null

    fun setJson(json:String?) {
        this.json = json
    }

    override fun toJson(send: Boolean):String? {
        return json
    }
}
