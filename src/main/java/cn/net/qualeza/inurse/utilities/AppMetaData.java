/*
 * Reads one string value from the app's manifest meta-data, returning null if the context or key
 * is null, the package lookup throws NameNotFoundException, no meta-data bundle exists, or the key
 * is absent.
 */
package cn.net.qualeza.inurse.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaData {
	/**
	 * @Description 获取在AndroidManifest.xml文件中配置的meta-data
	 * @param context
	 * @param name
	 */
	public static String getMetaData(Context context, String name) {
		PackageManager pack;
		String metaData = null;
		if (context == null || name == null) {
			return null;
		}
		//获取应用信息
		try {
			pack = context.getPackageManager();
			ApplicationInfo applicationInfo = pack
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo != null ? applicationInfo.metaData
					: null;
			if (null != bundle) {
				// Bundle.getString returns null for an entry stored as a non-String type, such as
				// a numeric meta-data value.
				metaData = bundle.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return metaData;
	}
}
