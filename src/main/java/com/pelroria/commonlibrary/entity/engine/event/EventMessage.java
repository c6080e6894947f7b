/*
 * An event tied to a view. On top of the base event setup, it resolves the view id from a resource
 * name and resolves the click tag through the string helper. getViewId gives callers a plain int
 * that is 0 when no id was resolved.
 */
package com.pelroria.commonlibrary.entity.engine.event;

import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class EventMessage extends BaseEventMessage {
    private Integer id;
    private String tag;
    private String idName;
    private String eventType;
    private String clickTag;

    /**
     * This method is an overload, not an override, because its last two parameters are in a
     * different order from the base method. Only a call in this order (string, id, layout)
     * resolves id and clickTag; the base order skips both.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        super.initData(stringHelper, layoutHelper, idHelper);
        // Overwrites any id set through setId with the result of looking up idName.
        id = idHelper.getIdByName(idName, IdHelper.ResType.id);
        clickTag = stringHelper.getStringText(clickTag);
    }

    /**
     * Unboxes id and returns 0 when id is null, for example when initData has not run. A caller
     * therefore never gets a NullPointerException, and 0 means that no view id was resolved.
     */
    public int getViewId() {
        return id != null ? id : 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getClickTag() {
        return clickTag;
    }

    public void setClickTag(String clickTag) {
        this.clickTag = clickTag;
    }
}
