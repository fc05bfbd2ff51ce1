// Stand-in for the IM SDK (not available here): whether a message was sent by the account (Out) or to it (In).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
