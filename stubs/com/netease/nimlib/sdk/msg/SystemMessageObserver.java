// Stand-in for the IM SDK (not available here): observes system messages and their unread count.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        LocalServer.observe("receiveSystemMsg", observer, register);
    }

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        LocalServer.observe("unreadCount", observer, register);
    }
}
