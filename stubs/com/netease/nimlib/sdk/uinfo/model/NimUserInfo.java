// Stand-in for the IM SDK (not available here): a user's public profile.
package com.netease.nimlib.sdk.uinfo.model;

import org.json.JSONObject;

/**
 * Only account, name and avatar exist in this stub, unlike the IM SDK, whose NimUserInfo also
 * gives signature, gender, email, birthday, mobile and extension.
 */
public class NimUserInfo {
    private final JSONObject json;

    public NimUserInfo(JSONObject json) {
        this.json = json;
    }

    public String getAccount() {
        return json.optString("account");
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getAvatar() {
        return json.optString("avatar", null);
    }
}
