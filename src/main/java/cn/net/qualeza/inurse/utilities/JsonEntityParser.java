/*
 * Turns server JSON records into the app's database entity objects, with one static method per
 * record kind (daily symptoms, vital measurements, notes, medicine). Each method starts from a
 * fresh entity, copies every key that is present into a String field with getString, and leaves
 * absent keys at the entity's own defaults. A JSONException is printed and swallowed, so the
 * caller still gets the entity, filled only up to the failing key. Daily symptom flags pass
 * through firstCharOrZero; the methods share no state and can be called in any order.
 */
package cn.net.qualeza.inurse.utilities;

import android.util.Log;

import cn.net.qualeza.inurse.db.entity.BloodLipidEntity;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing carries over from one call to the next.
 */
public class JsonEntityParser {

	/**
	 * @param daily_info
	 * @return 匹配JsonObject里面的daily_info类
	 */
	public static UserDailyInfoEntity parseDailyInfo(JSONObject daily_info) {

		// The entity is created before the try so that a parse failure still returns a non-null
		// object; callers cannot tell a partial parse from a record that simply lacked keys.
		UserDailyInfoEntity entity = new UserDailyInfoEntity();
		try {

			// Checking has() before getString() skips a missing key instead of throwing; on
			// Android, getString turns a number or boolean value into its text form rather than
			// failing.
			if (daily_info.has("ubid")) {
				entity.ub_id = daily_info.getString("ubid");
			}
			if (daily_info.has("isupload")) {
				entity.isupload = daily_info.getString("isupload");
			}
			// Symptom flags are stored raw and then replaced by firstCharOrZero, so "1" stays "1",
			// " 2 " becomes "2", "10" becomes "1", and an empty or blank value becomes "0". The
			// matching time key is copied unchanged.
			if (daily_info.has("ab")) {
				
				entity.ud_ab = daily_info.getString("ab");
				entity.ud_ab = firstCharOrZero(entity.ud_ab);
			}
			if (daily_info.has("abtime")) {
				entity.ud_abtime = daily_info.getString("abtime");
			}
			if (daily_info.has("arthralgia")) {
				entity.ud_arthralgia = daily_info.getString("arthralgia");
				entity.ud_arthralgia = firstCharOrZero(entity.ud_arthralgia);
			}
			if (daily_info.has("arthralgiatime")) {
				entity.ud_arthralgiatime = daily_info
						.getString("arthralgiatime");
			}
			// Date and the body measurements that follow (height, weight, waistline, hips) are
			// kept exactly as sent, with no trimming or number check.
			if (daily_info.has("date")) {
				entity.ud_date = daily_info.getString("date");
			}
			if (daily_info.has("height")) {
				entity.ud_height = daily_info.getString("height");
			}
			if (daily_info.has("weight")) {
				entity.ud_weight = daily_info.getString("weight");
			}
			if (daily_info.has("waistline")) {
				entity.ud_waistline = daily_info.getString("waistline");
			}
			if (daily_info.has("hips")) {
				entity.ud_hips = daily_info.getString("hips");
			}
			if (daily_info.has("fever")) {
				entity.ud_fever = daily_info.getString("fever");
				entity.ud_fever = firstCharOrZero(entity.ud_fever);
			}
			// Each time key is stored independently of its flag, so a time without a flag, or a
			// flag without a time, is kept as received.
			if (daily_info.has("fevertime")) {
				entity.ud_fevertime = daily_info.getString("fevertime");
			}
			if (daily_info.has("cough")) {
				entity.ud_cough = daily_info.getString("cough");
				entity.ud_cough = firstCharOrZero(entity.ud_cough);
			}
			if (daily_info.has("coughtime")) {
				entity.ud_coughtime = daily_info.getString("coughtime");
			}
			if (daily_info.has("headache")) {
				
				entity.ud_headache = daily_info.getString("headache");
				
				entity.ud_headache = firstCharOrZero(entity.ud_headache);
			}
			if (daily_info.has("headachetime")) {
				entity.ud_headachetime = daily_info.getString("headachetime");
			}
			if (daily_info.has("dizzy")) {
				entity.ud_dizzy = daily_info.getString("dizzy");
				entity.ud_dizzy = firstCharOrZero(entity.ud_dizzy);
			}
			if (daily_info.has("dizzytime")) {
				entity.ud_dizzytime = daily_info.getString("dizzytime");
			}
			if (daily_info.has("toothache")) {
				entity.ud_toothache = daily_info.getString("toothache");
				
				entity.ud_toothache = firstCharOrZero(entity.ud_toothache);
			}
			if (daily_info.has("toothachetime")) {
				entity.ud_toothachetime = daily_info.getString("toothachetime");
			}
			if (daily_info.has("st")) {
				entity.ud_st = daily_info.getString("st");
				entity.ud_st = firstCharOrZero(entity.ud_st);
			}
			if (daily_info.has("sttime")) {
				entity.ud_sttime = daily_info.getString("sttime");
			}
			if (daily_info.has("ep")) {
				entity.ud_ep = daily_info.getString("ep");
				entity.ud_ep = firstCharOrZero(entity.ud_ep);
			}
			if (daily_info.has("eptime")) {
				entity.ud_eptime = daily_info.getString("eptime");
			}
			if (daily_info.has("ct")) {
				
				entity.ud_ct = daily_info.getString("ct");
				entity.ud_ct = firstCharOrZero(entity.ud_ct);
			}
			if (daily_info.has("cttime")) {
				entity.ud_cttime = daily_info.getString("cttime");
			}
			if (daily_info.has("bellyache")) {
				
				entity.ud_bellyache = daily_info.getString("bellyache");
				
				entity.ud_bellyache = firstCharOrZero(entity.ud_bellyache );
			}
			if (daily_info.has("bellyachetime")) {
				entity.ud_bellyachetime = daily_info.getString("bellyachetime");
			}
			if (daily_info.has("diarrhea")) {
				
				entity.ud_diarrhea = daily_info.getString("diarrhea");
				
				entity.ud_diarrhea = firstCharOrZero(entity.ud_diarrhea);
			}
			if (daily_info.has("diarrheatime")) {
				entity.ud_diarrheatime = daily_info.getString("diarrheatime");
			}
			if (daily_info.has("bloating")) {
				
				entity.ud_bloating = daily_info.getString("bloating");
				
				entity.ud_bloating = firstCharOrZero(entity.ud_bloating);
			}
			if (daily_info.has("bloatingtime")) {
				entity.ud_bloatingtime = daily_info.getString("bloatingtime");
			}
			if (daily_info.has("nausea")) {
				
				entity.ud_nausea = daily_info.getString("nausea");
				
				entity.ud_nausea = firstCharOrZero(entity.ud_nausea);
			}
			if (daily_info.has("nauseatime")) {
				entity.ud_nauseatime = daily_info.getString("nauseatime");
			}
			if (daily_info.has("vomit")) {
				
				entity.ud_vomit = daily_info.getString("vomit");
				
				entity.ud_vomit = firstCharOrZero(entity.ud_vomit);
			}
			if (daily_info.has("vomittime")) {
				entity.ud_vomittime = daily_info.getString("vomittime");
			}
			if (daily_info.has("haematemesis")) {
				
				entity.ud_haematemesis = daily_info.getString("haematemesis");
				
				entity.ud_haematemesis = firstCharOrZero(entity.ud_haematemesis);
			}
			if (daily_info.has("haematemesistime")) {
				entity.ud_haematemesistime = daily_info
						.getString("haematemesistime");
			}
			if (daily_info.has("bs")) {
				entity.ud_bs = daily_info.getString("bs");
				
				entity.ud_bs = firstCharOrZero(entity.ud_bs);
			}
			if (daily_info.has("bstime")) {
				entity.ud_bstime = daily_info.getString("bstime");
			}
			if (daily_info.has("constipation")) {
				
				entity.ud_constipation = daily_info.getString("constipation");
				entity.ud_constipation = firstCharOrZero(entity.ud_constipation);
			}
			if (daily_info.has("constipationtime")) {
				entity.ud_constipationtime = daily_info
						.getString("constipationtime");
			}
			if (daily_info.has("insomnia")) {
				
				entity.ud_insomnia = daily_info.getString("insomnia");
				
				entity.ud_insomnia = firstCharOrZero(entity.ud_insomnia);
			}
			if (daily_info.has("insomniatime")) {
				entity.ud_insomniatime = daily_info.getString("insomniatime");
			}
			if (daily_info.has("nightsweat")) {
				
				entity.ud_nightsweat = daily_info.getString("nightsweat");
				
				entity.ud_nightsweat = firstCharOrZero(entity.ud_nightsweat);
			}
			if (daily_info.has("nightsweattime")) {
				entity.ud_nightsweattime = daily_info
						.getString("nightsweattime");
			}
			if (daily_info.has("dreams")) {
				
				entity.ud_dreams = daily_info.getString("dreams");
				
				entity.ud_dreams = firstCharOrZero(entity.ud_dreams);
			}
			if (daily_info.has("dreamstime")) {
				entity.ud_dreamstime = daily_info.getString("dreamstime");
			}
			if (daily_info.has("tinnitus")) {
				
				entity.ud_tinnitus = daily_info.getString("tinnitus");
				
				entity.ud_tinnitus = firstCharOrZero(entity.ud_tinnitus);
			}
			if (daily_info.has("tinnitustime")) {
				entity.ud_tinnitustime = daily_info.getString("tinnitustime");
			}
			// arthralgia and arthralgiatime are read and normalized a second time with the same
			// keys, which gives the same values as the earlier block. An edit to only the earlier
			// block would be overwritten here, so both must change together.
			if (daily_info.has("arthralgia")) {
				
				entity.ud_arthralgia = daily_info.getString("arthralgia");
				
				entity.ud_arthralgia = firstCharOrZero(entity.ud_arthralgia);
			}
			if (daily_info.has("arthralgiatime")) {
				entity.ud_arthralgiatime = daily_info
						.getString("arthralgiatime");
			}
			if (daily_info.has("attoothache")) {
				
				entity.ud_attoothache = daily_info.getString("attoothache");
				
				entity.ud_attoothache = firstCharOrZero(entity.ud_attoothache);
			}
			if (daily_info.has("attoothachetime")) {
				entity.ud_attoothachetime = daily_info
						.getString("attoothachetime");
			}
			if (daily_info.has("atstomachache")) {
				
				entity.ud_atstomachache = daily_info.getString("atstomachache");
				
				entity.ud_atstomachache = firstCharOrZero(entity.ud_atstomachache);
			}
			if (daily_info.has("atstomachachetime")) {
				entity.ud_atstomachachetime = daily_info
						.getString("atstomachachetime");
			}
			if (daily_info.has("racp")) {
				
				entity.ud_racp = daily_info.getString("racp");
				
				entity.ud_racp = firstCharOrZero(entity.ud_racp);
			}
			if (daily_info.has("racptime")) {
				entity.ud_racptime = daily_info.getString("racptime");
			}
			if (daily_info.has("rabackache")) {
				
				entity.ud_rabackache = daily_info.getString("rabackache");
				
				entity.ud_rabackache = firstCharOrZero(entity.ud_rabackache);
			}
			if (daily_info.has("rabackachetime")) {
				entity.ud_rabackachetime = daily_info
						.getString("rabackachetime");
			}
			if (daily_info.has("sweating")) {
				
				entity.ud_sweating = daily_info.getString("sweating");
				
				entity.ud_sweating = firstCharOrZero(entity.ud_sweating);
			}
			if (daily_info.has("sweatingtime")) {
				entity.ud_sweatingtime = daily_info.getString("sweatingtime");
			}
			// iswater and issports are copied raw, unlike the symptom flags, so a value such as
			// "yes" stays whole instead of being cut to its first character.
			if (daily_info.has("iswater")) {
				entity.ud_iswater = daily_info.getString("iswater");
			}
			if (daily_info.has("issports")) {
				entity.ud_issports = daily_info.getString("issports");
			}
			if (daily_info.has("remark")) {
				entity.ud_remark = daily_info.getString("remark");
			}
			// isupload is read again here and overwrites the value set at the start. Both reads
			// use the same key, so the result is unchanged, but an edit to only the first read has
			// no effect.
			if (daily_info.has("isupload")) {
				entity.isupload = daily_info.getString("isupload");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}
	/**
	 * Returns the first character of the trimmed input, or "0" if the input is null, empty or only
	 * whitespace. For "  3x", trim gives "3x" and substring(0,1) gives "3"; a non-empty trimmed
	 * string always has an index 0, so substring cannot fail.
	 */
	private static String firstCharOrZero(String str){
		// The input and the result are both logged at error level with an empty tag on every call,
		// so each symptom key in a daily record writes two log lines.
		Log.e("", "str "+str);
		String _str = "0";
		if(str!=null&&!str.trim().isEmpty()){
			_str = str.trim().substring(0,1);
		}
		Log.e("", "_str "+_str);
		return _str;
	}

	/**
	 * @param heart_rate
	 * @return 匹配JsonObject里面的heart_rate类
	 */
	public static EcgEntity parseHeartRate(JSONObject heart_rate) {

		// Heart-rate JSON fills an EcgEntity: "time" goes to ecgTime and "bpm" to ecgBpm, both as
		// text, and the isupload flag goes to uploadState.
		EcgEntity entity = new EcgEntity();
		try {

			if (heart_rate.has("isupload")) {

				entity.uploadState = heart_rate.getString("isupload");
			}
			if (heart_rate.has("ubid")) {

				entity.ubId = heart_rate.getString("ubid");
			}
			if (heart_rate.has("date")) {

				entity.udDate = heart_rate.getString("date");
			}

			if (heart_rate.has("time")) {

				entity.ecgTime = heart_rate.getString("time");
			}
			if (heart_rate.has("bpm")) {

				entity.ecgBpm = heart_rate.getString("bpm");
			}
			if (heart_rate.has("source")) {

				entity.ecgSource = heart_rate.getString("source");
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * @param note
	 * @return 匹配JsonObject里面的note类
	 */
	public static CaseEntity parseNote(JSONObject note) {

		// Note records map ubid to userId, whereas the heart-rate and medicine parsers put it in
		// ubId, so code that reads the owner must know the entity type.
		CaseEntity entity = new CaseEntity();
		try {
			if (note.has("ubid")) {

				entity.userId = note.getString("ubid");
			}
			if (note.has("date")) {

				entity.date = note.getString("date");
			}
			if (note.has("time")) {

				entity.time = note.getString("time");
			}
			if (note.has("remark")) {

				entity.remark = note.getString("remark");
			}
			// The title is read only from the key spelled "tittle"; a payload that uses "title"
			// leaves the field at its default.
			if (note.has("tittle")) {

				entity.title = note.getString("tittle");
			}
			// img and imgtype are copied as separate raw strings, with no decoding and no check
			// that they belong together.
			if (note.has("img")) {

				entity.img = note.getString("img");
			}
			if (note.has("imgtype")) {

				entity.imgType = note.getString("imgtype");
			}

			// The upload flag goes to uploadFlag here, while the other entities call it isUpload
			// or uploadState.
			if (note.has("isupload")) {

				entity.uploadFlag = note.getString("isupload");
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * @param blood_lipid
	 * @return 匹配JsonObject里面的blood_lipid类
	 */
	public static BloodLipidEntity parseBloodLipid(JSONObject blood_lipid) {

		// The lipid values cho, tg, hdl and ldl stay strings, so an empty or non-numeric value is
		// accepted as it is.
		BloodLipidEntity entity = new BloodLipidEntity();
		try {

			if (blood_lipid.has("isupload")) {

				entity.isUpload = blood_lipid.getString("isupload");
			}

			if (blood_lipid.has("ubid")) {

				entity.userId = blood_lipid.getString("ubid");
			}
			if (blood_lipid.has("date")) {

				entity.date = blood_lipid.getString("date");
			}
			if (blood_lipid.has("time")) {

				entity.time = blood_lipid.getString("time");
			}
			if (blood_lipid.has("cho")) {

				entity.cho = blood_lipid.getString("cho");
			}
			if (blood_lipid.has("tg")) {

				entity.tg = blood_lipid.getString("tg");
			}
			if (blood_lipid.has("hdl")) {

				entity.hdl = blood_lipid.getString("hdl");
			}
			if (blood_lipid.has("ldl")) {

				entity.ldl = blood_lipid.getString("ldl");
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * @param blood_pressure
	 * @return 匹配JsonObject里面的blood_pressure类
	 */
	public static BloodPressureEntity parseBloodPressure(
			JSONObject blood_pressure) {

		// high and low are stored as separate strings, with no check that both are present or that
		// one exceeds the other.
		BloodPressureEntity entity = new BloodPressureEntity();
		try {

			if (blood_pressure.has("ubid")) {

				entity.userId = blood_pressure.getString("ubid");
			}
			if (blood_pressure.has("date")) {

				entity.date = blood_pressure.getString("date");
			}
			if (blood_pressure.has("time")) {

				entity.time = blood_pressure.getString("time");
			}
			if (blood_pressure.has("high")) {

				entity.high = blood_pressure.getString("high");
			}
			if (blood_pressure.has("low")) {

				entity.low = blood_pressure.getString("low");
			}
			if (blood_pressure.has("source")) {

				entity.source = blood_pressure.getString("source");
			}
			if (blood_pressure.has("isupload")) {

				entity.isUpload = blood_pressure.getString("isupload");
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * @param blood_glucose
	 * @return 匹配JsonObject里面的blood_glucose类
	 */
	public static BloodSugarEntity parseBloodGlucose(JSONObject blood_glucose) {

		// The method name refers to glucose but it fills a BloodSugarEntity; fbg and pbg are
		// copied as text without conversion.
		BloodSugarEntity entity = new BloodSugarEntity();
		try {
			if (blood_glucose.has("ubid")) {

				entity.userId = blood_glucose.getString("ubid");
			}
			if (blood_glucose.has("date")) {

				entity.date = blood_glucose.getString("date");
			}
			if (blood_glucose.has("time")) {

				entity.time = blood_glucose.getString("time");
			}
			if (blood_glucose.has("fbg")) {

				entity.fbg = blood_glucose.getString("fbg");
			}
			if (blood_glucose.has("pbg")) {

				entity.pbg = blood_glucose.getString("pbg");
			}
			if (blood_glucose.has("isupload")) {

				entity.isUpload = blood_glucose.getString("isupload");
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * @param medicine
	 * @return 匹配JsonObject里面的medicine类
	 */
	public static MedicineEntity parseMedicine(JSONObject medicine) {

		// Medicine JSON uses ubid, date and time like the other records but stores them in ubId,
		// udDate and mdTime.
		MedicineEntity entity = new MedicineEntity();
		try {
			if (medicine.has("ubid")) {

				entity.ubId = medicine.getString("ubid");
			}
			if (medicine.has("date")) {

				entity.udDate = medicine.getString("date");
			}
			if (medicine.has("time")) {

				entity.mdTime = medicine.getString("time");
				// Logs whether the record carried a time. Without one, entity.mdTime keeps its
				// default.
				Log.e("", "time "+entity.mdTime);
			}else{
				Log.e("", "no time");
			}
			if (medicine.has("name")) {

				entity.name = medicine.getString("name");
			}
			if (medicine.has("barcode")) {

				entity.barcode = medicine.getString("barcode");
			}
			if (medicine.has("firm")) {

				entity.firm = medicine.getString("firm");
			}
			if (medicine.has("img")) {

				entity.img = medicine.getString("img");
			}
			if (medicine.has("begindate")) {

				entity.beginDate = medicine.getString("begindate");
			}
			if (medicine.has("enddate")) {

				entity.endDate = medicine.getString("enddate");
			}
			if (medicine.has("perfs")) {

				entity.perfs = medicine.getString("perfs");
			}
			// The per-piece value is read from the key spelled "perpicec"; any other spelling
			// leaves perPiece at its default.
			if (medicine.has("perpicec")) {

				entity.perPiece = medicine.getString("perpicec");
			}
			if (medicine.has("isupload")) {

				entity.isUpload = medicine.getString("isupload");
				
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return entity;
	}
}
