/*
 * Turns JSON objects and arrays received from a server into local database rows and image files on
 * external storage. Each import method fills entity objects from fixed JSON keys and passes them
 * to a DAO. A missing or mistyped key ends the work for that object or array element, which is
 * logged, and the method carries on. Case and message imports first create their image folders
 * when the card is mounted, then write images there, checking each target path with isInDir. The
 * mount flag is read once when the class is initialized, so a card mounted or removed later is not
 * noticed.
 */
package cn.net.qualeza.inurse.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.net.qualeza.inurse.db.MessageInfoDao;
import cn.net.qualeza.inurse.db.MessageUserDao;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.BannerEntity;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据下行处理
 * */
public class DataSyncHelper {

	// SD卡是否已挂载
	public static boolean sdCardMounted = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	/**
	 * Each folder path ends in a separator, so callers append a bare file name. imageDir receives
	 * message images and muImageDir receives case images.
	 */
	public static String imageDir = "/sdcard/hq/bimg/";// 推送信息头图
	// 病例图片目录
	public static String muImageDir = "/sdcard/hq/muimg/";
	
	/*
	 * 处理服务器返回的个人详细信息
	 * params:
	 * 	jsonObject - 服务器返回的JSONObject
	 * */
	public static boolean importUserInfo(JSONObject jsonObject, Context context)
	{
		// Every key is required. The first missing or mistyped key throws, skips updateUserInfo,
		// and the method still returns true, so the result does not show whether anything was
		// stored.
		UserBasicInfoEntity myEntity = new UserBasicInfoEntity();
		UserInfoDao uiDAO = new UserInfoDao(context);
		try {
			myEntity.setID(jsonObject.getString("ubid"));
			myEntity.ub_date = jsonObject.getString("ubdate");
			myEntity.ub_nickname = jsonObject.getString("nickname");
			myEntity.ub_sex = jsonObject.getString("sex");
			myEntity.ub_age = jsonObject.getString("age");
			myEntity.ub_birthday = jsonObject.getString("birthday");
			myEntity.ub_nationality = jsonObject.getString("nationality");
			myEntity.ub_nation = jsonObject.getString("nation");
			myEntity.ub_area = jsonObject.getString("area");
			myEntity.ub_marriage = jsonObject.getString("marriage");
			myEntity.ub_profession_gb = jsonObject.getString("professiongb");
			myEntity.ub_profession_id = jsonObject.getString("professionid");
			myEntity.ub_abobt = jsonObject.getString("abobt");
			myEntity.ub_rhbt = jsonObject.getString("rhbt");
			myEntity.ub_fgh = jsonObject.getString("fgh");
			myEntity.ub_allergies = jsonObject.getString("allergies");
			myEntity.ub_allergysymptoms = jsonObject.getString("allergysymptoms");
			myEntity.ub_allergen = jsonObject.getString("allergen");
			myEntity.ub_pasthistory = jsonObject.getString("pasthistory");
			myEntity.ub_presenthistory = jsonObject.getString("presenthistory");
			myEntity.ub_smokesps = jsonObject.getString("smokesps");
			// These fields are read with getInt, so a value that is neither a number nor a numeric
			// string throws and ends the import.
			myEntity.ub_smokestartdate = jsonObject.getInt("smokestartdate");
			myEntity.ub_smokesday = jsonObject.getInt("smokesday");
			myEntity.ub_smoketype = jsonObject.getString("smoketype");
			myEntity.ub_smokeenddate = jsonObject.getInt("smokeenddate");
			myEntity.ub_drinksps = jsonObject.getString("drinksps");
			myEntity.ub_drinkstartdate = jsonObject.getInt("drinkstartdate");
			myEntity.ub_drinktype = jsonObject.getString("drinktype");
			myEntity.ub_drinkenddate = jsonObject.getInt("drinkenddate");
			myEntity.ub_activitytype = jsonObject.getString("activitytype");
			myEntity.ub_activityintensity = jsonObject.getString("activityintensity");
			myEntity.ub_activitysps = jsonObject.getString("activitysps");
			myEntity.ub_sportssps = jsonObject.getString("sportssps");
			myEntity.ub_sportlength = jsonObject.getInt("sportlength");
			myEntity.ub_sportweektimes = jsonObject.getInt("sportweektimes");
			myEntity.ub_diethabit = jsonObject.getString("diethabit");
			myEntity.ub_diettype = jsonObject.getString("diettype");
			myEntity.ub_dietdaystaple = jsonObject.getInt("dietdaystaple");
			myEntity.ub_integration = jsonObject.getInt("integration");
			myEntity.ub_remark = jsonObject.getString("remark");
			// The DAO is called only after every field has parsed, so a failure makes no DAO call.
			uiDAO.updateUserInfo(myEntity);
		} catch (JSONException e) {
			Log.e("Sam Doe", e.getMessage());
			e.printStackTrace();
		}

		return true;
	}
	
