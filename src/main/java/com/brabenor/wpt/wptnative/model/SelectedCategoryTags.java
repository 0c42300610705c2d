/*
 * Collects the tags chosen for one category id, kept ordered by each tag's sort value. updateTag
 * adds a tag or overwrites the value of one with the same id. checkSufficent reports the first
 * required tag left empty. format turns the id and the tag values into a JSON string.
 */
package com.brabenor.wpt.wptnative.model;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.wptnative.report.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 已选分类 对应的 已选标签
 */

/**
 * { "id":{"id":"value","1": "true", "2":"false"}}
 */
public class SelectedCategoryTags {
    private String id = "";
    /**
     * TreeSet orders tags by compareTo, that is by sort only. Tags with sort 3 and 1 iterate as 1
     * then 3, and a tag whose sort equals one already held is not added.
     */
    private Set<SelectedTag> tags = new TreeSet<>();


    public static class SelectedTag implements Comparable<SelectedTag>{
        public String id;
        public String value;
        public String name;
        public boolean isRequired;//标识  描述号 是必须要填写的
        public int sort;

        public SelectedTag(String id,String value,String name,int sort,boolean isRequired){
            this.id = id;
            this.value = value;
            this.sort = sort;
            this.name = name;
            this.isRequired = isRequired;
        }


        @Override
        public int compareTo(@NonNull SelectedTag o) {
            return this.sort -  o.sort;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SelectedTag that = (SelectedTag) o;
            // Equality and hash use id alone, so id must be non-null. updateTag relies on this to
            // find an existing tag.
            return id.equals(that.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "SelectedTag{" +
                    "id='" + id + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Walks tags in sort order and returns the first required tag whose value is null or empty. An
     * empty set returns valid with name "".
     */
    public CheckResult checkSufficent(){
        for (SelectedTag tag :
                tags) {
            if (tag.isRequired){
                if (ObjectUtils.isEmpty(tag.value)){
                    return new CheckResult(false,tag.name);
                }
            }
        }
        return new CheckResult(true,"");
    }

    public static class CheckResult{
        public CheckResult(boolean isValid,String name){
            this.isValid = isValid;
            this.name = name;
        }
        public boolean isValid ;
        public String name;
    }

    /**
     * Builds id -> {tagId: value} with tags in sort order before JsonUtils.toJson. For example, id
     * "5" with a=x (sort 1) and b=y (sort 2) maps to 5 -> {a: x, b: y}. Any exception yields "".
     */
    public String format(){
        String ret = "";
        try{
            Map<String,Object> category = new LinkedHashMap<>();
            Map<String,Object> tagsMap = new LinkedHashMap<>();
            for (SelectedTag tag :
                    tags) {
                tagsMap.put(tag.id,tag.value);
            }
            category.put(""+id,tagsMap);
            ret = JsonUtils.toJson(category);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public boolean isEmpty(){
        return tags.isEmpty();
    }

    public void reset(){
        tags.clear();
    }


    public void setId(String id){
        this.id = id;
    }
    /**
     * Matches by id and copies only value, keeping the held tag's name, sort and isRequired. A
     * changed value does not move the tag in the order.
     */
    public void updateTag(SelectedTag tag){
            for (SelectedTag item :
                    tags) {
                if(item.equals(tag)){
                    item.value = tag.value;
                    return ;
                }
            }
            tags.add(tag);
    }

}
