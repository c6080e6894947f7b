/*
 * Holds one course as delivered to the list and detail screens: name, image, prices, counts,
 * labels and its chapter list, with plain getters and setters and no checks on any value.
 */
package com.valdador.modulecourse.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.List;

public class CourseInfo extends BaseObj{

    private int id;
    private String course_name;
    private String imgurl;
    /**
     * Shown by both course adapters as the raw number followed by 万, with no scaling applied.
     */
    private long fake_view;
    private float sale;
    /**
     * Together with android_price, printed by CourseListAdapter after ￥ in Java's float format, so
     * 49.9f appears as 49.9 and 50f as 50.0.
     */
    private float sale_price;
    private String sale_desc;
    private float android_price;
    /**
     * Hours as a float, so fractional durations such as 1.5 are kept and shown as "1.5小时".
     */
    private float time_count;
    private int is_buy;
    private List<String> label;
    /**
     * Sections of the course; CourseHourListExtend.initCourseHourData adds them to its adapter and
     * expands the first group, and skips both when this is null or empty.
     */
    private List<CourseHourInfo> chapter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getFake_view() {
        return fake_view;
    }

    public void setFake_view(long fake_view) {
        this.fake_view = fake_view;
    }

    public float getSale() {
        return sale;
    }

    public void setSale(float sale) {
        this.sale = sale;
    }

    public float getSale_price() {
        return sale_price;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public String getSale_desc() {
        return sale_desc;
    }

    public void setSale_desc(String sale_desc) {
        this.sale_desc = sale_desc;
    }

    public float getAndroid_price() {
        return android_price;
    }

    public void setAndroid_price(float android_price) {
        this.android_price = android_price;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public float getTime_count() {
        return time_count;
    }

    public void setTime_count(float time_count) {
        this.time_count = time_count;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public List<CourseHourInfo> getChapter() {
        return chapter;
    }

    public void setChapter(List<CourseHourInfo> chapter) {
        this.chapter = chapter;
    }
}
