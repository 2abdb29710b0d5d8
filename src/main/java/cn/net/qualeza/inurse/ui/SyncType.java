/*
 * Names the eight sync jobs that SyncTaskThread maps one to one onto the activity's sync methods.
 */
package cn.net.qualeza.inurse.ui;

enum SyncType {
	DAILYINFO,
	ECG,
	CASE,
	BP,
	BL,
	BS,
	MED,
	DELINFO
}
