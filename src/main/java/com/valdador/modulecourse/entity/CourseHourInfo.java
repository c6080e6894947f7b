package com.valdador.modulecourse.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.List;

/**
 * A course chapter or one of its sections. A chapter has a chapter_name and its sections in
 * child; a section has a section_name, the free flag and, when free, its video URL. The list is
 * passed between screens as a Serializable extra.
 */
public class CourseHourInfo extends BaseObj {

    private int id;
    private String chapter_name;
    private String section_name;
    /**
     * 1 means the section may be played without buying the course.
     */
    private int free;
    private String video;
    /**
     * Sections of a chapter; the list model's childName is "child".
     */
    private List<CourseHourInfo> child;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<CourseHourInfo> getChild() {
        return child;
    }

    public void setChild(List<CourseHourInfo> child) {
        this.child = child;
    }
}
