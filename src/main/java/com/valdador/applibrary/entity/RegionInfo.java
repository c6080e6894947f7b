package com.valdador.applibrary.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.valdador.applibrary.ui.view.pickerview.IPickerViewData;

/**
 * One row of the region database: a province, a city or a district.
 */
public class RegionInfo extends BaseObj implements IPickerViewData {

    private int id;
    private String name;

    public RegionInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * The label the options picker shows for this region.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
