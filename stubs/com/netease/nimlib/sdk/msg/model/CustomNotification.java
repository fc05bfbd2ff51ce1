// Stand-in for the IM SDK (not available here): a custom notification (this server sends none).
package com.netease.nimlib.sdk.msg.model;

/**
 * This stub holds no fields or methods, unlike the IM SDK's CustomNotification, which carries a
 * session id, content and push settings.
 */
public class CustomNotification {
}
