package com.valdador.moduleuser.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.List;

/**
 * A node of the exam category tree: a page, its sections (the left list) and the selectable
 * categories inside each section.
 */
public class UserClassifyInfo extends BaseObj {

    private int id;
    private String name;
    private List<UserClassifyInfo> child;
    /**
     * UI state of the left list only; never sent by the server.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserClassifyInfo> getChild() {
        return child;
    }

    public void setChild(List<UserClassifyInfo> child) {
        this.child = child;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
