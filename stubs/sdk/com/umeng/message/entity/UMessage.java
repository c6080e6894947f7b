package com.umeng.message.entity;

/**
 * Stand-in for the Umeng push SDK's UMessage: a push message that the app only passes on.
 */
public class UMessage {
}
