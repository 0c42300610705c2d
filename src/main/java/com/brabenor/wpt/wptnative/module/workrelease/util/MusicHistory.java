/*
 * Keeps a most-recent-first list of used music on a lazily created shared instance, persisted as
 * JSON under sp_music_used_list in the wpt_file_common preferences. recordMusic drops an existing
 * match and can reinsert the bean at the front, and removeMusic drops the entry matching a list
 * item's id; both write the whole list back to storage. getMusicList loads the stored list
 * whenever the in-memory one is empty, and the other methods call it first so the field is filled
 * before they change it.
 */
package com.brabenor.wpt.wptnative.module.workrelease.util;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabenor.wpt.wptnative.model.MusicBean;
import com.brabenor.wpt.wptnative.model.MusicListBeen;
import com.brabenor.wpt.wptnative.report.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicHistory
{
    public static MusicHistory instance;
    private List<MusicBean> musicList;
    public static MusicHistory getInstance()
    {
        if (instance == null)
        {
            instance = new MusicHistory();
        }
        return instance;
    }
    /**
     * 记录使用过的音乐或者删除使用过的音乐
     *
     * @param musicBean 添加或者删除的音乐
     * @param isAdd     是否添加音乐，true为添加，false为删除
     */
    public void recordMusic(MusicBean musicBean, boolean isAdd)
    {
        if (musicBean != null)
        {
            String musicId = musicBean.getMusicId();
            String mp3Path = musicBean.getMp3Path();

            // At least one of id or path must be non-empty, and either one is enough for the entry
            // to be recorded.
            if (!ObjectUtils.isEmpty(musicId) || !ObjectUtils.isEmpty(mp3Path))
            {
                // The loop reads a copy but removes from musicList at the same index. That index
                // stays valid because at most one entry is removed before the break.
                List<MusicBean> list = new ArrayList<>();
                list.addAll(getMusicList());

                for (int i = 0; i < list.size(); i++)
                {
                    MusicBean bean = list.get(i);
                    String id = bean.getMusicId();
                    String path = bean.getMp3Path();
                    boolean isNetwork = bean.isNetwork();

                    // Network entries match on music id and local ones on mp3 path; only the first
                    // match is removed.
                    if (isNetwork)
                    {
                        if (id.equals(musicId))
                        {
                            musicList.remove(i);
                            break;
                        }
                    }
                    else
                    {
                        if (path.equals(mp3Path))
                        {
                            musicList.remove(i);
                            break;
                        }
                    }
                }
                if (isAdd)
                {
                    // Adding after the removal moves a re-used song to index 0 instead of
                    // duplicating it.
                    musicList.add(0, musicBean);
                }
                SPUtils.getInstance("wpt_file_common").put(
                        "sp_music_used_list",
                        JsonUtils.toJson(musicList));
            }
        }
    }

    public void removeMusic(MusicListBeen.DataBean.ItemsBean itemsBean)
    {
        if (itemsBean != null)
        {
            String id = itemsBean.getId();
            if (!ObjectUtils.isEmpty(id))
            {
                List<MusicBean> list = new ArrayList<>();
                list.addAll(getMusicList());

                for (int i = 0; i < list.size(); i++)
                {
                    MusicBean musicBean = list.get(i);
                    String musicId = musicBean.getMusicId();
                    boolean isNetwork = musicBean.isNetwork();
                    if (isNetwork)
                    {
                        if (id.equals(musicId))
                        {
                            musicList.remove(i);
                            break;
                        }
                    }
                    else
                    {
                        String musicPath = musicBean.getMp3Path();
                        // For local entries, the item's id is compared with the stored file path.
                        if (id.equals(musicPath))
                        {
                            musicList.remove(i);
                            break;
                        }
                    }

                }
                SPUtils.getInstance("wpt_file_common").put(
                        "sp_music_used_list",
                        JsonUtils.toJson(musicList));
            }
        }
    }


    public List<MusicBean> getMusicList()
    {
        // An empty list, including one emptied by removals, triggers a reload from storage.
        if (ObjectUtils.isEmpty(musicList))
        {
            // 获取本地音乐列表
            String json = SPUtils.getInstance("wpt_file_common").getString("sp_music_used_list");
            if (ObjectUtils.isNotEmpty(json))
            {
                Gson gson = new Gson();
                musicList = gson.fromJson(
                        json,
                        new TypeToken<List<MusicBean>>()
                        {
                        }.getType());
            }
        }
        // The result is never null. It is the live field itself, so changes made through it show
        // up in later calls and in later writes.
        if (ObjectUtils.isEmpty(musicList))
        {
            musicList = new ArrayList<>();
        }
        return musicList;
    }
}