	/*
	 * 处理服务器返回的用户关系信息
	 * params: 
	 * 	user - 操作的用户
	 * 	jsonArray - 服务器返回的JSONArray
	 * */
	public static boolean importUserRelations(String user, JSONArray jsonArray, Context context) {

		// Both entities are created once and reused for every element; only their IDs change, and
		// the owner's ID is set to user again on each pass.
		UserBasicInfoEntity oneSelf = new UserBasicInfoEntity();
		UserBasicInfoEntity relatedMan = new UserBasicInfoEntity();
		UserInfoDao uiDAO = new UserInfoDao(context);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject one = jsonArray.getJSONObject(i);
				relatedMan.setID(one.getString("ubidf"));
				oneSelf.setID(user);
				// A bad element is logged and skipped, and later elements are still inserted. For
				// example, an array of three whose second element lacks relation gives two
				// inserts, and true is returned in every case.
				uiDAO.insertUserRelation(oneSelf, relatedMan,
						one.getInt("relation"));
			} catch (JSONException e) {
				Log.e("Sam Doe", e.getMessage());
				e.printStackTrace();
			}
		}

		return true;
	}
	
	
	/*
	 * 处理服务器返回的好友信息
	 * params:
	 * 	jsonObject - 服务器返回的JSONObject
	 * */
	public static boolean updateUserInfo(JSONObject jsonObject, Context context) {
		// Reads the same keys as importUserInfo but stores through insertFullUserBasicInfo, so keep the
		// two key lists matched. Any missing key skips the insert, and true is still returned.
		UserBasicInfoEntity myEntity = new UserBasicInfoEntity();
		UserInfoDao uiDAO = new UserInfoDao(context);
		try {
			myEntity.setID(jsonObject.getString("ubid"));
			myEntity.ub_date = jsonObject.getString("ubdate");
			myEntity.ub_nickname = jsonObject.getString("nickname");
			myEntity.ub_sex = jsonObject.getString("sex");
			myEntity.ub_age = jsonObject.getString("age");
			myEntity.ub_birthday = jsonObject.getString("birthday");
			myEntity.ub_nationality = jsonObject.getString("nationality");
			myEntity.ub_nation = jsonObject.getString("nation");
			myEntity.ub_area = jsonObject.getString("area");
			myEntity.ub_marriage = jsonObject.getString("marriage");
			myEntity.ub_profession_gb = jsonObject.getString("professiongb");
			myEntity.ub_profession_id = jsonObject.getString("professionid");
			myEntity.ub_abobt = jsonObject.getString("abobt");
			myEntity.ub_rhbt = jsonObject.getString("rhbt");
			myEntity.ub_fgh = jsonObject.getString("fgh");
			myEntity.ub_allergies = jsonObject.getString("allergies");
			myEntity.ub_allergysymptoms = jsonObject
					.getString("allergysymptoms");
			myEntity.ub_allergen = jsonObject.getString("allergen");
			myEntity.ub_pasthistory = jsonObject.getString("pasthistory");
			myEntity.ub_presenthistory = jsonObject
					.getString("presenthistory");
			myEntity.ub_smokesps = jsonObject.getString("smokesps");
			myEntity.ub_smokestartdate = jsonObject.getInt("smokestartdate");
			myEntity.ub_smokesday = jsonObject.getInt("smokesday");
			myEntity.ub_smoketype = jsonObject.getString("smoketype");
			myEntity.ub_smokeenddate = jsonObject.getInt("smokeenddate");
			myEntity.ub_drinksps = jsonObject.getString("drinksps");
			myEntity.ub_drinkstartdate = jsonObject.getInt("drinkstartdate");
			myEntity.ub_drinktype = jsonObject.getString("drinktype");
			myEntity.ub_drinkenddate = jsonObject.getInt("drinkenddate");
			myEntity.ub_activitytype = jsonObject.getString("activitytype");
			myEntity.ub_activityintensity = jsonObject
					.getString("activityintensity");
			myEntity.ub_activitysps = jsonObject.getString("activitysps");
			myEntity.ub_sportssps = jsonObject.getString("sportssps");
			myEntity.ub_sportlength = jsonObject.getInt("sportlength");
			myEntity.ub_sportweektimes = jsonObject.getInt("sportweektimes");
			myEntity.ub_diethabit = jsonObject.getString("diethabit");
			myEntity.ub_diettype = jsonObject.getString("diettype");
			myEntity.ub_dietdaystaple = jsonObject.getInt("dietdaystaple");
			myEntity.ub_integration = jsonObject.getInt("integration");
			myEntity.ub_remark = jsonObject.getString("remark");
			uiDAO.insertFullUserBasicInfo(myEntity);
		} catch (JSONException e) {
			Log.e("Sam Doe", e.getMessage());
			e.printStackTrace();
		}

		return true;
	}

	/*
	 * 处理服务器返回的病例信息
	 * params: 
	 * 	jsonArray - 服务器返回的JSONArray
	 * */
	public static void importCases(JSONArray jsonArray, Context context) {
		// One entity is reused for every element, so each field is overwritten on each pass; img
		// is reset to an empty string when imgname is absent.
		CaseInfoEntity theCase = new CaseInfoEntity();
		MessageUserDao msgUserDao = new MessageUserDao(context);
		
		// 创建图片存放目录
		if (!sdCardMounted) {
			// Without a mounted card only a short notice is shown; rows are still saved below, but
			// no image files are written.
			Toast.makeText(context, "请插入外部SD存储卡", Toast.LENGTH_SHORT)
					.show();
		} else {
			File dir = new File(muImageDir);
	        if (!dir.exists()){
	        	dir.mkdirs();
	        }
	    }
		
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject one = jsonArray.getJSONObject(i);
				// id, name and version are required, and a missing one skips this element before
				// any database call.
				theCase.muiId = one.getInt("id");
				theCase.name = one.getString("name");
				theCase.version = one.getString("version");
				if (one.has("imgname"))
					theCase.img = muImageDir + one.getString("imgname");
				else
					theCase.img = "";

				// A version of "-1" marks the case as removed and deletes its row; any other
				// version saves it.
				if(theCase.version.equals("-1")){
					msgUserDao.deleteMessageUser(theCase);
				}
				else{
					msgUserDao.saveMessageUser(theCase);
				}
				
				// 将Base64图片写入SDCard
				if (sdCardMounted && isInDir(new File(muImageDir
						+ one.getString("imgname")), muImageDir)) {
					// Reached only with a mounted card and a name that resolves inside muImageDir.
					// When imgname is absent, the getString in the condition throws and the
					// element ends in the JSON catch, after its row was already saved.
					File mFile = new File(muImageDir
							+ one.getString("imgname"));
					// The old file is removed first, so the append-mode stream below writes only
					// the new bytes. If the delete fails, the file still exists and nothing is
					// written.
					if (mFile.exists()){
						mFile.delete();
					}
					if (!mFile.exists()) {
						try {
							FileOutputStream fos;
							// Text in "img" that is not valid Base64, or a write error, is caught
							// and shown as a failure notice, and the loop continues.
							byte[] b = Base64.decode(one.getString("img"), Base64.DEFAULT);
							fos = new FileOutputStream(mFile, true);
							fos.write(b);
							fos.close();
						} catch (Exception e) {
							Toast.makeText(context, "写入失败",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			} catch (JSONException e) {
				Log.e("Sam Doe", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileName(String url) {
		// Returns the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; a string without
		// a slash is returned whole.
		String[] name = url.split("/");
		return name[name.length - 1];
	}

	/**
	 * Resolves both paths to canonical form and requires the file's path to start with the
	 * folder's path plus a separator. A name like "../x.jpg" that resolves outside the folder, or
	 * the folder itself, gives false, and an IOException also gives false.
	 */
	private static boolean isInDir(File file, String dir) {
		try {
			String base = new File(dir).getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 处理服务器返回的推送信息
	 */
	public static List importMuiList(JSONArray jsonArray, Context context) {
					
		// One BannerEntity is reused for all elements. muiList collects CaseInfoEntity totals
		// keyed by muiid, each with a message count and the latest time, and is returned after
		// every entry has been written back through updateSyncState.
		BannerEntity mui = new BannerEntity();
		MessageInfoDao muiDAO = new MessageInfoDao(context);
		MessageUserDao msgUserDao = new MessageUserDao(context);
		boolean deleted = false;
		
		// 创建推送图片存放目录
		if (!sdCardMounted) {
			Toast.makeText(context, "请插入外部SD存储卡", Toast.LENGTH_SHORT)
					.show();
		} else {
			File dir = new File(imageDir);
	        if (!dir.exists()){
	        	dir.mkdirs();
	        }
	    }

		List muiList = new ArrayList();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject one = jsonArray.getJSONObject(i);
				mui.muiId = one.getLong("muiid");
				mui.title = one.getString("tittle");
				mui.dateTime = one.getString("datetime");
				mui.imgUrl = one.getString("imgurl");
				mui.imgName = getFileName(mui.imgUrl);
				mui.url = one.getString("url");
				
				// Only the first element whose muiid is 0 triggers the delete, and the deleted
				// flag limits it to one call per import.
				if(mui.muiId == 0 && !deleted){
					muiDAO.deleteMessagesByUser(mui.muiId);
					deleted = true;
				}
				muiDAO.insertMessageIfAbsent(mui);
				
				// 下载图片到SDCard
				if(sdCardMounted && isInDir(new File(imageDir + mui.imgName), imageDir)){
					// Reached with a mounted card and an image name that resolves inside imageDir.
					// The old file is deleted before downloading, so a failed download leaves no
					// stale image.
					File file = new File(imageDir + mui.imgName);
					if (file.exists()) {
						file.delete();
					}
					downloadImage(mui.imgUrl, imageDir);
				}
				
				// 按病例统计消息数量和最新时间
				CaseInfoEntity theCase = null;

						boolean isUpdated = false;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date MuiDate = null;
						Date latestOfCase = null;
						try {
							// Looks for an earlier total with the same id. When one is found, it
							// keeps the later of the two times, parsed as yyyy-MM-dd HH:mm:ss, and
							// adds one to the count. Example: three elements with muiid 5 give one
							// entry with newCount 3 and the latest datetime of the three.
							for (int k = 0; k < muiList.size(); k++) {
								if (((CaseInfoEntity) muiList.get(k)).muiId == (int) mui.muiId) {
									latestOfCase = sdf
											.parse(((CaseInfoEntity) muiList.get(k))
													.getLastGetTime());
									MuiDate = sdf.parse(mui.dateTime);
									if (MuiDate.getTime() > latestOfCase
											.getTime())
										((CaseInfoEntity) muiList.get(k))
												.setLastGetTime(mui.dateTime);
									((CaseInfoEntity) muiList.get(k))
											.setNewCount(((CaseInfoEntity) muiList
													.get(k)).newCount + 1);
									isUpdated = true;
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// No total exists for this id yet, so start one with this element's time
						// and a count of 1.
						if (!isUpdated) {
							theCase = new CaseInfoEntity();
							theCase.setMuiId((int) mui.muiId);
							theCase.setLastGetTime(mui.dateTime);
							theCase.setNewCount(1);
							muiList.add(theCase);
						}
				
					 
			} catch (JSONException e) {
				Log.e("Sam Doe", e.getMessage());
				e.printStackTrace();
			}
		}
		
		// Totals are written only after the whole array is processed, so each list entry is stored
		// once with its final count and time.
		for (int i = 0; i < muiList.size(); i++) {
			msgUserDao.updateSyncState((CaseInfoEntity) muiList.get(i));
		}
		
		return muiList;
	}

	/**
	 * 网络上下载图片
	 * 
	 * @param imageUrl
	 * @param dir
	 */
	private static void downloadImage(String imageUrl, String dir) {
		// A malformed URL, or content that does not decode as an image, returns without writing
		// anything. The image is re-encoded as JPEG at quality 80 whatever its source format,
		// saved under the name from getFileName, and the path is checked again with isInDir.
		URL url = null;
		try {
			url = new URL(imageUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (url == null) {
			return;
		}

		try {
			// Any IOException from connecting, reading or writing is logged and the method returns
			// without rethrowing, so the caller gets no signal.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();

			String filename = getFileName(imageUrl);
			File file = new File(dir + filename);
			if (bitmap == null || !isInDir(file, dir)) {
				return;
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();

		} catch (IOException e) {
			Log.e("Sam Doe", e.getMessage());
			e.printStackTrace();
		}
	}
}
