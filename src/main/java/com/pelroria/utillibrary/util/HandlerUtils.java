package com.pelroria.utillibrary.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Sends messages to one listener on the main thread. getInstance() returns a new instance each
 * time, so every caller keeps its own listener. put/putWhat start a separate message builder, so
 * several threads can send through one instance at once.
 */
public class HandlerUtils {
    private final Handler mHandler;
    private volatile OnHandlerListener mListener;

    private HandlerUtils() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                OnHandlerListener listener = mListener;
                if (listener == null) {
                    return;
                }
                try {
                    listener.onHandleMessage(msg);
                } catch (Exception e) {
                    LogUtils.e(HandlerUtils.class, "onHandleMessage failed: " + e);
                }
            }
        };
    }

    /**
     * A new instance bound to the main looper on every call.
     */
    public static HandlerUtils getInstance() {
        return new HandlerUtils();
    }

    public HandlerUtils setOnHandlerListener(OnHandlerListener listener) {
        mListener = listener;
        return this;
    }

    public MessageBuilder putWhat(int what) {
        return new MessageBuilder().putWhat(what);
    }

    /**
     * A Bundle goes to the message's data, any other value to msg.obj.
     */
    public MessageBuilder put(Object obj) {
        return new MessageBuilder().put(obj);
    }

    /**
     * Sends an empty message with what = 0.
     */
    public void send() {
        new MessageBuilder().send();
    }

    public void send(long delayMillis) {
        new MessageBuilder().send(delayMillis);
    }

    /**
     * One message in the making; each send obtains a new Message.
     */
    public class MessageBuilder {
        private int what;
        private Object obj;
        private Bundle data;

        public MessageBuilder putWhat(int what) {
            this.what = what;
            return this;
        }

        public MessageBuilder put(Object obj) {
            if (obj instanceof Bundle) {
                this.data = (Bundle) obj;
            } else {
                this.obj = obj;
            }
            return this;
        }

        public void send() {
            send(0);
        }

        public void send(long delayMillis) {
            Message msg = mHandler.obtainMessage(what, obj);
            if (data != null) {
                msg.setData(data);
            }
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public interface OnHandlerListener {
        void onHandleMessage(Message msg) throws Exception;
    }
}
