package com.brabenor.wpt.im.socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for raw IM socket messages (JSON {cmd, data}).
 */
public class ImRequests {

    /**
     * The message type is the "cmd" field, a number or a numeric string (10100, 20000, 90000...).
     * Text that is not a JSON object, or has no numeric cmd, gives -1.
     */
    public static int getMessageType(String message) {
        try {
            // optInt also accepts numeric strings, so "20002" gives 20002. A missing or
            // non-numeric cmd gives -1.
            return new JSONObject(message).optInt("cmd", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
