// Stand-in for the IM SDK (not available here): a system message to an account, kept as the data file's JSON.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage {
    private final JSONObject json;

    public SystemMessage(JSONObject json) {
        this.json = json;
    }

    public long getMessageId() {
        return json.optLong("id");
    }

    public SystemMessageType getType() {
        return SystemMessageType.valueOf(json.optString("type"));
    }

    public long getTime() {
        return json.optLong("time");
    }

    public String getFromAccount() {
        return json.optString("from", null);
    }

    public String getToAccount() {
        return json.optString("to", null);
    }

    public String getTargetId() {
        return json.optString("target", null);
    }

    public String getContent() {
        return json.optString("content", null);
    }

    public boolean isUnread() {
        return json.optBoolean("unread");
    }

    public void setUnread(boolean unread) {
        put("unread", unread);
    }

    public SystemMessageStatus getStatus() {
        return SystemMessageStatus.valueOf(json.optString("status", "init"));
    }

    public void setStatus(SystemMessageStatus status) {
        put("status", status.name());
    }

    public String getCustomInfo() {
        return json.optString("customInfo", null);
    }

    public String getAttach() {
        return json.optString("attach", null);
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
