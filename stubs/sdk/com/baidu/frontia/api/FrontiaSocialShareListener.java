/*
 * Stand-in for the Baidu Frontia SDK interface com.baidu.frontia.api.FrontiaSocialShareListener.
 * Nothing is sent.
 */
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener {
	void onSuccess();

	void onFailure(int errCode, String errMsg);

	void onCancel();
}
