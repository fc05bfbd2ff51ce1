// Stand-in for the IM SDK (not available here): the attachment of an image, audio or video message: the file, its size and media data.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Width, height and duration are stored on this one class in this stub, while the IM SDK keeps
 * them on its image, audio and video subclasses of FileAttachment.
 */
public class FileAttachment implements MsgAttachment {
    private final JSONObject json = new JSONObject();

    public FileAttachment(File file, long duration, int width, int height) {
        try {
            json.put("path", file.getPath()).put("size", file.length()).put("dur", duration).put("w", width).put("h", height);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toJson(boolean send) {
        return json.toString();
    }
}
