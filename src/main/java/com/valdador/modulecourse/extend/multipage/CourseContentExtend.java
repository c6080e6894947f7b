package com.valdador.modulecourse.extend.multipage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valdador.applibrary.ui.extend.base.BaseMultiPageExtend;

public class CourseContentExtend extends BaseMultiPageExtend {

    @Override
    public void initFragment(Fragment fragment) {
        super.initFragment(fragment);
        // Hides the title bar's left layout on this multi-page screen.
        mTitleBarView.getLeftLayout().setVisibility(View.GONE);
    }
}
