/*
 * Binds event messages to views inside one container and runs the action each message describes.
 * loadEventMessage finds each message's view by id or tag and attaches a click, touch or
 * item-click listener. When one fires, execEventMessage shows any toast and asks the optional
 * OnEventListener whether to go on. It then performs one action: a request through the shared
 * RequestHelper, an activity start, a button dialog or a list dialog. Dialog buttons and list
 * items carry nested event messages that re-enter execEventMessage, and the listener and
 * resourceId are read when events fire, not when they are bound.
 */
package com.pelroria.commonlibrary.util.engine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogItemMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.base.BaseDialogMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnItemClickListener;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.inter.event.OnEventListener;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.list.CommonListDialog;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.sys.ClipboardUtils;

import java.util.List;

public class EventFactory {

    private ViewGroup mViewGroup;
    /**
     * Zero until setResourceId is called; passed both to the dialog builder factory and to the
     * global append-button setting, so it selects which dialog style and button mode apply.
     */
    private int resourceId;
    private Context mContext;
    private OnEventListener onEventListener;
    /**
     * Read once from CommonConfig at construction and may be null, in which case button dialogs
     * default to inflating their own buttons.
     */
    private IOverallConfig overallExtend;
    private OverallInitView overallInitView;
    /**
     * One helper serves every request action of this factory; each request action installs a fresh
     * listener on it before executing.
     */
    private RequestHelper mRequestHelper;

    private EventFactory() {
    }

    private EventFactory(ViewGroup mViewGroup, Context mContext) {
        this.mContext = mContext;
        this.mViewGroup = mViewGroup;
        mRequestHelper = RequestHelper.newInstance();
        overallInitView = OverallInitView.newInstance(mContext);
        overallExtend = CommonConfig.getInstance().getOverallExtend();
    }

    public static EventFactory newInstance(ViewGroup mViewGroup, Context context) {
        return new EventFactory(mViewGroup, context);
    }

