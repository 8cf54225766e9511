/*
 * One home category, an id plus a display name, as the categories endpoint returns it.
 */
package com.brivofen.tuleyou.data.bean;

public class HomeCategoryInfo {
    private String id;
    private String furnishName;

    public String getId() {
        return id;
    }

    public String getFurnishName() {
        return furnishName;
    }
}
