// Stand-in for the IM SDK (not available here): the push setting, kept by the server.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalServer;

public class MixPushService {
    public InvocationFuture<Void> enable(boolean enable) {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        LocalServer.pushEnabled = enable;
        return InvocationFuture.success(null);
    }

    public boolean isEnable() {
        return LocalServer.pushEnabled;
    }
}
