/*
 * Reads the device's external audio media store, sorted by title key, and builds an Mp3Info list.
 * Only rows flagged as music and lasting at least 17 seconds are kept.
 */
package com.brabenor.wpt.wptnative.report;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.brabenor.wpt.wptnative.model.Mp3Info;

import java.util.ArrayList;
import java.util.List;

public class Mp3Scanner {
    public List<Mp3Info> queryMp3s(ContentResolver resolver) {
        // A null projection returns every column. The cursor is closed only after the loop, so an
        // exception during reading would leave it open.
        Cursor cursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        Mp3Info mp3Info = null;
        List<Mp3Info> mp3Infos = new ArrayList<>();
        // The cursor starts before the first row, so calling moveToNext once per iteration makes
        // iteration i read row i across exactly getCount() rows.
        for (int i = 0; i < cursor.getCount(); i++) {
            // A fresh object is made for every row, even for rows that are later rejected and
            // never added.
            mp3Info = new Mp3Info();
            cursor.moveToNext();
            long id = cursor.getLong(cursor
                    .getColumnIndex(""));
            String title = cursor.getString((cursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE)));
            String artist = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
            long duration = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION));
            long size = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media.SIZE));
            String data = cursor.getString((cursor
                    .getColumnIndex(MediaStore.Audio.Media.DATA)));
            String album = cursor.getString((cursor
                    .getColumnIndex(MediaStore.Audio.Media.ALBUM)));
            long album_id = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            int isMusic = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
            if (data.endsWith("") || data.endsWith("")) {
                // Duration is in milliseconds, and integer division makes this test equivalent to
                // duration >= 17000. For example, 16999 / 17000 = 0 is rejected and 17000 / 17000
                // = 1 is kept. IS_MUSIC must also be non-zero.
                if (isMusic != 0 && duration / 17000 >= 1) {
                    mp3Info.setId(id);
                    mp3Info.setTitle(title);
                    mp3Info.setArtist(artist);
                    mp3Info.setDuration(duration);
                    mp3Info.setSize(size);
                    mp3Info.setUrl(data);
                    mp3Info.setAlbum(album);
                    mp3Info.setAlbum_id(album_id);
                    mp3Infos.add(mp3Info);
                }
            }
        }
        cursor.close();
        // May be empty when no row passes the filters.
        return mp3Infos;
    }
}
