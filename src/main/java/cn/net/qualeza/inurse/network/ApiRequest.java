/*
 * Builds request bodies for a health-record server by joining JSON text by hand, Base64-encodes
 * each body with NO_WRAP, and posts it as three form pairs (type, action, content) through a new
 * HttpTask whose results reach the caller's Handler. The build*Json helpers each turn one entity
 * into a JSON object string, or return "" when its required fields are missing. The per-record
 * send methods nest that object under "dailyinfos" next to a ubid, and choose action 101 to add or
 * 102 to delete. Every method is static and builds its own parameter list, so calls share no state
 * and need no set order.
 */
package cn.net.qualeza.inurse.network;

import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import cn.net.qualeza.inurse.db.entity.BloodLipidEntity;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Stateless holder of static request builders; nothing is instantiated, and each send method
 * starts its own HttpTask bound to the Handler it is given.
 */
public class ApiRequest {
	//拼接每日信息
	public static String buildDailyInfoJson(UserDailyInfoEntity userDailyInfoEntity,List history,
											List bloodLipidEntities,List bloodPressureEntities,
											List bloodSugarEntities,List caseEntities,
											List ecgs) 
	{
		// Staying "" means "no object"; this literal is the same interned constant that
		// sendDailyInfo compares against, so a missing date makes the caller leave out the
		// dailyinfos key.
		String returnStr = "";
		// The date gates the whole object: without it, no field is written, even when height,
		// weight or symptoms are set.
		if (userDailyInfoEntity.ud_date != null && userDailyInfoEntity.ud_date != "") 
		{
			// Every later field begins with its own comma, so optional fields can be skipped in
			// any combination without leaving a stray separator.
			returnStr = "{\"date\":\"" + userDailyInfoEntity.ud_date + "\""; //包含一个日期字段
			// The body measurements are copied as text between quotes with no unit or number
			// conversion, e.g. ud_height "170" becomes "height":"170".
			if (userDailyInfoEntity.ud_height != null && userDailyInfoEntity.ud_height != "")
			{
				returnStr += ",\"height\":\""+ userDailyInfoEntity.ud_height + "\"";
			}
			if (userDailyInfoEntity.ud_weight != null && userDailyInfoEntity.ud_weight != "")
			{
				returnStr += ",\"weight\":\""+ userDailyInfoEntity.ud_weight + "\"";
			}
			if (userDailyInfoEntity.ud_waistline != null && userDailyInfoEntity.ud_waistline != "")
			{
				returnStr += ",\"waistline\":\""+ userDailyInfoEntity.ud_waistline + "\"";
			}
			if (userDailyInfoEntity.ud_hips != null && userDailyInfoEntity.ud_hips != "")
			{
				returnStr += ",\"hips\":\""+ userDailyInfoEntity.ud_hips + "\"";
			}
			// Symptom rule, repeated below for each symptom key through arthralgia: a value of
			// exactly "0" is sent unchanged, and any other value gets "_00:00:00" appended, so "1"
			// is sent as "fever":"1_00:00:00".
			if (userDailyInfoEntity.ud_fever != null && userDailyInfoEntity.ud_fever != "")
			{
				if (userDailyInfoEntity.ud_fever.equals("0"))
				{
					returnStr += ",\"fever\":\""+ userDailyInfoEntity.ud_fever + "\"";
				}else 
				{
					returnStr += ",\"fever\":\""+ userDailyInfoEntity.ud_fever + "_00:00:00\"";
				}
			}
			if (userDailyInfoEntity.ud_cough != null && userDailyInfoEntity.ud_cough != "")
			{
				if (userDailyInfoEntity.ud_cough.equals("0"))
				{
					returnStr += ",\"cough\":\""+ userDailyInfoEntity.ud_cough + "\"";
				}else
				{
					returnStr += ",\"cough\":\""+ userDailyInfoEntity.ud_cough + "_00:00:00\"";
				}
			}
			if (userDailyInfoEntity.ud_ab != null && userDailyInfoEntity.ud_ab != "")
			{
				if (userDailyInfoEntity.ud_ab.equals("0"))
				{
					returnStr += ",\"ab\":\""+ userDailyInfoEntity.ud_ab + "\"";
				}else 
				{
					returnStr += ",\"ab\":\""+ userDailyInfoEntity.ud_ab + "_00:00:00\"";
				}
			}
			if (userDailyInfoEntity.ud_headache != null && userDailyInfoEntity.ud_headache != "")
			{
				if (userDailyInfoEntity.ud_headache.equals("0"))
				{
					returnStr += ",\"headache\":\""+ userDailyInfoEntity.ud_headache + "\"";
				}else {
					returnStr += ",\"headache\":\""+ userDailyInfoEntity.ud_headache + "_00:00:00\"";
				}				
			}
			if (userDailyInfoEntity.ud_dizzy != null && userDailyInfoEntity.ud_dizzy != "")
			{
				if (userDailyInfoEntity.ud_dizzy.equals("0"))
				{
					returnStr += ",\"dizzy\":\""+ userDailyInfoEntity.ud_dizzy + "\"";
				}else {
					returnStr += ",\"dizzy\":\""+ userDailyInfoEntity.ud_dizzy+ "_00:00:00\""	;
				}				
			}

			if (userDailyInfoEntity.ud_toothache != null && userDailyInfoEntity.ud_toothache != "")
			{
				if (userDailyInfoEntity.ud_toothache.equals("0"))
				{
					returnStr += ",\"toothache\":\""+ userDailyInfoEntity.ud_toothache + "\"";
				}else {
					returnStr += ",\"toothache\":\""+ userDailyInfoEntity.ud_toothache+ "_00:00:00\""	;
				}
			}

			if (userDailyInfoEntity.ud_st != null && userDailyInfoEntity.ud_st != "")
			{
				if (userDailyInfoEntity.ud_st.equals("0"))
				{
					returnStr += ",\"st\":\""+ userDailyInfoEntity.ud_st + "\"";
				}else {
					returnStr += ",\"st\":\""+ userDailyInfoEntity.ud_st+ "_00:00:00\""	;
				}
			}

			if (userDailyInfoEntity.ud_ep != null && userDailyInfoEntity.ud_ep != "")
			{
				if (userDailyInfoEntity.ud_ep.equals("0"))
				{
					returnStr += ",\"ep\":\""+ userDailyInfoEntity.ud_ep + "\"";
				}else {
					returnStr += ",\"ep\":\""+ userDailyInfoEntity.ud_ep + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_ct != null && userDailyInfoEntity.ud_ct != "")
			{
				if (userDailyInfoEntity.ud_ct.equals("0"))
				{
					returnStr += ",\"ct\":\""+ userDailyInfoEntity.ud_ct + "\"";
				}else {
					returnStr += ",\"ct\":\""+ userDailyInfoEntity.ud_ct + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_bellyache != null && userDailyInfoEntity.ud_bellyache != "")
			{
				if (userDailyInfoEntity.ud_bellyache.equals("0"))
				{
					returnStr += ",\"bellyache\":\""+ userDailyInfoEntity.ud_bellyache + "\"";
				}else {
					returnStr += ",\"bellyache\":\""+ userDailyInfoEntity.ud_bellyache + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_diarrhea != null && userDailyInfoEntity.ud_diarrhea != "")
			{
				if (userDailyInfoEntity.ud_diarrhea.equals("0"))
				{
					returnStr += ",\"diarrhea\":\""+ userDailyInfoEntity.ud_diarrhea + "\"";
				}else {
					returnStr += ",\"diarrhea\":\""+ userDailyInfoEntity.ud_diarrhea + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_bloating != null && userDailyInfoEntity.ud_bloating != "")
			{
				if (userDailyInfoEntity.ud_bloating.equals("0"))
				{
					returnStr += ",\"bloating\":\""+ userDailyInfoEntity.ud_bloating + "\"";
				}else {
					returnStr += ",\"bloating\":\""+ userDailyInfoEntity.ud_bloating + "_00:00:00\"";
				}
			}
			if (userDailyInfoEntity.ud_nausea != null && userDailyInfoEntity.ud_nausea != "")
			{
				if (userDailyInfoEntity.ud_nausea.equals("0"))
				{
					returnStr += ",\"nausea\":\""+ userDailyInfoEntity.ud_nausea + "\"";
				}else {
					returnStr += ",\"nausea\":\""+ userDailyInfoEntity.ud_nausea + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_vomit != null && userDailyInfoEntity.ud_vomit != "")
			{
				if (userDailyInfoEntity.ud_vomit.equals("0"))
				{
					returnStr += ",\"vomit\":\""+ userDailyInfoEntity.ud_vomit + "\"";
				}else {
					returnStr += ",\"vomit\":\""+ userDailyInfoEntity.ud_vomit + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_haematemesis != null && userDailyInfoEntity.ud_haematemesis != "")
			{
				if (userDailyInfoEntity.ud_haematemesis.equals("0"))
				{
					returnStr += ",\"haematemesis\":\""+ userDailyInfoEntity.ud_haematemesis + "\"";
				}else {
					returnStr += ",\"haematemesis\":\""+ userDailyInfoEntity.ud_haematemesis + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_bs != null && userDailyInfoEntity.ud_bs != "")
			{
				if (userDailyInfoEntity.ud_bs.equals("0"))
				{
					returnStr += ",\"bs\":\""+ userDailyInfoEntity.ud_bs + "\"";
				}else {
					returnStr += ",\"bs\":\""+ userDailyInfoEntity.ud_bs + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_constipation != null && userDailyInfoEntity.ud_constipation != "")
			{
				if (userDailyInfoEntity.ud_constipation.equals("0"))
				{
					returnStr += ",\"constipation\":\""+ userDailyInfoEntity.ud_constipation + "\"";
				}else {
					returnStr += ",\"constipation\":\""+ userDailyInfoEntity.ud_constipation + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_insomnia != null && userDailyInfoEntity.ud_insomnia != "")
			{
				if (userDailyInfoEntity.ud_insomnia.equals("0"))
				{
					returnStr += ",\"insomnia\":\""+ userDailyInfoEntity.ud_insomnia + "\"";
				}else {
					returnStr += ",\"insomnia\":\""+ userDailyInfoEntity.ud_insomnia + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_nightsweat != null && userDailyInfoEntity.ud_nightsweat != "")
			{
				if (userDailyInfoEntity.ud_nightsweat.equals("0"))
				{
					returnStr += ",\"nightsweat\":\""+ userDailyInfoEntity.ud_nightsweat + "\"";
				}else {
					returnStr += ",\"nightsweat\":\""+ userDailyInfoEntity.ud_nightsweat + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_dreams != null && userDailyInfoEntity.ud_dreams != "")
			{
				if (userDailyInfoEntity.ud_dreams.equals("0"))
				{
					returnStr += ",\"dreams\":\""+ userDailyInfoEntity.ud_dreams + "\"";
				}else {
					returnStr += ",\"dreams\":\""+ userDailyInfoEntity.ud_dreams + "_00:00:00\"";
				}
			}

			if (userDailyInfoEntity.ud_tinnitus != null && userDailyInfoEntity.ud_tinnitus != "")
			{
				if (userDailyInfoEntity.ud_tinnitus.equals("0"))
				{
					returnStr += ",\"tinnitus\":\""+ userDailyInfoEntity.ud_tinnitus + "\"";
				}else {
					returnStr += ",\"tinnitus\":\""+ userDailyInfoEntity.ud_tinnitus + "_00:00:00\"";
				}
			}


			if (userDailyInfoEntity.ud_arthralgia != null && userDailyInfoEntity.ud_arthralgia != "")
			{
				if (userDailyInfoEntity.ud_arthralgia.equals("0"))
				{
					returnStr += ",\"arthralgia\":\""+ userDailyInfoEntity.ud_arthralgia + "\"";
				}else {
					returnStr += ",\"arthralgia\":\""+ userDailyInfoEntity.ud_arthralgia + "_00:00:00\"";
				}
			}



			// iswater and issports are written unchanged, without the "_00:00:00" suffix that the
			// symptom fields above get.
			if (userDailyInfoEntity.ud_iswater != null && userDailyInfoEntity.ud_iswater != "")
			{
				returnStr += ",\"iswater\":\""+ userDailyInfoEntity.ud_iswater + "\"";
			}
			if (userDailyInfoEntity.ud_issports != null && userDailyInfoEntity.ud_issports != "")
			{
				returnStr += ",\"issports\":\""+ userDailyInfoEntity.ud_issports + "\"";
			}
			if (userDailyInfoEntity.ud_remark != null && userDailyInfoEntity.ud_remark != "")
			{
				// The remark is free text, so it goes through JSONObject.quote, which adds its own
				// surrounding quotes and escapes quotes, backslashes and control characters; that
				// is why no quote marks are written around it here.
				returnStr += ",\"remark\":"+ JSONObject.quote(userDailyInfoEntity.ud_remark);
			}
			if (history != null && history.size() > 0)
			{
				
			}
			
			// The closing brace is added only inside the date branch, so the result is either ""
			// or one complete object.
			returnStr = returnStr + "}";
		}
		return returnStr;
	}
	
	//拼接血脂
	public static String buildBloodLipidJson(BloodLipidEntity bloodlipid,boolean isdel)
	{
		// The same shape runs through all the single-record builders: "" on missing required
		// fields, otherwise an object that starts with "time" and ends with the shared closing
		// brace below.
		String returnStr = "";
		// For a delete, the object written holds only the time key; the lipid values are ignored
		// even when set.
		if (isdel) 
		{
			// An early return skips the closing brace below, so the caller gets exactly "" rather
			// than a half-built object.
			if (bloodlipid.time != null && bloodlipid.time != "") 
			{
				returnStr = "{\"time\":\"" + bloodlipid.time + "\""; 
				
			}else {
				return returnStr;
			}
		}else {
			// When adding, only time is required; cho, tg, hdl and ldl are each optional, so an
			// entity with only a time yields {"time":"T"}.
			if (bloodlipid.time != null && bloodlipid.time != "") 
			{
				returnStr = "{\"time\":\"" + bloodlipid.time + "\""; 
				if (bloodlipid.cho != null && bloodlipid.cho != "") 
				{
					returnStr = returnStr + ",\"cho\":\"" + bloodlipid.cho + "\"";
				}
				if (bloodlipid.tg != null && bloodlipid.tg != "") 
				{
					returnStr = returnStr + ",\"tg\":\"" + bloodlipid.tg	+ "\"";
				}
				if (bloodlipid.hdl != null && bloodlipid.hdl != "") 
				{
					returnStr = returnStr + ",\"hdl\":\"" + bloodlipid.hdl + "\"";
				}
				if (bloodlipid.ldl != null && bloodlipid.ldl != "") 
				{
					returnStr = returnStr + ",\"ldl\":\"" + bloodlipid.ldl + "\"";
				}
			}else {
				return returnStr;
			}
		}
		// Both the delete and add branches reach this line only after writing the opening brace,
		// which keeps the braces balanced.
		returnStr = returnStr + "}"; 
		return returnStr;
	}
	
	//拼接血压
	public static String buildBloodPressureJson(BloodPressureEntity bloodPressureEntity,boolean isdel)
	{
		String returnStr = "";
		if (isdel) 
		{
			if (bloodPressureEntity.time != null && bloodPressureEntity.time != "") 
			{
				returnStr = "{\"time\":\"" + bloodPressureEntity.time	+ "\"" ; 
				
			}else {
				return returnStr;
			}
		}else {
			// Adding a pressure reading needs all four of time, high, low and source; if any test
			// fails, "" is returned and sendBloodPressure sends the date without a
			// bloodpressureinfos key.
			if (bloodPressureEntity.time != null && bloodPressureEntity.time != "" && bloodPressureEntity.high != null && bloodPressureEntity.high != ""
					&& bloodPressureEntity.low != null && bloodPressureEntity.low != "" && bloodPressureEntity.source != null && bloodPressureEntity.source != "") 
			{
				returnStr = "{\"time\":\"" + bloodPressureEntity.time	+ "\"" ; 
				
				if (bloodPressureEntity.high != null && bloodPressureEntity.high != "") 
				{
					returnStr = returnStr + ",\"high\":\"" + bloodPressureEntity.high + "\"";
				}
				if (bloodPressureEntity.low != null && bloodPressureEntity.low != "") 
				{
					returnStr = returnStr + ",\"low\":\"" + bloodPressureEntity.low + "\"";
				}
				if (bloodPressureEntity.source != null && bloodPressureEntity.source != "") 
				{
					returnStr = returnStr + ",\"source\":\"" + bloodPressureEntity.source + "\"";
				}
			}else {
				return returnStr;
			}
		}
		
		returnStr = returnStr + "}"; 
		return returnStr;
	}
	//拼接血糖
	public static String buildBloodSugarJson(BloodSugarEntity bloodSugarEntity,boolean isdel)
	{
		String returnStr = "";
		if (isdel) 
		{
			if (bloodSugarEntity.time != null && bloodSugarEntity.time != "") 
			{
				returnStr = "{\"time\":\"" + bloodSugarEntity.time	+ "\"" ; 
			}else{
				return returnStr;
			}
		}else {
			// Blood sugar needs only a time when adding; fbg and pbg are optional, so either may
			// be sent alone.
			if (bloodSugarEntity.time != null && bloodSugarEntity.time != "") 
			{
				returnStr = "{\"time\":\"" + bloodSugarEntity.time	+ "\"" ; 
				if (bloodSugarEntity.fbg != null && bloodSugarEntity.fbg != "") 
				{
					returnStr = returnStr + ",\"fbg\":\"" + bloodSugarEntity.fbg + "\"";
				}
				if (bloodSugarEntity.pbg != null && bloodSugarEntity.pbg != "") 
				{
					returnStr = returnStr + ",\"pbg\":\"" + bloodSugarEntity.pbg + "\"";
				}
			}else {
				return returnStr;
			}
		}
		
		returnStr = returnStr + "}"; 
		return returnStr;
	}
	//拼接病历	
	public static String buildCaseJson(CaseEntity caseEntity,boolean isdel)
	{
		String returnStr = "";
		if (isdel) 
		{
			if (caseEntity.time != null && caseEntity.time != "") 
			{
				returnStr = "{\"time\":\"" + caseEntity.time	+ "\"" ; 
			}else{
				return returnStr;
			}
		}else {
			// Adding a case record needs both time and title, because the title also names the
			// image file read below.
			if (caseEntity.time != null && caseEntity.time != "" && caseEntity.title != null
					&& caseEntity.title != "") 
			{
				returnStr = "{\"time\":\"" + caseEntity.time	+ "\"" ; 
				if (caseEntity.title != null && caseEntity.title != "") 
				{
					// The key is written as "tittle"; changing its spelling changes the request
					// body.
					returnStr = returnStr + ",\"tittle\":\"" + caseEntity.title + "\"";
				}
				if (caseEntity.remark != null && caseEntity.remark != "") 
				{
					returnStr = returnStr + ",\"remark\":\"" + caseEntity.remark + "\"";
				}
				// The image block runs only when img is set; a case without an image gets no "img"
				// or "imgname" keys.
				if (caseEntity.img != null && caseEntity.img != "" && caseEntity.title != null
						&& caseEntity.title != "") 
				{
					// img and title are joined with no separator, so img "dir/" and title "a.jpg"
					// open "dir/a.jpg".
					String imgPath = caseEntity.img + caseEntity.title;//图片路径
					String imgJson = "";//拼接base64编码的图片数据
					FileInputStream inputStream = null;
					FileChannel fc = null;
					try {
						inputStream = new FileInputStream(imgPath);
						fc = inputStream.getChannel();
						// The buffer is sized to the whole file at once, so the full image is held
						// in memory before encoding.
						ByteBuffer bb = ByteBuffer.allocate((int)fc.size());
						// FileChannel.read returns 0 once the buffer is full and -1 at end of
						// file, so the loop stops as soon as the file is read in full.
						while((fc.read(bb)) > 0)
						{
							//如果读取的数据量大于0,则一直读取
						}
						// bb.array() is the whole backing array, which equals the file size;
						// NO_WRAP keeps the Base64 text on one line so it contains no line breaks
						// inside the JSON string.
						imgJson = Base64.encodeToString(bb.array(), Base64.NO_WRAP);
						imgJson = ",\"img\":\"" + imgJson + "\"";
						// imgname repeats the title, so the image data and its file name travel
						// side by side.
						imgJson = imgJson + ",\"imgname\":\"" + caseEntity.title + "\"";
						returnStr = returnStr + imgJson;
					}
					catch (IOException e) 
					{
						// Any read failure discards the whole case object; with "" returned,
						// sendCase sends only the date.
						e.printStackTrace();
						return "";
					}
					finally
					{
						//关闭失败时不返回数据
						try {
							// If the file could not be opened, fc and inputStream are still null
							// here, so these calls throw the NullPointerException caught below.
							fc.close();
							inputStream.close();
						} catch (IOException e1) {
							return "";
						}catch (NullPointerException e1) {
							// A return inside finally replaces any earlier return, so this "" also
							// replaces the value of the IOException branch above.
							e1.printStackTrace();
							return "";
						}
					}
				}
			}else {
				return returnStr;
			}
		}
		returnStr = returnStr + "}"; 
		return returnStr;
	}
	//拼接心调
	public static String buildEcgJson(EcgEntity ecgEntity,boolean isdel)
	{
		String returnStr = "";
		if (isdel) 
		{
			// The ECG entity keeps its time in ecgTime, but the key written is still "time", the
			// same as in the other builders.
			if (ecgEntity.ecgTime != null && ecgEntity.ecgTime != "") 
			{
				returnStr = "{\"time\":\"" + ecgEntity.ecgTime	+ "\"" ; 
			}else{
				return returnStr;
			}
		}else {
			// Adding an ECG entry needs time, bpm and source together; ecgBpm is sent under the
			// key "bpm".
			if (ecgEntity.ecgTime != null && ecgEntity.ecgTime != "" && ecgEntity.ecgBpm != null
					&& ecgEntity.ecgBpm != "" && ecgEntity.ecgSource != null && ecgEntity.ecgSource != "") 
			{
				returnStr = "{\"time\":\"" + ecgEntity.ecgTime	+ "\"" ; 
				if (ecgEntity.ecgBpm != null && ecgEntity.ecgBpm != "") 
				{
					returnStr = returnStr + ",\"bpm\":\"" + ecgEntity.ecgBpm + "\"" ;
				}
				if (ecgEntity.ecgSource != null && ecgEntity.ecgSource != "") 
				{
					returnStr = returnStr + ",\"source\":\"" + ecgEntity.ecgSource + "\"";
				}
			}else{
				return returnStr;
			}
		}
		returnStr = returnStr + "}"; 
		return returnStr;
	}
	//拼接药物
	public static String buildMedicineJson(MedicineEntity medicineEntity,boolean isdel)
	{
		String returnStr = "";
		if (isdel)
		{
			if (medicineEntity.mdTime != null && medicineEntity.mdTime != "")
			{
				returnStr = "{\"time\":\"" + medicineEntity.mdTime	+ "\"" ; 
			}else{
				return returnStr;
			}
		}else {
			// A medicine entry needs mdTime and barcode when adding; name, firm, dates, perfs,
			// perPiece and unit are each optional.
			if (medicineEntity.mdTime != null && medicineEntity.mdTime != "" 
					&& medicineEntity.barcode != null && medicineEntity.barcode != "") 
			{
				returnStr = "{\"time\":\"" + medicineEntity.mdTime	+ "\"" ; 
				if( medicineEntity.name != null && medicineEntity.name != "")
				{
					returnStr = returnStr + ",\"name\":\"" + medicineEntity.name + "\"" ;
				}
				if (medicineEntity.barcode != null && medicineEntity.barcode != "") 
				{
					returnStr = returnStr + ",\"barcode\":\"" + medicineEntity.barcode + "\"";
				}
				if (medicineEntity.firm != null && medicineEntity.firm != "")
				{
					returnStr = returnStr + ",\"firm\":\"" + medicineEntity.firm + "\"";
				}
				if(medicineEntity.beginDate != null && medicineEntity.beginDate != "")
				{
					// beginDate and endDate are sent under the lowercase keys "begindate" and
					// "enddate".
					returnStr = returnStr + ",\"begindate\":\"" + medicineEntity.beginDate + "\"";
				}
				if(medicineEntity.endDate != null && medicineEntity.endDate != "")
				{
					returnStr = returnStr + ",\"enddate\":\"" + medicineEntity.endDate + "\"";
				}
				if (medicineEntity.perfs != null && medicineEntity.perfs != "")
				{
					returnStr = returnStr + ",\"perfs\":\"" + medicineEntity.perfs + "\"";
				}
				if (medicineEntity.perPiece != null && medicineEntity.perPiece != "")
				{
					// perPiece is written under the key "perpicec"; changing its spelling changes
					// the request body.
					returnStr = returnStr + ",\"perpicec\":\"" + medicineEntity.perPiece + "\"";
				}
				if(medicineEntity.unit != null && medicineEntity.unit != "")
				{
					returnStr = returnStr + ",\"unit\":\"" + medicineEntity.unit + "\"";
				}
			}else {
				return returnStr;
			}
		}
		returnStr = returnStr + "}";
		return returnStr;
	}
	
	//构建校验请求参数
	public static ArrayList buildCheckParams(String checktype,String content)
	{
		// checktype and content are placed between quotes without escaping, e.g. ("0", "abc")
		// gives {"checktype":"0","checkcontent":"abc"} before encoding.
		String httpBody = "{\"checktype\":\"" + checktype+ "\",\"checkcontent\":\"" + content + "\"}";
		// String.getBytes() uses the platform default charset, which is UTF-8 on Android, so
		// non-ASCII text is encoded as UTF-8 bytes before Base64.
		httpBody = Base64.encodeToString(httpBody.getBytes(), Base64.NO_WRAP);
		// Returns the list instead of posting it, so sendCheck or another caller decides when to
		// start the HttpTask.
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "003"));
		params.add(new BasicNameValuePair("content",httpBody));
		return params;
	}
	
	//消息类型:按消息id和起始时间查询消息
	public static void sendMessageSync(Handler uihandler,CaseInfoEntity caseEntity)
	{
		// The start time comes from getLastGetTime() on the entity, and muiId picks which message
		// source to query; the request goes under type "message" with action 301.
		String httpBodyStr = "{\"id\":\"" + caseEntity.muiId + "\",\"begindatetime\":\"" + caseEntity.getLastGetTime() + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "message"));
		params.add(new BasicNameValuePair("action", "301"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}
	//根据指定时间返回消息
	public static void sendMessageByDate(Handler uihandler,String date)
	{
		// Same action 301 as sendMessageSync, but with id fixed to "0" and the start time given by
		// the caller.
		String httpBodyStr = "{\"id\":\"" + "0" + "\",\"begindatetime\":\"" + date + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "message"));
		params.add(new BasicNameValuePair("action", "301"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}
	//消息类型:版本更新
	public static void sendVersionCheck(Handler uihandler,List<CaseInfoEntity> caseEntitys)
	{
		String httpBodyStr = "";
		httpBodyStr = httpBodyStr + "[";
		// Each element is written with a trailing comma, e.g. ids 1 and 2 give
		// [{"id":"1","version":"a"},{"id":"2","version":"b"}, before the trim below.
		for(int i = 0;i < caseEntitys.size(); i++)
		{
			httpBodyStr = httpBodyStr + "{\"id\":\"" + caseEntitys.get(i).muiId + "\",\"version\":\"" +caseEntitys.get(i).version + "\"},";
		}
		//去掉末尾的逗号
		httpBodyStr = httpBodyStr.substring(0, httpBodyStr.length() - 1);
		// The substring call above removes the last element's trailing comma, so this bracket
		// closes a valid array such as [{"id":"1","version":"a"}].
		httpBodyStr = httpBodyStr + "]";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "message"));
		params.add(new BasicNameValuePair("action", "201"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}
	
	/**
	 * Sends a check request with checktype "0"; the parameters come from buildCheckParams, so both
	 * methods share action 003.
	 */
	public static void sendCheck(String content,Handler uiHandler)
	{
		ArrayList params = buildCheckParams("0", content);
		HttpTask httpTask = new HttpTask(uiHandler);
		httpTask.post(params);
	}
	
	//拼接发送每日信息
	public static void sendDailyInfo(String ubid,UserDailyInfoEntity userDailyInfoEntity,boolean isdel,Handler uiHandler)
	{
		// Comparing with == is safe on null because it never dereferences; either a null or the
		// empty literal ends the call before any request is built.
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		if (isdel)
		{
			// Daily-info deletes use deltype "1", while the per-record senders below use "2" with
			// the same delete action 102.
			httpBodyStr = httpBodyStr + ",\"deltype\":\"" + "1" + "\"" ;
		}
		// Only the entity matters here: the list arguments are passed as null, and
		// buildDailyInfoJson only checks history for null.
		String dailyStr = buildDailyInfoJson(userDailyInfoEntity, null, null, null, null, null, null);
		// When the entity has no date, the request still goes out, but its body holds only ubid
		// (and deltype when deleting).
		if (dailyStr != "")
		{
			httpBodyStr = httpBodyStr + ",\"dailyinfos\":" + dailyStr;
		}
		httpBodyStr =httpBodyStr +  "}";
		// The whole body is logged at info level, remark text included.
		Log.i("", "post : " + httpBodyStr);
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		// The action alone separates a delete (102) from an add or update (101); the body only
		// differs by the deltype key.
		if (isdel)
		{
			params.add(new BasicNameValuePair("action", "102"));
		}else {
			params.add(new BasicNameValuePair("action", "101"));
		}
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);		
	}
	
	//注册:基本信息
	public static void sendRegisterBasic(String age,String sex,Handler uihandler)
	{
		// registertype "0" marks the basic registration with only age and sex; sendRegisterAccount
		// uses the same action 002 with registertype "1".
		String httpBodyStr = "{\"registertype\":\"" + "0"	+ "\",\"age\":\"" + age + "\",\"sex\":\"" + sex + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "002"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);	
	}
	
	//注册：用户信息
	public static void sendUserInfoField(String ubid,String field,String value, Handler uihandler)
	{
		// The field name becomes a JSON key as given, and only the value is escaped, e.g. field
		// "nick", value a"b gives {"ubid":"u","nick":"a\"b"}.
		String httpBodyStr = "{\"ubid\":\"" + ubid	+ "\",\"" + field + "\":" + JSONObject.quote(value) + "}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		// This uses the same action 101 as the daily and record adds, with a single user field in
		// place of a dailyinfos object.
		params.add(new BasicNameValuePair("action", "101"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);	
	}
	
	//关联账户
	public static void sendRelation(String ubidp,String ubidf, String relation, String activity,Handler uihandler)
	{
		// All four values go in between quotes as given; action 401 links accounts and
		// sendAccountDetach uses 402.
		String httpBodyStr = "{\"ubidp\":\"" + ubidp + "\",\"ubidf\":\"" + ubidf + "\",\"relation\":\"" + relation + "\",\"activity\":\"" + activity + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "401"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);	
	}
	
	//注册：账号关联信息
	public static void sendRegisterAccount(String age,String sex,String ubid,String account,String password,Handler uihandler)
	{
		// Only the password goes through JSONObject.quote; age, sex, ubid and account are inserted
		// between quotes as given.
		String httpBodyStr = "{\"registertype\":\"" + "1"+ "\",\"age\":\"" + age + "\",\"sex\":\"" + sex 
								+"\",\"ubid\":\"" + ubid + "\",\"account\":\"" + account + "\",\"password\":" + JSONObject.quote(password)  + "}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "002"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);	
	}
	
	//消息类型:血脂数据
	public static void sendBloodLipid(String ubid,String date,BloodLipidEntity bloodLipidEntity,boolean isdel,Handler uiHandler)
	{
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		if (isdel)
		{
			// The per-record senders all mark a delete with deltype "2"; the record to remove is
			// named by the time that the builder writes.
			httpBodyStr = httpBodyStr + ",\"deltype\":\"" + "2" + "\"";
		}
		// The date comes from the caller, not from the entity, and opens the nested dailyinfos
		// object that the "}}" below closes.
		httpBodyStr += ",\"dailyinfos\":{\"date\":\"" + date +"\"";
		String bloodLipidStr = buildBloodLipidJson(bloodLipidEntity,isdel);
		// An empty builder result is the same interned "" literal, so this test leaves out the
		// lipid key, and dailyinfos then carries only the date.
		if (bloodLipidStr != "")
		{
			httpBodyStr = httpBodyStr + ",\"bloodlipidinfos\":" + bloodLipidStr;
		}
		// The first brace closes dailyinfos and the second closes the outer object, giving e.g.
		// {"ubid":"u","dailyinfos":{"date":"D","bloodlipidinfos":{"time":"T","cho":"5"}}}.
		httpBodyStr = httpBodyStr + "}}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		if (isdel)
		{
			params.add(new BasicNameValuePair("action", "102"));
		}else {
			params.add(new BasicNameValuePair("action", "101"));
		}
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);	
	}

	//消息类型：血压数据
	public static void sendBloodPressure(String ubid,String date,BloodPressureEntity bloodPressureEntity, boolean isdel, Handler uiHandler)
	{
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"" ;
		if (isdel)
		{
			httpBodyStr = httpBodyStr + ",\"deltype\":\"" + "2" + "\"";
		}
		httpBodyStr = httpBodyStr + ",\"dailyinfos\":{\"date\":\"" + date + "\"";
		String bloodPressureStr = buildBloodPressureJson(bloodPressureEntity, isdel);
		// Both the record object and the full body are logged at error level under an empty tag,
		// before encoding.
		Log.e("", "nibp | " + bloodPressureStr);
		if (bloodPressureStr != "")
		{
			httpBodyStr = httpBodyStr + ",\"bloodpressureinfos\":" + bloodPressureStr;
		}
		httpBodyStr = httpBodyStr + "}}";
		Log.e("", "nibp | " + httpBodyStr);
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		if (isdel)
		{
			params.add(new BasicNameValuePair("action", "102"));
		}else {
			params.add(new BasicNameValuePair("action", "101"));
		}
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);		
	}
	
	//消息类型:血糖数据
	public static void sendBloodSugar(String ubid,String date, BloodSugarEntity bloodSugarEntity,boolean isdel,Handler uiHandler)
	{
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		if (isdel)
		{
			httpBodyStr = httpBodyStr + ",\"deltype\":\"" + "2" + "\"";
		}
		
		httpBodyStr += ",\"dailyinfos\":{\"date\":\"" + date +"\"";
		String bloodSugarStr = buildBloodSugarJson(bloodSugarEntity,isdel);
		if (bloodSugarStr != "")
		{
			httpBodyStr = httpBodyStr + ",\"bloodsugarinfos\":" + bloodSugarStr;
		}
		httpBodyStr = httpBodyStr + "}}";
		
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		if (isdel)
		{
			params.add(new BasicNameValuePair("action", "102"));
		}else {
			params.add(new BasicNameValuePair("action", "101"));
		}
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);	
	}
	
	//消息类型:病历信息
	public static void sendCase(String ubid,String date,CaseEntity caseEntity,boolean isdel,Handler uiHandler)
	{
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		if (isdel)
		{
			httpBodyStr = httpBodyStr + ",\"deltype\":\"" + "2" + "\"";
		}
		
		httpBodyStr += ",\"dailyinfos\":{\"date\":\"" + date +"\"";
		// The case builder reads the image file on the calling thread before any HttpTask exists,
		// so a large image delays this call.
		String caseStr = buildCaseJson(caseEntity,isdel);
		if (caseStr != "")
		{
			httpBodyStr = httpBodyStr + ",\"caseinfos\":" + caseStr;
		}
		httpBodyStr = httpBodyStr + "}}";
		
		// The image is Base64-encoded twice: a 30,000-byte file becomes 40,000 characters inside
		// the JSON, and the whole body then grows by another third, to more than 53,000
		// characters.
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		if (isdel)
		{
			params.add(new BasicNameValuePair("action", "102"));
		}else {
			params.add(new BasicNameValuePair("action", "101"));
		}
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);		
	}

	//消息类型:心调记录
	public static void sendEcg(String ubid,String date,EcgEntity ecgEntity,boolean isdel,Handler uiHandler)
	{
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		if (isdel)
		{
			httpBodyStr = httpBodyStr + ",\"deltype\":\"" + "2" + "\"";
		}
		
		httpBodyStr += ",\"dailyinfos\":{\"date\":\"" + date +"\"";
		// Unlike pressure, a failed ECG check still sends the date-only dailyinfos object, since
		// "" only leaves out the ecginfos key.
		String ecgStr = buildEcgJson(ecgEntity,isdel);
		if (ecgStr != "")
		{
			httpBodyStr = httpBodyStr + ",\"ecginfos\":" + ecgStr;
		}
		httpBodyStr = httpBodyStr + "}}";
		
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		if (isdel)
		{
			params.add(new BasicNameValuePair("action", "102"));
		}else {
			params.add(new BasicNameValuePair("action", "101"));
		}
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);	
	}
	
	//消息类型:药物使用
	public static void sendMedicine(String ubid,String date,MedicineEntity medicineEntity,boolean isdel,Handler uiHandler)
	{
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		if (isdel)
		{
			httpBodyStr = httpBodyStr + ",\"deltype\":\"" + "2" + "\"";
		}
		
		httpBodyStr += ",\"dailyinfos\":{\"date\":\"" + date +"\"";
		String medicineStr = buildMedicineJson(medicineEntity,isdel);
		if (medicineStr != "")
		{
			httpBodyStr = httpBodyStr + ",\"medicineinfos\":" + medicineStr;
		}
		httpBodyStr = httpBodyStr + "}}";
		// The full medicine body is logged before encoding, barcode and name included.
		Log.i("", "med |" + httpBodyStr);
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		if (isdel)
		{
			params.add(new BasicNameValuePair("action", "102"));
		}else {
			params.add(new BasicNameValuePair("action", "101"));
		}
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);	
	}
	
	//消息类型:图片上传
	public static boolean sendImgUpload(String ubid,String password,int type,String imgName,Handler uiHandler)
	{
		// The result is false only when ubid fails the guard; once the post call is reached it is
		// true and says nothing about the server's reply, which comes through uiHandler.
		boolean isOk = true;
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return false;
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		// The password key is optional here; when it is null or the empty literal, the body
		// carries only ubid, type and imgname.
		if (password != null && password != "")
		{
			httpBodyStr = httpBodyStr + ",\"password\":\"" + password + "\"";
		}
		// The int type is written as a quoted string, e.g. 3 becomes "type":"3".
		httpBodyStr = httpBodyStr + ",\"type\":\"" + type + "\"";
		httpBodyStr = httpBodyStr + ",\"imgname\":\"" + imgName + "\"";
		httpBodyStr = httpBodyStr + "}";
		//日志中隐藏密码
		Log.e("", "img json : " + httpBodyStr.replace(",\"password\":\"" + password + "\"", ",\"password\":\"***\""));
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "105"));

		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uiHandler);	
		httpTask.post(params);
		return isOk;
	}
	
	//消息类型:查询用户数据
	public static boolean sendQuery(String ubid, String password,int type,String bgDateTime,String endDatetime,Handler uihandler)
	{
		// isOk stays false through each early return and becomes true only after the request has
		// been posted.
		boolean isOk = false;
		if (ubid == "" || ubid == null) //如果ubid为空,则不发请求
		{
			return isOk;
		}
		// A null date skips the length check and its key is left out; a non-null value must have
		// length 10 or 19, and only the length is checked, never the characters.
		if (bgDateTime != null )
		{
			if (!((bgDateTime.length() == 10) || (bgDateTime.length() == 19)))
			{
				return isOk;
			} 
		}
		if (endDatetime != null)
		{
			if (!((endDatetime.length() == 10)|| (endDatetime.length() == 19))) 
			{
				return isOk;
			}
		}
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"";
		if (password != null && password != "")
		{
			httpBodyStr = httpBodyStr + ",\"password\":\"" + password + "\"";
		}
		httpBodyStr = httpBodyStr + ",\"type\":\"" + type + "\"";
		if (bgDateTime != null && bgDateTime != "")
		{
			httpBodyStr = httpBodyStr + ",\"begindatetime\":\"" + bgDateTime + "\"";
		}
		if (endDatetime != null && endDatetime != "")
		{
			httpBodyStr = httpBodyStr + ",\"enddatetime\":\"" + endDatetime + "\"";
		}
		httpBodyStr = httpBodyStr + "}";
		//日志中隐藏密码
		Log.e("", "json: " + httpBodyStr.replace(",\"password\":\"" + password + "\"", ",\"password\":\"***\""));
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "104"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
		isOk = true;
		return isOk;
	}
	
	//消息类型：按ubid查询用户信息
	public static void sendUbidMessage(String ubid,Handler uihandler)
	{
		// Uses action 301 under type "userinfo"; the message queries use the same number under
		// type "message", so the type selects the meaning.
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "301"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}
	
	//登录
	public static void sendLogin(String account, String password,Handler uihandler)
	{
		// logintype "0" with account inserted as given; only the password is escaped through
		// JSONObject.quote.
		String httpBodyStr = "{\"logintype\":\"" + "0"	+ "\",\"account\":\"" + account + "\",\"password\":"	+ JSONObject.quote(password) + "}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "001"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}
	
	//请求服务端用户状态
	public static void sendUserStatus(String ubid,Handler uihandler)
	{
		// Uses action 104 like sendQuery, with type "0" and no password or date range, and skips
		// the length checks that sendQuery applies.
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\",\"type\":\"" + "0" + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "104"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}
	
	//发送意见反馈信息
	public static void sendOpinion(String ubid, String opinion, Handler uihandler)
	{
		// The feedback goes under type "other"; its action 001 matches login only by number, since
		// the type differs.
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\",\"opinion\":" + JSONObject.quote(opinion) + "}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "other"));
		params.add(new BasicNameValuePair("action", "001"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}
	
	//请求服务端解除关联账户
	public static void sendAccountDetach(String ubid,Handler uihandler)
	{
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "402"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(uihandler);	
		httpTask.post(params);
	}

	//下载药物信息
	public static void sendBarcodeQuery(String ubid,String barcode,Handler handler)
	{
		// ubid and barcode are inserted between quotes as given; action 103 asks for the medicine
		// data that matches the barcode.
		String httpBodyStr = "{\"ubid\":\"" + ubid + "\",\"barcode\":\"" + barcode + "\"}";
		String httpBody = Base64.encodeToString(httpBodyStr.getBytes(), Base64.NO_WRAP);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("type", "userinfo"));
		params.add(new BasicNameValuePair("action", "103"));
		params.add(new BasicNameValuePair("content",httpBody));
		HttpTask httpTask = new HttpTask(handler);	
		httpTask.post(params);
	}
}
