/*
 * Draws a vertical strip of index labels, one per equal-height row, and turns touches on it into
 * label choices. setCharArray swaps the labels and schedules a redraw. dispatchTouchEvent maps the
 * touch's y position to a row, records it in mChoose (which onDraw reads to highlight that row),
 * shows the label in an optional dialog TextView and reports it to the listener. Lifting or
 * cancelling the touch clears the highlight, the background and the dialog.
 */
package com.pelroria.commonlibrary.ui.view.navigationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.OnTouchNavigationChangedListener;
import com.pelroria.utillibrary.util.ConvertUtils;
import com.pelroria.utillibrary.util.EmptyUtils;

public class CommonNavigationView extends View implements INavigationView{
    /**
     * Starts empty so that onDraw and the touch index have a length to work with before
     * setCharArray is called.
     */
    private String[] mCharArray = new String[0];
    /**
     * -1 means no row is highlighted; otherwise it holds the index of the touched row.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint();

    private TextView mDialogView;
    private OnTouchNavigationChangedListener mOnTouchNavigationChangedListener;

    public CommonNavigationView(Context context) {
        this(context, null);
    }

    public CommonNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(EmptyUtils.isNotEmpty(mCharArray)) {
            //获取每一个条目的高度
            int height = getHeight();// 获取对应高度
            int width = getWidth(); // 获取对应宽度
            // This is integer division. With 500 px and 26 labels each row is 19 px, which leaves
            // 6 px unused at the bottom.
            int singleHeight = height / mCharArray.length;// 获取每一个字母的高度
            for (int i = 0; i < mCharArray.length; i++) {
                // Colour, typeface and size are set again on every pass, because the reset at the
                // end of the loop clears them, including the highlight colour and fake bold.
                mPaint.setColor(getResources().getColor(
                        R.color.color_bottom_text_normal));
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(ConvertUtils.sp2px(getContext(),12));
                // 选中的状态
                if (i == mChoose) {
                    mPaint.setColor(Color.parseColor("#3399ff"));
                    mPaint.setFakeBoldText(true);
                }
                // x坐标等于中间-字符串宽度的一半.
                float xPos = width / 2 - mPaint.measureText(mCharArray[i]) / 2;
                // Text is drawn with its baseline at the bottom of its row: row 0 at singleHeight,
                // row 2 at 3 * singleHeight.
                float yPos = singleHeight * i + singleHeight;
                canvas.drawText(mCharArray[i], xPos, yPos, mPaint);
                mPaint.reset();// 重置画笔
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = mChoose;
        // Example: y = 250 on a 500 px view with 26 labels gives (int)(0.5 * 26) = 13. A touch
        // below the view gives length or more, which the bounds check skips. The cast truncates
        // toward zero, so a touch just above the top still maps to row 0.
        final int cIndex = (int) (y / getHeight() * mCharArray.length);// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing or cancelling the touch restores a transparent background and clears
                // the highlight.
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mChoose = -1;
                invalidate();
                if (mDialogView != null) {
                    mDialogView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // Every other action, down included, shows the pressed background.
                setBackgroundResource(R.drawable.navigationview_background);
                // Only a change of row notifies the listener and redraws, so moving within one row
                // reports once.
                if (oldChoose != cIndex) {
                    if (cIndex >= 0 && cIndex < mCharArray.length) {
                        if(mOnTouchNavigationChangedListener != null){
                            mOnTouchNavigationChangedListener.onTouchNavigationChanged(mCharArray[cIndex]);
                        }
                        if (mDialogView != null) {
                            mDialogView.setText(mCharArray[cIndex]);
                            mDialogView.setVisibility(View.VISIBLE);
                        }
                        mChoose = cIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true keeps the whole gesture here, so later moves and the up keep arriving.
        return true;
    }

    @Override
    public void setCharArray(String[] charArray) {
        try{
            mCharArray = charArray;
            // postInvalidate lets this setter be called from a thread other than the UI thread.
            postInvalidate();
        }catch (Exception e){}
    }

    @Override
    public void setDialogView(TextView dialogView) {
        mDialogView = dialogView;
    }

    @Override
    public void setOnTouchNavigationChangedListener(OnTouchNavigationChangedListener onTouchNavigationChangedListener) {
        mOnTouchNavigationChangedListener = onTouchNavigationChangedListener;
    }
}
