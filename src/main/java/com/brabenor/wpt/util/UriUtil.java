/*
 * Turns a Uri from a picker into a local file path. A file Uri yields its path directly. A content
 * Uri first tries the provider's DATA column, and when that is empty or unreadable, the content is
 * streamed into cacheDir/uri_files and the copy's path is returned. queryColumn reads the first
 * row of one column and serves both the DATA lookup and the display-name lookup. Every failure
 * returns null, so callers must handle null.
 */
package com.brabenor.wpt.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选择器返回的 Uri 转成本地文件路径
 */
public class UriUtil {

    /**
     * file:// 直接取路径; content:// 先查 _data 列, 查不到时把内容复制到缓存目录再返回副本路径.
     * 都不行时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The DATA column can be missing, empty, or point to a file this app cannot read. Only a
        // readable path is returned; otherwise the content is copied instead.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * uri 第一行 column 列的值, 查不到时返回 null
     */
    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider does not expose the column, so that
                // case also ends in null.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 复制到 cacheDir/uri_files/ 下, 文件名取显示名
     */
    private static String copyToCache(Context context, Uri uri) {
        // 只留文件名, 防止路径穿越
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        // For example, a display name "../../a.jpg" becomes "a.jpg", so the copy always stays
        // inside uri_files.
        name = name == null ? null : new File(name).getName();
        if (TextUtils.isEmpty(name)) {
            // Without a display name, a millisecond-timestamp name is used instead.
            name = "file_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "uri_files");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A later copy with the same display name writes over the earlier file.
        File file = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // The content is copied in 8 KB chunks until read returns -1 at the end of the stream.
            // The path is returned only after the whole stream has been written.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
