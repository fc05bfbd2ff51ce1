// Stand-in for the IM SDK (not available here): login against the server's accounts, and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.StatusCode;
import org.json.JSONObject;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        JSONObject user = LocalServer.users.get(info.getAccount());
        if (user == null || !user.optString("token").equals(info.getToken())) {
            return InvocationFuture.failed(LocalServer.WRONG_LOGIN);
        }
        if (user.optBoolean("banned")) {
            LocalServer.setStatus(StatusCode.FORBIDDEN);
            return InvocationFuture.failed(LocalServer.BANNED);
        }
        LocalServer.account = LocalServer.localAccount = info.getAccount();
        // This stub goes straight to LOGINED, while the IM SDK reports CONNECTING and LOGINING
        // first.
        LocalServer.setStatus(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    public void logout() {
        LocalServer.kick(StatusCode.UNLOGIN);
    }
}
