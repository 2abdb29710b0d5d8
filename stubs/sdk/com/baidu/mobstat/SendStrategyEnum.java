/*
 * Stand-in for the Baidu mobstat SDK enum com.baidu.mobstat.SendStrategyEnum.
 * Nothing is sent.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START, ONCE_A_DAY, SET_TIME_INTERVAL
}
