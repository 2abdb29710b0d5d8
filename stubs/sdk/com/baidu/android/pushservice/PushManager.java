/*
 * Stand-in for the Baidu push SDK class com.baidu.android.pushservice.PushManager.
 * It only keeps its settings; no push service is started and nothing is sent.
 */
package com.baidu.android.pushservice;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class PushManager {
	private static boolean started;
	private static int loginType;
	private static String apiKey;
	private static final Map<Integer, PushNotificationBuilder> builders =
			new HashMap<Integer, PushNotificationBuilder>();

	public static void startWork(Context context, int type, String key) {
		loginType = type;
		apiKey = key;
		started = true;
	}

	public static void setNotificationBuilder(Context context, int id,
			PushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static String getApiKey() {
		return apiKey;
	}

	public static PushNotificationBuilder getNotificationBuilder(int id) {
		return builders.get(id);
	}
}
