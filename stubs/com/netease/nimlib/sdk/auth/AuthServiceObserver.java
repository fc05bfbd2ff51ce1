// Stand-in for the IM SDK (not available here): observes the online status.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        LocalServer.observe("onlineStatus", observer, register);
    }
}
