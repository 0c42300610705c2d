/* Stand-in for PhotoPicker (me.iwf.photopicker, not served): the picker activity of that library is
 * not here. The callers read its own result ("SELECTED_PHOTOS" paths and a SerializableHashMap under
 * "map"), which no system picker gives, so start() launches nothing and no result comes back. */
package me.iwf.photopicker;

import android.app.Activity;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** 没有选图界面：不启动任何 Activity */
        public void start(Activity activity, int requestCode) {
        }
    }
}
