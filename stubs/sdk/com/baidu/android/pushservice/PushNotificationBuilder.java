/*
 * Stand-in for the Baidu push SDK class com.baidu.android.pushservice.PushNotificationBuilder,
 * the type PushManager takes notification styles as. Nothing is sent.
 */
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {
}
