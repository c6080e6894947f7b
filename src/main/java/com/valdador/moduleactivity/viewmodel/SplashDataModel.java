/*
 * Drives a splash screen: the constructor fires the splash request at once and wires taps on the
 * skip label and the image. On success the first SplashActivityInfo supplies the image and a
 * countdown run by a Timer whose ticks update the skip label on the UI thread. When the countdown
 * runs out, or on an empty list, missing image URL or request error, the OnSplashListener is told
 * to move on with false. Tapping the image reports true and opens the item's destination through
 * ActivityManager.
 */
package com.valdador.moduleactivity.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdador.moduleactivity.R;
import com.valdador.moduleactivity.constants.ActivityConstants;
import com.valdador.moduleactivity.entity.SplashActivityInfo;
import com.valdador.moduleactivity.utils.ActivityManager;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashDataModel implements OnRequestListener<List<SplashActivityInfo>>, HandlerUtils.OnHandlerListener, View.OnClickListener {
    private Context context;
    private RequestModel requestSplashModel;
    private HandlerUtils handlerUtils;
    private ImageView splashImageview;
    private TextView jumpView;
    private SplashActivityInfo splashActivityInfo;
    /**
     * Timer and task are single-use: Timer.schedule throws IllegalStateException if the same task
     * is scheduled twice or after cancel, so initSplashMessage can start the countdown only once
     * per instance.
     */
    private Timer timer = new Timer();

    private SplashDataModel() {
    }

    private SplashDataModel(Context context, ImageView splashImageview, TextView jumpView) {
        this.context = context;
        this.jumpView = jumpView;
        this.splashImageview = splashImageview;
        handlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);
        requestSplashModel = RequestModel.newInstance(R.raw.request_splash, context);
        requestSplashModel.setShowDialog(false);
        requestSplashModel.setOnRequestListener(this);
        requestSplashModel.execRequest();
        this.jumpView.setOnClickListener(this);
        this.splashImageview.setOnClickListener(this);
    }

    public static SplashDataModel newInstance(Context context, ImageView splashImageview, TextView jumpView) {
        return new SplashDataModel(context, splashImageview, jumpView);
    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequestMsg, String s, int i, String s1, List<SplashActivityInfo> result) {
        if (EmptyUtils.isNotEmpty(result)) {
            initSplashMessage(result.get(0));
        } else {
            // An empty or null list skips the splash; the message goes to onHandleMessage,
            // registered as the handler listener in the constructor, which reports false to the
            // listener.
            handlerUtils.send(1000);
        }
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float v, long l, int i, String s) {

    }

    /**
     * Runs on the Timer's background thread and hops to the UI thread, which requires context to
     * be an Activity; each tick lowers display_time by one and refreshes the label.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {     // UI thread
                @Override
                public void run() {
                    int display_time = splashActivityInfo.getDisplay_time();
                    display_time = display_time - 1;
                    splashActivityInfo.setDisplay_time(display_time);
                    initJumpView();
                    // Worked through: a server value of 5 becomes 6 in initSplashMessage, the
                    // first tick lands 6 ms later and shows 5, then one tick per second shows 4,
                    // 3, 2 and 1, when the timer stops and the listener gets false, about 4 s
                    // after the start.
                    if (display_time <= 1) {
                        stopTimer();
                        if (onSplashListener != null) {
                            onSplashListener.showNextActivity(false);
                        }
                    }
                }
            });
        }
    };


    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String s, int i, String s1, Object o) {

    }

    @Override
    public void onError(BaseRequestMsg baseRequestMsg, String s, int i, Object o, String s1, Object o1) {
        handlerUtils.send(1000);
    }

    private void initSplashMessage(SplashActivityInfo activityInfo) {
        splashActivityInfo = activityInfo;
        if (splashActivityInfo != null) {
            String imgurl = splashActivityInfo.getImgurl();
            if (EmptyUtils.isNotEmpty(imgurl)) {
                Glide.with(context)
                        .load(imgurl)
                        .placeholder(R.mipmap.icon_splash_bg)
                        .error(R.mipmap.icon_splash_bg)
                        .into(splashImageview);
                int display_time = splashActivityInfo.getDisplay_time();
                display_time += 1;
                splashActivityInfo.setDisplay_time(display_time);
                initJumpView();
                // Timer delays are in milliseconds, so display_time serves here as a delay of a
                // few milliseconds before the first tick, while the 1000 period gives one tick per
                // second.
                timer.schedule(task, display_time, 1000);
            } else {
                handlerUtils.send(1000);
            }
        } else {
            handlerUtils.send(1000);
        }
    }

    private void initJumpView() {
        // The skip label is visible only when can_jump equals 1; any other value hides it, though
        // the countdown still runs.
        if (splashActivityInfo.getCan_jump() == 1) {
            jumpView.setVisibility(View.VISIBLE);
            jumpView.setText("点击跳过 " + splashActivityInfo.getDisplay_time());
        } else {
            jumpView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.id_splash_jump_view == id) {
            if (onSplashListener != null) {
                onSplashListener.showNextActivity(false);
                stopTimer();
            }
        } else if (R.id.id_splash_image_view == id) {
            if (onSplashListener != null) {
                onSplashListener.showNextActivity(true);
            }
            // the image can be tapped before the splash data has arrived
            if (splashActivityInfo != null) {
                ActivityManager.gotoActivityInfo(context, splashActivityInfo, ActivityConstants.SPLASH_ACTIVITY);
            }
            stopTimer();
        }
    }

    @Override
    public void onHandleMessage(Message message) throws Exception {
        if (onSplashListener != null) {
            onSplashListener.showNextActivity(false);
        }
    }

    /**
     * Cancels both the Timer, discarding its scheduled work, and the task; public so callers
     * outside this class can stop the countdown too, and any exception during cancel is ignored.
     */
    public void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (task != null) {
                task.cancel();
            }
        } catch (Exception e) {
        }
    }

    private OnSplashListener onSplashListener;

    public void setOnSplashListener(OnSplashListener onSplashListener) {
        this.onSplashListener = onSplashListener;
    }

    public interface OnSplashListener {
        /**
         * isGoto is true only when the splash image was tapped; skip, countdown end, empty data
         * and errors all pass false.
         */
        void showNextActivity(boolean isGoto);
    }
}
