/*
 * Stand-in for the app's web server (http://support.example/app/port.php): one user record (main
 * account or family member) as that server keeps it, with the user's uploaded records.
 */
package cn.net.qualeza.inurse.server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class User {

	// 基本信息字段, in the order of the 104 type 0 answer (ubid comes first)
	static final List<String> PROFILE_KEYS = Arrays.asList("ubdate", "nickname", "sex", "age", "birthday",
			"nationality", "nation", "area", "marriage", "professiongb", "professionid", "abobt", "rhbt", "fgh",
			"allergies", "allergysymptoms", "allergen", "pasthistory", "presenthistory", "smokesps",
			"smokestartdate", "smokesday", "smoketype", "smokeenddate", "drinksps", "drinkstartdate", "drinktype",
			"drinkenddate", "activitytype", "activityintensity", "activitysps", "sportssps", "sportlength",
			"sportweektimes", "diethabit", "diettype", "dietdaystaple", "integration", "remark");
	// 整数字段 (the app reads them with getInt)
	static final Set<String> INT_KEYS = new HashSet<String>(Arrays.asList("smokestartdate", "smokesday",
			"smokeenddate", "drinkstartdate", "drinkenddate", "sportlength", "sportweektimes", "dietdaystaple",
			"integration"));

	final String ubid;
	String account;
	String passwordHash;
	final Map<String, String> profile = new LinkedHashMap<String, String>();
	// 每日信息: date -> day object (symptom flags and their times already split)
	final TreeMap<String, JsonObject> daily = new TreeMap<String, JsonObject>();
	// 子记录: kind (bloodpressureinfos...) -> "date time" -> record
	final Map<String, TreeMap<String, JsonObject>> records = new HashMap<String, TreeMap<String, JsonObject>>();
	// 病历图片: imgname -> bytes
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	// 摇一摇: fields already rewarded, and the question last issued
	final Set<String> rewarded = new HashSet<String>();
	String issuedField;
	int issuedAdd;
	int shakes;

	User(String ubid, String ubdate) {
		this.ubid = ubid;
		for (String key : PROFILE_KEYS) {
			profile.put(key, INT_KEYS.contains(key) ? "0" : "");
		}
		profile.put("ubdate", ubdate);
	}

	TreeMap<String, JsonObject> records(String kind) {
		TreeMap<String, JsonObject> map = records.get(kind);
		if (map == null) {
			map = new TreeMap<String, JsonObject>();
			records.put(kind, map);
		}
		return map;
	}

	int integration() {
		return Integer.parseInt(profile.get("integration"));
	}

	// Maps a field name as the app sends it (ub_nation, ub_profession_gb, nation) to a profile key
	static String profileKey(String field) {
		String key = field.startsWith("ub_") ? field.substring(3) : field;
		key = key.replace("_", "");
		return PROFILE_KEYS.contains(key) ? key : null;
	}

	// 104 type 0: every key present, ints as numbers
	JsonObject toJson() {
		JsonObject json = new JsonObject();
		json.addProperty("ubid", ubid);
		for (Map.Entry<String, String> e : profile.entrySet()) {
			if (INT_KEYS.contains(e.getKey())) {
				json.addProperty(e.getKey(), Integer.valueOf(e.getValue()));
			} else {
				json.addProperty(e.getKey(), e.getValue());
			}
		}
		return json;
	}
}
