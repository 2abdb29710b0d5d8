/*
 * Stand-in for the Baidu Frontia SDK class com.baidu.frontia.Frontia.
 * It keeps the API key it is given and hands out one statistics and one share object;
 * nothing is sent.
 */
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaStatistics;

public class Frontia {
	private static String apiKey;
	private static final FrontiaStatistics statistics = new FrontiaStatistics();
	private static final FrontiaSocialShare socialShare = new FrontiaSocialShare();

	public static boolean init(Context context, String key) {
		apiKey = key;
		return true;
	}

	public static FrontiaStatistics getStatistics() {
		return statistics;
	}

	public static FrontiaSocialShare getSocialShare() {
		return socialShare;
	}
}
