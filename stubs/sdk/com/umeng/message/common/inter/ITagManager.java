package com.umeng.message.common.inter;

/**
 * Stand-in for the Umeng push SDK's ITagManager: holds only the Result type that the tag calls
 * answer with.
 */
public interface ITagManager {

    /**
     * Result of a tag call; the app only passes it on.
     */
    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
