/*
 * Tags are kept only in this instance's memory, so they are gone when the process ends, unlike the
 * Umeng service, which keeps them on its servers. No call here can report failure.
 */
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Umeng push SDK's TagManager: keeps the device's tags in memory and answers each
 * call on the main thread with success.
 */
public class TagManager {

    private final Set<String> tags = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TagManager() {
    }

    public void addTags(final TCallBack callBack, String... newTags) {
        if (newTags != null) {
            synchronized (tags) {
                tags.addAll(Arrays.asList(newTags));
            }
        }
        answer(callBack);
    }

    public void deleteTags(final TCallBack callBack, String... oldTags) {
        if (oldTags != null) {
            synchronized (tags) {
                tags.removeAll(Arrays.asList(oldTags));
            }
        }
        answer(callBack);
    }

    public void getTags(final TagListCallBack callBack) {
        final List<String> list;
        synchronized (tags) {
            list = new ArrayList<>(tags);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onMessage(true, list);
                }
            }
        });
    }

    private void answer(final TCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onMessage(true, new ITagManager.Result("ok"));
                }
            }
        });
    }

    /**
     * Answer to addTags and deleteTags.
     */
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    /**
     * Answer to getTags: the tags currently set.
     */
    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }
}
