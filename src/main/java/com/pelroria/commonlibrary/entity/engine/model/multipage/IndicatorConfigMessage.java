/*
 * Holds the colour settings of a page indicator as resource names and turns them into colour
 * resource ids when initData is called with an IdHelper. Callers fill the name fields through the
 * setters, then call initData, then read the id getters. Before initData, the id fields hold only
 * what their setters put there. Each name is looked up as a colour resource only when EmptyUtils
 * reports it non-empty, so an unset name leaves its id untouched. The stroke width is a plain
 * number with no lookup.
 */
package com.pelroria.commonlibrary.entity.engine.model.multipage;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;

/**
 * 指示器配置信息
 */

public class IndicatorConfigMessage extends BaseObj {

    private String indicatorBgColorName;

    /**
     * This field is a primitive int, so it reads 0 until a name is resolved or the setter is used.
     * The other three colour ids stay null in that case, so "unset" can be told apart only for
     * those three.
     */
    private int indicatorBgColor;

    private String indicatorColorName;

    private Integer indicatorColor;

    private String normalTextColorName;

    private Integer normalTextColor;

    private String selectedTextColorName;

    private Integer selectedTextColor;

    /**
     * Defaults to 6 and is never changed by initData; only the setter alters it.
     */
    private float indicatorStrokeWidth = 6;

    /**
     * Resolves each of the four colour names on its own, so a missing name skips only its own id.
     * A second call looks up the non-empty names again and overwrites the ids set earlier,
     * including ids given through the setters.
     */
    public void initData(IdHelper idHelper) {
        if (EmptyUtils.isNotEmpty(getIndicatorBgColorName())) {
            indicatorBgColor = idHelper.getIdByName(getIndicatorBgColorName(), IdHelper.ResType.color);
        }
        if (EmptyUtils.isNotEmpty(getIndicatorColorName())) {
            indicatorColor = idHelper.getIdByName(getIndicatorColorName(), IdHelper.ResType.color);
        }
        if (EmptyUtils.isNotEmpty(getNormalTextColorName())) {
            normalTextColor = idHelper.getIdByName(getNormalTextColorName(), IdHelper.ResType.color);
        }
        if (EmptyUtils.isNotEmpty(getSelectedTextColorName())) {
            selectedTextColor = idHelper.getIdByName(getSelectedTextColorName(), IdHelper.ResType.color);
        }
    }

    public int getIndicatorBgColor() {
        return indicatorBgColor;
    }

    public void setIndicatorBgColor(int indicatorBgColor) {
        this.indicatorBgColor = indicatorBgColor;
    }

    public String getIndicatorBgColorName() {
        return indicatorBgColorName;
    }

    public void setIndicatorBgColorName(String indicatorBgColorName) {
        this.indicatorBgColorName = indicatorBgColorName;
    }

    public Integer getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(Integer indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public String getIndicatorColorName() {
        return indicatorColorName;
    }

    public void setIndicatorColorName(String indicatorColorName) {
        this.indicatorColorName = indicatorColorName;
    }

    public Integer getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(Integer normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getNormalTextColorName() {
        return normalTextColorName;
    }

    public void setNormalTextColorName(String normalTextColorName) {
        this.normalTextColorName = normalTextColorName;
    }

    public Integer getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(Integer selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public String getSelectedTextColorName() {
        return selectedTextColorName;
    }

    public void setSelectedTextColorName(String selectedTextColorName) {
        this.selectedTextColorName = selectedTextColorName;
    }

    public float getIndicatorStrokeWidth() {
        return indicatorStrokeWidth;
    }

    public void setIndicatorStrokeWidth(float indicatorStrokeWidth) {
        this.indicatorStrokeWidth = indicatorStrokeWidth;
    }
}
