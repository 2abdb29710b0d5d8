package cn.net.qualeza.inurse.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统网络设置界面
 */
class NetworkSettingsClickListener implements DialogInterface.OnClickListener {

	final Context context;

	NetworkSettingsClickListener(Context context) {
		this.context = context;
	}

	/**
	 * Positive button of the network settings dialog; it opens the system wireless settings.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
