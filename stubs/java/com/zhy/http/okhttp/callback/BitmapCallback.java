/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served): the bitmap callback; the body is decoded
 * with BitmapFactory, an undecodable body is an error. */
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        InputStream in = response.body().byteStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("response body is not an image");
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((Bitmap) response, id);
    }

    public void onResponse(Bitmap response, int id) {
    }
}
