/*
 * Supplies a MusicInitModel that is loaded on first use and cached in a singleton. The JSON saved
 * under sp_music_init_key in wpt_file_common is used if present and parses; otherwise the bundled
 * music_init.json asset is parsed. writeMusicModel saves a new model and replaces the cache, and
 * ignores a null argument.
 */
package com.brabenor.wpt.wptnative.base;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.model.MusicInitModel;
import com.brabenor.wpt.wptnative.report.JsonUtils;

public class WPTMusicInitInfo {
    private MusicInitModel model;
    private static WPTMusicInitInfo instance;

    public static WPTMusicInitInfo getInstance(){
        if(instance==null){
            instance=new WPTMusicInitInfo();
        }
        return instance;
    }
    private void setMusicModel(){
        String json=SPUtils.getInstance("wpt_file_common").getString("sp_music_init_key","");
        if(ObjectUtils.isNotEmpty(json)){
            this.model=JsonUtils.fromJson(json,MusicInitModel.class);
        }
        // If the asset parse also yields null, model stays null, getMusicModel returns null, and
        // the load is tried again on its next call.
        if(model==null){
            json= ResourceUtils.readAssets2String("music_init.json");
            model=JsonUtils.fromJson(json,MusicInitModel.class);
        }
    }
    public MusicInitModel getMusicModel(){
        if(this.model==null){
            setMusicModel();
        }
        return model;
    }
    public void writeMusicModel(MusicInitModel bean){
        if(bean!=null){
            SPUtils.getInstance("wpt_file_common").put("sp_music_init_key", JsonUtils.toJson(bean));
            this.model=bean;
        }
    }
}
