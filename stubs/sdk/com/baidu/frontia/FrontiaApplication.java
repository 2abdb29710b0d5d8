/*
 * Stand-in for the Baidu Frontia SDK class com.baidu.frontia.FrontiaApplication.
 * It is a plain Application; nothing is initialised and nothing is sent.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
