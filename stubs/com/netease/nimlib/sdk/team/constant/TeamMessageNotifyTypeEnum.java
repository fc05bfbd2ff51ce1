// Stand-in for the IM SDK (not available here): which team messages notify.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Manager, Mute;

    public int getValue() {
        return ordinal();
    }
}
