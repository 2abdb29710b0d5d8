/*
 * Holds shared static settings: the case file root folder, a timeout value and the family role
 * labels.
 */
package cn.net.qualeza.inurse.utilities;

public class CaseConfig {

	/**
	 * <p>保存于SDCARD</p>
	 */
	public static String caseImageDir = "/sdcard/hq/case/";//病例文件根目录
		
	// 模板超时时间
	public static long timeout = 20*60;
	
	public static String[] familyRoles = new String[]{"爸爸", "妈妈", "老公", "老婆", "儿子", "女儿"};

}
