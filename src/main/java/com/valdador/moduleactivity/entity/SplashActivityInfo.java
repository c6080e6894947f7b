/*
 * Adds two integers to the base activity entry: a flag for whether the splash can be tapped
 * through, and how long its image is shown. Both default to 0.
 */
package com.valdador.moduleactivity.entity;

public class SplashActivityInfo extends ActivityInfo {
    private int can_jump;//是否可跳转
    private int display_time;//图片显示时间

    public int getCan_jump() {
        return can_jump;
    }

    public void setCan_jump(int can_jump) {
        this.can_jump = can_jump;
    }

    public int getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(int display_time) {
        this.display_time = display_time;
    }
}
