/*
 * Stand-in for the Baidu Frontia SDK class com.baidu.frontia.api.FrontiaStatistics.
 * It only keeps its settings; no statistics are collected or sent.
 */
package com.baidu.frontia.api;

import com.baidu.mobstat.SendStrategyEnum;

public class FrontiaStatistics {
	private String reportId;
	private String channel;
	private boolean exceptionLogEnabled;
	private SendStrategyEnum sendStrategy;
	private int delay;
	private int interval;
	private boolean wifiOnly;
	private boolean started;

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public void setAppDistributionChannel(String channel) {
		this.channel = channel;
	}

	public void enableExceptionLog() {
		exceptionLogEnabled = true;
	}

	public void start(SendStrategyEnum strategy, int delay, int interval, boolean wifiOnly) {
		this.sendStrategy = strategy;
		this.delay = delay;
		this.interval = interval;
		this.wifiOnly = wifiOnly;
		started = true;
	}

}
