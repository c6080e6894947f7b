/*
 * Builds one horizontal row and turns button taps into OnTablePagingListener calls. The page label
 * and the jump box each take a weight of 1, so they share the width the buttons leave over. The
 * view keeps the current and last page only to show them: a tap never changes mNowPageNumber, so
 * the owner must call setNowPageNumber and setMaxPageNumber after each move to keep the label
 * right.
 */
package com.pelroria.commonlibrary.ui.view.tableview;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTablePagingListener;

/**
 * The default pager under a table: first, previous, next and last buttons, "now/max", and a box
 * with a button to jump to a page.
 */
public class CommonTablePagingView extends LinearLayout implements ITablePagingView, View.OnClickListener {

    private final Button mHomeButton, mPreviousButton, mNextButton, mFinalButton, mJumpButton;
    private final TextView mPageNumberView;
    private final EditText mJumpEditText;
    private OnTablePagingListener mOnTablePagingListener;
    /**
     * Null until the owner sets it; the label then shows "-" in its place.
     */
    private Long mMaxPageNumber;
    /**
     * Starts at 1 and changes only through setNowPageNumber.
     */
    private int mNowPageNumber = 1;

    public CommonTablePagingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of these calls sets the order on screen from left to right: home, previous,
        // label, next, last, box, jump.
        mHomeButton = newButton(R.string.table_home_page);
        mPreviousButton = newButton(R.string.table_previous_page);
        mPageNumberView = new TextView(context);
        mPageNumberView.setGravity(Gravity.CENTER);
        addView(mPageNumberView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mNextButton = newButton(R.string.table_next_page);
        mFinalButton = newButton(R.string.table_final_page);
        mJumpEditText = new EditText(context);
        mJumpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mJumpEditText.setGravity(Gravity.CENTER);
        addView(mJumpEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mJumpButton = newButton(R.string.table_jump_page);
        // Shows "1/-" before any page count is known.
        showPageNumber();
    }

    /**
     * Besides building the button, this adds it to the row and routes its taps to onClick.
     */
    private Button newButton(int textId) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void setOnTablePagingListener(OnTablePagingListener onTablePagingListener) {
        mOnTablePagingListener = onTablePagingListener;
    }

    @Override
    public void setMaxPageNumber(Long maxPageNumber) {
        mMaxPageNumber = maxPageNumber;
        showPageNumber();
    }

    @Override
    public Long getMaxPageNumber() {
        return mMaxPageNumber;
    }

    @Override
    public void setNowPageNumber(int nowPageNumber) {
        mNowPageNumber = nowPageNumber;
        showPageNumber();
    }

    private void showPageNumber() {
        // For example, now 3 with max 10 reads "3/10", and now 3 with no max reads "3/-".
        mPageNumberView.setText(mNowPageNumber + "/" + (mMaxPageNumber == null ? "-" : String.valueOf(mMaxPageNumber)));
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap is dropped.
        if (mOnTablePagingListener == null) {
            return;
        }
        // The tapped view is matched by identity against the five button fields.
        if (v == mHomeButton) {
            mOnTablePagingListener.homePage();
        } else if (v == mPreviousButton) {
            mOnTablePagingListener.previousPage();
        } else if (v == mNextButton) {
            mOnTablePagingListener.nextPage();
        } else if (v == mFinalButton) {
            mOnTablePagingListener.finalPage();
        } else if (v == mJumpButton) {
            // An empty or unreadable box asks for nothing.
            String text = mJumpEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                try {
                    // The number goes to the listener unchecked against the page range, so 0 or a
                    // page past the max still arrive; digits beyond the int range throw and are
                    // dropped.
                    mOnTablePagingListener.jumpPage(Integer.parseInt(text));
                } catch (NumberFormatException e) {
                }
            }
        }
    }
}
