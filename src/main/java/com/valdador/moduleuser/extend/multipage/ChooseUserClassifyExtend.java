/*
 * Drives a paged screen where each page is a top-level category, showing a left list of its child
 * categories beside a pinned-header list of their sections, with the two lists kept in step both
 * ways. Clicking a left entry scrolls the right list to that section's header, and scrolling the
 * right list highlights the left entry for the section at its top. chooseClassify updates the
 * footer label and submit button, and the chosen id lives in the static CHOOSE_CLASSIFY_ID.
 * onBeforeEvent checks that id and sends it as classifyId; when that request succeeds, the stored
 * user category is updated and a broadcast goes out.
 */
package com.valdador.moduleuser.extend.multipage;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.applibrary.ui.extend.base.BaseMultiPageExtend;
import com.valdador.applibrary.ui.view.listview.PinnedHeaderListView;
import com.valdador.moduleuser.R;
import com.valdador.moduleuser.adapter.classify.LeftClassifyAdapter;
import com.valdador.moduleuser.adapter.classify.MainClassifySectionedAdapter;
import com.valdador.moduleuser.entity.UserClassifyInfo;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserClassifyExtend extends BaseMultiPageExtend<UserClassifyInfo> {

    /**
     * Static, so the value outlives any one instance; initClassifyData seeds it with the user's
     * current category, and onBeforeEvent rejects a submit while it is null.
     */
    public static Integer CHOOSE_CLASSIFY_ID;
    private Button chooseClassifySubmitView;
    private UserInfoManager userInfoManager;
    private TextView chooseClassifyNameView;
    private View selectHintView;
    /**
     * Set only by a non-empty name in chooseClassify, then written back with the id in
     * onBeforeEventSuccess; an empty name leaves the previous value in place.
     */
    private String chosenClassifyName;

    @Override
    protected void initView() {
        super.initView();
        selectHintView = findViewById(R.id.select_hint_view);
        chooseClassifyNameView = findViewById(R.id.choose_classify_name_view);
        chooseClassifySubmitView = findViewById(R.id.choose_classify_submit_view);
    }

    @Override
    protected void initData() {
        super.initData();
        userInfoManager = UserInfoManager.getInstance();
        // Needs the views from initView, because chooseClassify writes to them straight away.
        initClassifyData();
    }

    private void initClassifyData() {
        UserInfo userInfo = userInfoManager.getUserInfo();
        // Runs before any page is laid out, so classifyAdapters is still empty and only the footer
        // is updated.
        chooseClassify(userInfo.getCategoryName());
        CHOOSE_CLASSIFY_ID = userInfo.getCategory();
    }

    /**
     * Holds one adapter per laid-out page, so a new choice can redraw every page, not just the
     * visible one.
     */
    private List<MainClassifySectionedAdapter> classifyAdapters = new ArrayList<>();

    @Override
    public void onAfterSetLayout(Integer layoutId, UserClassifyInfo page, IPageDataView pageDataView, int pagePosition) {
        super.onAfterSetLayout(layoutId, page, pageDataView, pagePosition);
        // Checking the first child makes the left list open with its first entry highlighted,
        // matching the top of the right list.
        final List<UserClassifyInfo> classifyInfos = page.getChild();
        if (EmptyUtils.isNotEmpty(classifyInfos)) {
            classifyInfos.get(0).setChecked(true);
        }
        ListView leftListView = pageDataView.findViewById(R.id.left_listview);
        final PinnedHeaderListView pinnedHeaderListView = pageDataView.findViewById(R.id.pinned_header_listview);

        final LeftClassifyAdapter leftClassifyAdapter = new LeftClassifyAdapter(getContext(), classifyInfos,
                R.layout.item_adapter_left_classify);
        leftListView.setAdapter(leftClassifyAdapter);
        final MainClassifySectionedAdapter mainClassifySectionedAdapter = new MainClassifySectionedAdapter(getContext(), page);
        pinnedHeaderListView.setAdapter(mainClassifySectionedAdapter);
        mainClassifySectionedAdapter.setChooseUserClassifyExtend(this);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A section's header row sits after all rows of earlier sections, each of which
                // adds its item count plus one header; with section sizes 3 and 2, clicking
                // position 2 gives (3+1)+(2+1)=7.
                int headerPosition = 0;
                for (int section = 0; section < position; section++) {
                    int count = mainClassifySectionedAdapter.getCountForSection(section) + 1;
                    headerPosition += count;
                }
                pinnedHeaderListView.setSelection(headerPosition);
                // Exactly one entry, the clicked one, stays checked before the left adapter
                // redraws.
                if (EmptyUtils.isNotEmpty(classifyInfos)) {
                    for (int i = 0; i < classifyInfos.size(); i++) {
                        UserClassifyInfo userClassifyInfo = classifyInfos.get(i);
                        if (i == position) {
                            userClassifyInfo.setChecked(true);
                        } else {
                            userClassifyInfo.setChecked(false);
                        }
                    }
                    leftClassifyAdapter.notifyDataSetChanged();
                }
            }
        });

        pinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Tracks the section last pushed to the left adapter, so it is redrawn only when the
            // top section changes, not on every scroll callback.
            int notifiedSection = 0;
            int checkedSection = 0;
            int leftSelection = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops with the first row of the right list in view, the left list
                // jumps back to its top.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (pinnedHeaderListView.getLastVisiblePosition() == (pinnedHeaderListView.getCount() - 1)) {
                        leftListView.setSelection(130);
                    }
                    if (pinnedHeaderListView.getFirstVisiblePosition() == 0) {
                        leftListView.setSelection(0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScroll && EmptyUtils.isNotEmpty(classifyInfos)) {
                    for (int i = 0; i < classifyInfos.size(); i++) {
                        UserClassifyInfo userClassifyInfo = classifyInfos.get(i);
                        // The section is worked out from the right list's first visible row, so it
                        // is the same on every pass of this loop.
                        int section = mainClassifySectionedAdapter.getSectionForPosition(pinnedHeaderListView
                                .getFirstVisiblePosition());
                        if (i == section) {
                            checkedSection = i;
                            userClassifyInfo.setChecked(true);
                        } else {
                            userClassifyInfo.setChecked(false);
                        }
                    }
                    if (checkedSection != notifiedSection) {
                        leftClassifyAdapter.notifyDataSetChanged();
                        notifiedSection = checkedSection;
                        // A highlighted entry at the bottom edge of the left list moves to its top,
                        // one at the top edge moves to its bottom, so it stays in sight.
                        if (notifiedSection == leftListView.getLastVisiblePosition()) {
                            leftSelection = notifiedSection;
                            leftListView.setSelection(leftSelection);
                        }
                        if (checkedSection == leftListView.getFirstVisiblePosition()) {
                            // With checked entry 5 and left rows 5 to 9 in view, the new selection
                            // is 5-(9-5)+1=2, and it never drops below 0.
                            leftSelection = Math.max(0, checkedSection - (leftListView.getLastVisiblePosition() - leftListView.getFirstVisiblePosition()) + 1);
                            leftListView.setSelection(leftSelection);
                        }
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            leftListView.setSelection(130);
                        }
                    }
                } else {
                    isScroll = true;
                }

            }
        });
        classifyAdapters.add(mainClassifySectionedAdapter);
    }

    @Override
    public void onAfterRequestSuccess(BaseRequestMsg requestMsg, String url, int code, String msg, List<UserClassifyInfo> userClassifyInfos) {
        super.onAfterRequestSuccess(requestMsg, url, code, msg, userClassifyInfos);
        // Keeps as many pages alive beside the current one as there are pages, so a page's lists
        // and scroll state are not rebuilt when it is swiped away.
        if (mContentViewGroup != null && (mContentViewGroup instanceof ViewPager)) {
            ((ViewPager) mContentViewGroup).setOffscreenPageLimit(userClassifyInfos.size());
        }
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject params, boolean isRequest, Object... args) {
        if (CHOOSE_CLASSIFY_ID == null) {
            // Toast text: "Please choose an exam category first!"
            showToast("请先选择考试分类!");
            return false;
        }
        UserInfo userInfo = userInfoManager.getUserInfo();
        // A submit that would keep the current category is refused with a toast, "Please change
        // the exam category before submitting!", and no request is sent.
        if (userInfo.getCategory() == CHOOSE_CLASSIFY_ID) {
            showToast("请修改考试分类后提交!");
            return false;
        }
        params.put("classifyId", CHOOSE_CLASSIFY_ID);
        return super.onBeforeEvent(view, eventMessage, params, isRequest, args);
    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String url, int code, String msg, Object data, EventMessage eventMessage) {
        // Only the category-change request, matched by its URL, updates the stored user and tells
        // other screens through the broadcast; other events pass straight to the base class.
        if (url.contains(getString(R.string.CHOOSE_CLASSIFY_REQUEST))) {
            userInfoManager.updateUserClassify(CHOOSE_CLASSIFY_ID, chosenClassifyName);
            mBroadCastUtils.sendBroadCast("CHOOSE_USER_CLASSIFY_ACTION");
            showToast("修改考试分类成功!");
        }
        return super.onBeforeEventSuccess(requestMsg, url, code, msg, data, eventMessage);
    }

    private boolean isScroll = true;

    /**
     * An empty or null name puts the footer back to its prompt state and disables submit, so a
     * submit can't be sent before a category is shown.
     */
    public void chooseClassify(String classifyName) {
        if (EmptyUtils.isNotEmpty(classifyName)) {
            chosenClassifyName = classifyName;
            selectHintView.setVisibility(View.GONE);
            chooseClassifySubmitView.setEnabled(true);
            chooseClassifyNameView.setText("已选择: " + classifyName);
            chooseClassifyNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.titleBarColor));
            // Redraws every page's sectioned list so each can show the new choice.
            if (EmptyUtils.isNotEmpty(classifyAdapters)) {
                for (MainClassifySectionedAdapter mainClassifySectionedAdapter : classifyAdapters) {
                    mainClassifySectionedAdapter.notifyDataSetChanged();
                }
            }
        } else {
            selectHintView.setVisibility(View.VISIBLE);
            chooseClassifySubmitView.setEnabled(false);
            chooseClassifyNameView.setText("请选择考试类别");
            chooseClassifyNameView.setTextColor(Color.parseColor("#666666"));
        }
    }
}
