/*
 * Sets up a multi-page course list: the title bar's left area is hidden, and once each page is
 * laid out, its course list is queried by that page's category id.
 */
package com.valdador.modulecourse.extend.multipage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valdador.applibrary.ui.extend.base.BaseMultiPageExtend;
import com.valdador.modulecourse.R;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.util.ValueUtils;

public class CourseContentExtend extends BaseMultiPageExtend {

    @Override
    public void initFragment(Fragment fragment) {
        super.initFragment(fragment);
        mTitleBarView.getLeftLayout().setVisibility(View.GONE);
    }

    @Override
    public void onAfterSetLayout(Integer layoutId, Object category, IPageDataView pageDataView, int position) {
        super.onAfterSetLayout(layoutId, category, pageDataView, position);
        // Each page lists the courses of its category.
        ListModelBaseView courseListView = pageDataView.findViewById(R.id.id_course_list_view);
        // The id is read from the page's category object by its "id" field and sent as the
        // "category" request parameter before exec(true) runs the request.
        courseListView.putRequestParam("category", ValueUtils.getObjValue(category, "id"));
        courseListView.exec(true);
    }
}
