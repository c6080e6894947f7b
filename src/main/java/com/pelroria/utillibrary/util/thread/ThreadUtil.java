package com.pelroria.utillibrary.util.thread;

/**
 * Runs work off the calling thread.
 */
public class ThreadUtil {

    private ThreadUtil() {
    }

    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
