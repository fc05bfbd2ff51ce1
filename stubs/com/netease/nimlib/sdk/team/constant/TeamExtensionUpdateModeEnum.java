// Stand-in for the IM SDK (not available here): who may change the team's extension.
package com.netease.nimlib.sdk.team.constant;

public enum TeamExtensionUpdateModeEnum {
    Manager, All;

    public int getValue() {
        return ordinal();
    }
}
