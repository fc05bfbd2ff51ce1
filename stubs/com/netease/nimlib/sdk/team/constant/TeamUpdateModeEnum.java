// Stand-in for the IM SDK (not available here): who may change the team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamUpdateModeEnum {
    Manager, All;

    public int getValue() {
        return ordinal();
    }
}
