/*
 * Holds the home page payload: a list of banner entries, each an ActivityInfo. The list is stored
 * and returned as given and may be null.
 */
package com.valdador.moduleactivity.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.List;

/**
 * description :首页数据
 */

public class HomeDataInfo extends BaseObj {
    private List<ActivityInfo> banner;

    public List<ActivityInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<ActivityInfo> banner) {
        this.banner = banner;
    }
}
