package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's PushAgent: registering answers the callback on the main thread
 * with a device token made from the package name (the same token on every run); tags and aliases
 * are kept in memory and every call succeeds. No push service is contacted and no message
 * arrives.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    /**
     * Alias type to aliases of that type.
     */
    private final Map<String, Set<String>> aliases = new HashMap<>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String deviceToken = UUID.nameUUIDFromBytes(
                ("push:" + context.getPackageName()).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(deviceToken);
                }
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliasesOf(type).add(alias);
        }
        answer(callBack);
    }

    /**
     * Replaces every alias of the type with this one.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            Set<String> set = aliasesOf(type);
            set.clear();
            set.add(alias);
        }
        answer(callBack);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliasesOf(type).remove(alias);
        }
        answer(callBack);
    }

    private Set<String> aliasesOf(String type) {
        Set<String> set = aliases.get(type);
        if (set == null) {
            set = new LinkedHashSet<>();
            aliases.put(type, set);
        }
        return set;
    }

    private void answer(final UTrack.ICallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onMessage(true, "ok");
                }
            }
        });
    }
}
