/*
 * Stand-in for the Baidu Frontia SDK class com.baidu.frontia.api.FrontiaSocialShare.
 * It shows no share panel and sends nothing: show() reports to the listener the outcome the
 * service would report once the user has shared.
 */
package com.baidu.frontia.api;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class FrontiaSocialShare {
	/** Reported when the content has neither a link nor a title. */
	public static final int ERROR_NOTHING_TO_SHARE = -1;

	public enum FrontiaTheme {
		LIGHT, DARK, NIGHT
	}

	private Context context;
	private final Map<String, String> clientIds = new HashMap<String, String>();
	private final Map<String, String> clientNames = new HashMap<String, String>();

	public void setContext(Context context) {
		this.context = context;
	}

	public void setClientId(String media, String id) {
		clientIds.put(media, id);
	}

	public void setClientName(String media, String name) {
		clientNames.put(media, name);
	}

	public void show(View parent, FrontiaSocialShareContent content, FrontiaTheme theme,
			FrontiaSocialShareListener listener) {
		if (TextUtils.isEmpty(content.getLinkUrl()) && TextUtils.isEmpty(content.getTitle())) {
			listener.onFailure(ERROR_NOTHING_TO_SHARE, "nothing to share");
		} else {
			listener.onSuccess();
		}
	}
}
