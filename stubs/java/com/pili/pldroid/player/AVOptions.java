/* Stand-in for PLDroidPlayer 2.x (com.pili.pldroid.player, not served): player options by key. */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, String> strings = new HashMap<String, String>();

    public void setString(String key, String value) {
        strings.put(key, value);
    }
}
