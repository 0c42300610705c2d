/* Stand-in for PhotoPicker (me.iwf.photopicker, not served): the Serializable wrapper the picker
 * result carries under "map" (photo path -> send as original). */
package me.iwf.photopicker.utils;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableHashMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, Boolean> map;

    public HashMap<String, Boolean> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Boolean> map) {
        this.map = map;
    }
}
