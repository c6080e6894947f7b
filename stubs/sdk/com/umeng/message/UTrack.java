package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's UTrack: holds only the callback type of the alias calls on
 * {@link PushAgent}.
 */
public class UTrack {

    private UTrack() {
    }

    /**
     * Answer to an alias call: whether it succeeded and a message.
     */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