    /**
     * Wires each message to its view once; the listener closures capture the message, so every
     * later firing reuses it. Messages whose view is not found, and event types other than CLICK,
     * TOUCH and ITEMCLICK, are skipped without error. Android keeps one click listener per view,
     * so a second CLICK message for the same view replaces the first.
     */
    public void loadEventMessage(List<EventMessage> eventMessages, Intent intent) {
        if (EmptyUtils.isNotEmpty(eventMessages)) {
            for (final EventMessage eventMessage : eventMessages) {
                // Filled from the intent before the view lookup and before any listener captures
                // the message.
                eventMessage.initAllParams(intent);
                View view = getView(eventMessage);
                if (view == null) {
                    continue;
                }
                final String type = eventMessage.getEventType();
                if ("CLICK".equals(type)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            execEventMessage(v, eventMessage);
                        }
                    });
                } else if ("TOUCH".equals(type)) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                execEventMessage(view, eventMessage);
                            }
                            // Returning false leaves the touch unconsumed, so the view's own click
                            // and scroll handling still runs. The action runs once per gesture, on
                            // its down event.
                            return false;
                        }
                    });
                } else if ("ITEMCLICK".equals(type)) {
                    // Item clicks are only attached to list-like views; for any other view an
                    // ITEMCLICK message does nothing. The clicked position is passed on as extra
                    // data, so tapping the third row passes 2.
                    if (view instanceof AbsListView) {
                        ((AbsListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                execEventMessage(view, eventMessage, position);
                            }
                        });
                    }
                }
            }
        }
    }

    public void execBaseEventMessage(View v, BaseEventMessage eventMessage, Object... data) {
        execEventMessage(v, convertEventMessage(eventMessage), data);
    }

    /**
     * Full pipeline for a triggered event. The toast is shown even when the listener vetoes the
     * event, and onAfterExecute runs in both cases, so the hooks see every trigger. data is
     * forwarded unchanged to the hooks and the action, for example a list position or a clicked
     * list item.
     */
    public void execEventMessage(final View view, final EventMessage eventMessage, Object... data) {
        final String toast = eventMessage.getToastMessage();
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showShortToast(mContext, toast);
        }
        boolean isContinue = true;
        if (onEventListener != null) {
            isContinue = onEventListener.onBeforeExecute(view, eventMessage, data);
        }
        if (isContinue) {
            execEventMessage(eventMessage, data);
            // Copying only applies to text views and happens after the action, using the view's
            // current text; other view types ignore the copy flag, and a fixed confirmation toast
            // follows the copy.
            if (view != null && view instanceof TextView) {
                if (eventMessage.isCopyContent()) {
                    ClipboardUtils.copyText(mContext, ((TextView) view).getText());
                    ToastUtils.showShortToast(mContext, "已成功复制内容!");
                }
            }
        }
        if (onEventListener != null) {
            onEventListener.onAfterExecute(view, eventMessage, data);
        }
    }

    /**
     * Runs at most one action, checked in a fixed order: request, then activity, then button
     * dialog, then list dialog. A message carrying both a request and a dialog only sends the
     * request, and a message with none of them does nothing. data is not used here.
     */
    public void execEventMessage(final EventMessage eventMessage, Object... data) {
        if (eventMessage.getRequestMsg() != null) {
            // The new listener tags every callback with this eventMessage before handing it on;
            // with no OnEventListener set, all results are dropped.
            mRequestHelper.setOnRequestListener(new OnRequestListener() {
                @Override
                public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String url, int code, String response, Object data) {
                    if (onEventListener != null) {
                        onEventListener.onEventAnalysisResult(baseRequestMsg, url, code, response, data, eventMessage);
                    }
                }

                @Override
                public void onSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String response, Object data) {
                    if (onEventListener != null) {
                        onEventListener.onEventSuccess(baseRequestMsg, url, code, response, data, eventMessage);
                    }
                }

                @Override
                public void onError(BaseRequestMsg baseRequestMsg, String url, int code, Object errorCode, String msg, Object errorData) {
                    if (onEventListener != null) {
                        onEventListener.onEventError(baseRequestMsg, url, code, errorCode, msg, eventMessage);
                    }
                }

                @Override
                public void inProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int id, String url) {
                    if (onEventListener != null) {
                        onEventListener.inEventProgress(baseRequestMsg, progress, total, id, url, eventMessage);
                    }
                }
            }).execRequest(eventMessage.getRequestMsg());
        } else if (eventMessage.getActivityMsg() != null) {
            // The target activity is started from the factory's own context.
            eventMessage.getActivityMsg().start(mContext);
        } else if (eventMessage.getDialogMessage() != null) {
            showEventDialog(eventMessage, eventMessage.getDialogMessage());
        } else if (eventMessage.getListDialogMessage() != null) {
            showEventListDialog(eventMessage.getListDialogMessage());
        }
    }

    /**
     * Builds and shows a dialog styled by resourceId and returns the builder so callers can adjust
     * it further. Buttons come from one of two modes chosen by isAppend. When true, the
     * container's existing buttons are cleared and one button is inflated per message, so two
     * button messages yield exactly two buttons. When false, preset buttons are looked up by each
     * message's buttonId and made visible.
     */
    public ICommonDialogBuilder showEventDialog(final EventMessage eventMessage, DialogMessage dialogMessage) {
        final ICommonDialogBuilder builder = overallInitView.initDialogBuilder(resourceId);
        builder.setTitle(dialogMessage.getTitle());
        Integer layoutId = dialogMessage.getContentLayout();
        // A custom content layout wins over plain content text; only one of the two is set.
        if (layoutId != null) {
            builder.setContentLayout(layoutId);
        } else {
            builder.setContent(dialogMessage.getContent());
        }
        // The dialog is built here because the button container is looked up from the builder
        // right after.
        builder.initDialog();
        LinearLayout buttonLayout = builder.findViewById(R.id.id_common_dialog_button_layout);
        // The message's own setting overrides the global one
        boolean isAppend = overallExtend != null ? overallExtend.isAppendDialogButton(resourceId) : true;
        // A null per-message value leaves the global setting in place; without a global config
        // that default is true.
        if (dialogMessage.isAppendDialogButton() != null) {
            isAppend = dialogMessage.isAppendDialogButton();
        }
        if (isAppend) {
            buttonLayout.removeAllViews();
        }
        List<DialogButtonMessage> buttonMsgs = dialogMessage.getDialogButtonMessages();
        if (EmptyUtils.isNotEmpty(buttonMsgs)) {
            for (final DialogButtonMessage buttonMessage : buttonMsgs) {
                if (isAppend) {
                    View dialogButtonView = LayoutUtils.inflate(mContext, R.layout.include_driven_dialog_button);
                    final TextView drivenButtonView = dialogButtonView.findViewById(R.id.id_driven_dialog_button_view);
                    String buttonText = buttonMessage.getButtonText();
                    drivenButtonView.setText(buttonText);
                    Integer textColorId = buttonMessage.getButtonTextColorId();
                    // Colour is only applied when a resource id is given; otherwise the inflated
                    // button keeps its layout colour.
                    if (EmptyUtils.isNotEmpty(textColorId)) {
                        drivenButtonView.setTextColor(mContext.getResources().getColor(textColorId));
                    }
                    // Each inflated row is tagged with its label text.
                    dialogButtonView.setTag(buttonText);
                    buttonLayout.addView(dialogButtonView);
                    drivenButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogClickButton(eventMessage, buttonMessage, drivenButtonView, builder);
                        }
                    });
                } else {
                    // Messages without a buttonId are ignored in this mode, since there is no
                    // preset button to reuse.
                    if (buttonMessage.getButtonId() != null) {
                        final View view = buttonLayout.findViewById(buttonMessage.getButtonId());
                        view.setVisibility(View.VISIBLE);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogClickButton(eventMessage, buttonMessage, view, builder);
                            }
                        });
                    }
                }
            }
        }
        // Cancel behaviour is applied to the builder only after show, the same order used for list
        // dialogs.
        builder.show();
        initBaseDialogConfig(builder, dialogMessage);
        return builder;
    }

    /**
     * Shared handler for both button modes. A veto from onBeforeClickDialogButton skips both the
     * dismissal and the nested event, yet onAfterClickDialogButton still runs. The nested event
     * re-enters execEventMessage with the clicked button as its view, so toast, hooks and
     * copy-content apply to it too.
     */
    private void dialogClickButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder builder) {
        boolean isContinue = true;
        if (onEventListener != null) {
            isContinue = onEventListener.onBeforeClickDialogButton(eventMessage, dialogButtonMessage, view, builder);
        }
        if (isContinue) {
            // Dismissal is requested before the nested event runs.
            if (dialogButtonMessage.isClickDismiss()) builder.dismiss();
            if (dialogButtonMessage.getEventMessage() != null)
                execEventMessage(view, dialogButtonMessage.getEventMessage());
        }
        if (onEventListener != null) {
            onEventListener.onAfterClickDialogButton(eventMessage, dialogButtonMessage, view, builder);
        }
    }

    /**
     * Shows a list dialog whose items each carry separate click and long-click events. The tapped
     * item is passed as the event's extra data, so hooks can tell which item fired.
     */
    private void showEventListDialog(ListDialogMessage listMessage) {
        final CommonListDialog commonListDialog = CommonListDialog.newInstance();
        commonListDialog.initDialog(mContext, listMessage);
        commonListDialog.setOnListDialogClick(new OnItemClickListener<ListDialogItemMessage>() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id, ListDialogItemMessage itemMessage) {
                EventMessage eventMessage = itemMessage.getItemClickEvent();
                if (eventMessage != null) {
                    execEventMessage(view, eventMessage, itemMessage);
                }
                // Dismissal is set per item and happens after the event runs, so an item can keep
                // the list open for further picks.
                if (itemMessage.isClickDismiss()) commonListDialog.dismiss();
            }

            @Override
            public Boolean onItemLongClick(AdapterView parent, View view, int position, long id, ListDialogItemMessage itemMessage) {
                EventMessage eventMessage = itemMessage.getItemLongClickEvent();
                if (eventMessage != null) {
                    execEventMessage(view, eventMessage, itemMessage);
                }
                if (itemMessage.isClickLongDismiss()) commonListDialog.dismiss();
                return null;
            }
        });
        // show() returns the builder that the cancel settings go onto; initBaseDialogConfig leaves
        // a null result alone.
        initBaseDialogConfig(commonListDialog.show(), listMessage);
    }

    /**
     * Both flags come from the same message that built the dialog; with a null builder or message
     * nothing changes.
     */
    private void initBaseDialogConfig(ICommonDialogBuilder builder, BaseDialogMessage baseDialogMessage) {
        if (builder != null && baseDialogMessage != null) {
            builder.setCancelable(baseDialogMessage.isCancelable());
            builder.setCanceledOnTouchOutside(baseDialogMessage.isCanceledTouch());
        }
    }

    /**
     * An id takes precedence over a tag, and the tag is only used when the id is null. A
     * CommonModelView container is asked through its own getView lookups instead of the standard
     * view search. A null result makes loadEventMessage skip the message.
     */
    private View getView(EventMessage eventMessage) {
        if (eventMessage.getId() != null) {
            if (mViewGroup instanceof CommonModelView) {
                return ((CommonModelView) mViewGroup).getView(eventMessage.getId().intValue());
            }
            return mViewGroup.findViewById(eventMessage.getId());
        } else {
            if (mViewGroup instanceof CommonModelView) {
                return ((CommonModelView) mViewGroup).getView(eventMessage.getTag());
            }
            return mViewGroup.findViewWithTag(eventMessage.getTag());
        }
    }

    /**
     * Copies field by field into a fresh EventMessage; only the eleven fields set below carry over
     * to the result.
     */
    public EventMessage convertEventMessage(BaseEventMessage baseEventMessage) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setIsFinish(baseEventMessage.getIsFinish());
        eventMessage.setLoadText(baseEventMessage.getLoadText());
        eventMessage.setRequestMsg(baseEventMessage.getRequestMsg());
        eventMessage.setVerifyMsgs(baseEventMessage.getVerifyMsgs());
        eventMessage.setActivityMsg(baseEventMessage.getActivityMsg());
        eventMessage.setBroadCastMsgs(baseEventMessage.getBroadCastMsgs());
        eventMessage.setDialogMessage(baseEventMessage.getDialogMessage());
        eventMessage.setListDialogMessage(baseEventMessage.getListDialogMessage());
        eventMessage.setIsCancelable(baseEventMessage.isCancelable());
        eventMessage.setIsCanceledTouch(baseEventMessage.isCanceledTouch());
        eventMessage.setIsCopyContent(baseEventMessage.isCopyContent());
        return eventMessage;
    }

    /**
     * Exposes the shared helper, whose listener is replaced by each request action.
     */
    public RequestHelper getRequestHelper() {
        return mRequestHelper;
    }

    /**
     * Read each time a button dialog is shown, so a change affects later dialogs only.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Passed straight to the request helper and not stored here; loadEventMessage takes its own
     * intent separately.
     */
    public void setIntent(Intent intent) {
        mRequestHelper.setIntent(intent);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
