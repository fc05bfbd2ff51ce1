// Stand-in for the IM SDK (not available here): user profiles: the client knows those it has fetched from the server.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * This stub is a class that reads LocalServer's user maps directly, unlike the IM SDK, where
 * UserService is an interface obtained from NIMClient.getService.
 */
public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return LocalServer.fetchedUsers.get(account);
    }

    /** Fetches the users that the server knows among accounts. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        List<NimUserInfo> fetched = new ArrayList<>();
        for (String account : accounts) {
            JSONObject user = LocalServer.users.get(account);
            if (user != null) {
                NimUserInfo info = new NimUserInfo(user);
                LocalServer.fetchedUsers.put(account, info);
                fetched.add(info);
            }
        }
        return InvocationFuture.success(fetched);
    }
}
