/*
 * Adds nothing to the base list extend, so the notice list uses its behaviour unchanged.
 */
package com.valdador.moduleactivity.ui.extend.listextend;

import com.valdador.applibrary.ui.extend.base.BaseListModelExtend;

public class NoticeListExtend extends BaseListModelExtend {
}
