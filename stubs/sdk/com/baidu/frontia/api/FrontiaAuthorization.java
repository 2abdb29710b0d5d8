/*
 * Stand-in for the Baidu Frontia SDK class com.baidu.frontia.api.FrontiaAuthorization.
 * Only the media types the app names; nothing is authorised or sent.
 */
package com.baidu.frontia.api;

public class FrontiaAuthorization {
	public enum MediaType {
		RENREN, KAIXIN, QQWEIBO, QZONE, QQFRIEND, WEIXIN
	}
}
