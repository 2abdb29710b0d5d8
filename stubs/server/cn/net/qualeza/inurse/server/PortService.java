/*
 * Stand-in for the app's web server: the work behind http://support.example/app/port.php. It takes
 * the decoded (type, action, content) of one request and returns the answer text
 * "code#...#Base64(json)". All state lives in the maps below; seed data comes from the data folder.
 */
package cn.net.qualeza.inurse.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PortService {

	static final Charset UTF8 = Charset.forName("UTF-8");
	// 子记录种类, indexed by the 104 type code (2 BP, 3 ECG, 4 MED, 5 CASE, 6 BS, 7 BL)
	static final String[] KINDS = { null, null, "bloodpressureinfos", "ecginfos", "medicineinfos", "caseinfos",
			"bloodsugarinfos", "bloodlipidinfos" };
	// 症状字段: sent as "<flag>_<time>", kept as <key> and <key>time
	static final List<String> SYMPTOMS = Arrays.asList("fever", "cough", "ab", "headache", "dizzy", "toothache",
			"st", "ep", "ct", "bellyache", "diarrhea", "bloating", "nausea", "vomit", "haematemesis", "bs",
			"constipation", "insomnia", "nightsweat", "dreams", "tinnitus", "arthralgia", "attoothache",
			"atstomachache", "racp", "rabackache", "sweating");
	static final int FEEDBACK_PER_DAY = 5;

	/** An answer with an error code instead of code 0. */
	static final class Fail extends Exception {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> accounts = new HashMap<String, String>(); // account -> ubid
	// ubidp -> (ubidf -> relation)
	private final Map<String, LinkedHashMap<String, Integer>> relations =
			new HashMap<String, LinkedHashMap<String, Integer>>();
	private final Map<String, JsonObject> medicines = new LinkedHashMap<String, JsonObject>(); // barcode -> md*
	private final TreeMap<Integer, JsonObject> channels = new TreeMap<Integer, JsonObject>();
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private final List<String[]> questions = new ArrayList<String[]>(); // field, integrationadd, problem
	private final List<String[]> feedback = new ArrayList<String[]>(); // ubid, day, opinion
	private int nextUbid = 1000001;

	PortService(File dataDir, String baseUrl) throws IOException {
		for (String[] row : rows(new File(dataDir, "channels.txt"))) {
			JsonObject channel = new JsonObject();
			channel.addProperty("id", Integer.valueOf(row[0]));
			channel.addProperty("name", row[3]);
			channel.addProperty("version", row[1]);
			if (!row[2].isEmpty()) {
				channel.addProperty("imgname", row[2]);
				byte[] img = Files.readAllBytes(new File(dataDir, "img/" + row[2]).toPath());
				channel.addProperty("img", Base64.getEncoder().encodeToString(img));
			}
			channels.put(Integer.valueOf(row[0]), channel);
		}
		for (String[] row : rows(new File(dataDir, "messages.txt"))) {
			JsonObject message = new JsonObject();
			message.addProperty("muiid", Integer.valueOf(row[0]));
			message.addProperty("tittle", row[4]);
			message.addProperty("datetime", dateTime(row[1]));
			message.addProperty("imgurl", baseUrl + "app/img/" + row[2]);
			message.addProperty("url", baseUrl + "app/page/" + row[3]);
			messages.add(message);
		}
		questions.addAll(rows(new File(dataDir, "questions.txt")));
		for (String[] row : rows(new File(dataDir, "medicines.txt"))) {
			JsonObject md = new JsonObject();
			md.addProperty("mdname", row[1]);
			md.addProperty("mdproduct", row[2]);
			md.addProperty("mdunit", row[3]);
			md.addProperty("mdperfs", row[4]);
			md.addProperty("mdperpicec", row[5]);
			medicines.put(row[0], md);
		}
	}

	// A seed datetime "-Nh" is N hours before now
	private static String dateTime(String seed) {
		if (!seed.startsWith("-")) {
			return seed;
		}
		long hours = Long.parseLong(seed.substring(1, seed.length() - 1));
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L));
	}

	// Tab-separated lines; blank lines and lines starting with # are skipped
	private static List<String[]> rows(File file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file.toPath(), UTF8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	/** Answers one port.php request. Requests are served one at a time. */
	synchronized String answer(String type, String action, String content) {
		try {
			JsonElement request = parse(content);
			JsonElement reply = dispatch(type + "/" + action, request);
			return "0#ok#" + Base64.getEncoder().encodeToString(gson.toJson(reply).getBytes(UTF8));
		} catch (Fail f) {
			return f.code + "#" + f.getMessage() + "#";
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "9#system error#";
		}
	}

	// Base64 content -> JSON, as leniently as the app's hand-built JSON needs
	private static JsonElement parse(String content) throws Fail {
		if (content == null) {
			throw new Fail(1, "no content");
		}
		try {
			String text = new String(Base64.getMimeDecoder().decode(content), UTF8).trim();
			if (text.equals("]")) {
				text = "[]"; // sendVersionCheck with no channels
			}
			JsonElement json = JsonParser.parseString(text);
			if (!json.isJsonObject() && !json.isJsonArray()) {
				throw new Fail(1, "not json");
			}
			return json;
		} catch (RuntimeException e) {
			throw new Fail(1, "bad content");
		}
	}

	private JsonElement dispatch(String op, JsonElement request) throws Fail {
		if (op.equals("message/201")) {
			return channels(array(request));
		}
		JsonObject o = object(request);
		if (op.equals("userinfo/001")) {
			return login(o);
		} else if (op.equals("userinfo/002")) {
			return register(o);
		} else if (op.equals("userinfo/003")) {
			return check(o);
		} else if (op.equals("userinfo/101")) {
			return o.has("dailyinfos") ? upload(o) : updateFields(o);
		} else if (op.equals("userinfo/102")) {
			return delete(o);
		} else if (op.equals("userinfo/103")) {
			return barcode(o);
		} else if (op.equals("userinfo/104")) {
			return query(o);
		} else if (op.equals("userinfo/105")) {
			return image(o);
		} else if (op.equals("userinfo/301")) {
			return question(o);
		} else if (op.equals("userinfo/401")) {
			return relation(o);
		} else if (op.equals("userinfo/402")) {
			return relationList(o);
		} else if (op.equals("message/301")) {
			return messages(o);
		} else if (op.equals("other/001")) {
			return opinion(o);
		}
		throw new Fail(1, "unknown operation");
	}

	// userinfo/001 登录
	private JsonElement login(JsonObject o) throws Fail {
		String ubid = accounts.get(text(o, "account"));
		if (ubid == null) {
			throw new Fail(3, "no such account");
		}
		if (!users.get(ubid).passwordHash.equals(hash(text(o, "password")))) {
			throw new Fail(5, "wrong password");
		}
		return ubid(ubid);
	}

	// userinfo/002 注册: 0 new user, 1 account and password onto a ubid
	private JsonElement register(JsonObject o) throws Fail {
		String type = text(o, "registertype");
		if ("0".equals(type)) {
			User user = new User(String.valueOf(nextUbid++), today());
			setIfGiven(user, "age", text(o, "age"));
			setIfGiven(user, "sex", text(o, "sex"));
			users.put(user.ubid, user);
			return ubid(user.ubid);
		} else if ("1".equals(type)) {
			User user = user(o, "ubid");
			String account = text(o, "account");
			String password = text(o, "password");
			if (account == null || !account.matches("[A-Za-z][A-Za-z0-9_]{3,19}") || password == null
					|| password.isEmpty()) {
				throw new Fail(2, "bad account");
			}
			String owner = accounts.get(account);
			if (owner != null && !owner.equals(user.ubid)) {
				throw new Fail(2, "account taken");
			}
			if (user.account != null) {
				accounts.remove(user.account);
			}
			user.account = account;
			user.passwordHash = hash(password);
			accounts.put(account, user.ubid);
			setIfGiven(user, "age", text(o, "age"));
			setIfGiven(user, "sex", text(o, "sex"));
			JsonObject reply = new JsonObject();
			reply.addProperty("integration", user.integration());
			return reply;
		}
		throw new Fail(2, "bad registertype");
	}

	private static void setIfGiven(User user, String key, String value) {
		if (value != null && !value.isEmpty()) {
			user.profile.put(key, value);
		}
	}

	// userinfo/003 账号校验
	private JsonElement check(JsonObject o) throws Fail {
		if (!"0".equals(text(o, "checktype"))) {
			throw new Fail(2, "bad checktype");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("checkres", accounts.containsKey(text(o, "checkcontent")) ? 1 : 0);
		return reply;
	}

	// userinfo/101 with dailyinfos: a day or one sub-record
	private JsonElement upload(JsonObject o) throws Fail {
		User user = user(o, "ubid");
		JsonObject day = object(o.get("dailyinfos"));
		String date = value(day, "date");
		if (date == null) {
			throw new Fail(2, "no date");
		}
		boolean subRecord = false;
		for (int type = 2; type < KINDS.length; type++) {
			if (day.has(KINDS[type])) {
				subRecord = true;
				storeRecord(user, KINDS[type], date, object(day.get(KINDS[type])));
			}
		}
		if (!subRecord) {
			storeDay(user, date, day);
		}
		return ubid(user.ubid);
	}

	private void storeDay(User user, String date, JsonObject in) throws Fail {
		JsonObject day = user.daily.get(date);
		if (day == null) {
			day = new JsonObject();
			day.addProperty("date", date);
			user.daily.put(date, day);
		}
		for (String key : in.keySet()) {
			String v = text(in, key);
			if (key.equals("date") || v == null) {
				continue;
			}
			if (SYMPTOMS.contains(key)) {
				int cut = v.indexOf('_');
				String flag = cut < 0 ? v : v.substring(0, cut);
				day.remove(key);
				day.remove(key + "time");
				if (!flag.isEmpty()) {
					day.addProperty(key, flag);
					if (cut >= 0 && cut + 1 < v.length()) {
						day.addProperty(key + "time", v.substring(cut + 1));
					}
				}
			} else if (!v.isEmpty()) {
				day.addProperty(key, v);
			}
		}
	}

	private void storeRecord(User user, String kind, String date, JsonObject in) throws Fail {
		String time = value(in, "time");
		if (time == null) {
			throw new Fail(2, "no time");
		}
		JsonObject record = new JsonObject();
		for (String key : in.keySet()) {
			String v = text(in, key);
			if (!key.equals("img") && v != null && !v.isEmpty()) {
				record.addProperty(key, v);
			}
		}
		if (kind.equals("caseinfos")) {
			String name = value(in, "imgname") != null ? value(in, "imgname") : value(in, "tittle");
			String img = value(in, "img");
			if (name != null && img != null) {
				try {
					user.images.put(name, Base64.getMimeDecoder().decode(img));
				} catch (IllegalArgumentException e) {
					throw new Fail(2, "bad img");
				}
				record.addProperty("imgname", name);
			}
		}
		if (kind.equals("medicineinfos")) {
			learnMedicine(record);
		}
		user.records(kind).put(date + " " + time, record);
	}

	// A barcode not yet in the catalogue is learned from the first upload that names it
	private void learnMedicine(JsonObject record) {
		String barcode = value(record, "barcode");
		if (barcode == null || value(record, "name") == null || medicines.containsKey(barcode)) {
			return;
		}
		JsonObject md = new JsonObject();
		String[][] keys = { { "name", "mdname" }, { "firm", "mdproduct" }, { "unit", "mdunit" },
				{ "perfs", "mdperfs" }, { "perpicec", "mdperpicec" } };
		for (String[] k : keys) {
			if (value(record, k[0]) != null) {
				md.addProperty(k[1], value(record, k[0]));
			}
		}
		medicines.put(barcode, md);
	}

	// userinfo/101 without dailyinfos: profile fields, e.g. the answer to a shake question
	private JsonElement updateFields(JsonObject o) throws Fail {
		User user = user(o, "ubid");
		Map<String, String> changes = new LinkedHashMap<String, String>();
		for (String field : o.keySet()) {
			if (field.equals("ubid")) {
				continue;
			}
			String key = User.profileKey(field);
			String v = text(o, field);
			if (key == null || key.equals("ubdate") || key.equals("integration") || v == null) {
				throw new Fail(2, "bad field");
			}
			if (User.INT_KEYS.contains(key)) {
				try {
					v = String.valueOf(v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim()));
				} catch (NumberFormatException e) {
					throw new Fail(2, "not a number");
				}
			}
			changes.put(key, v);
		}
		int add = 0;
		for (Map.Entry<String, String> change : changes.entrySet()) {
			user.profile.put(change.getKey(), change.getValue());
			if (change.getKey().equals(user.issuedField) && user.rewarded.add(user.issuedField)) {
				add += user.issuedAdd;
				user.issuedField = null;
			}
		}
		int now = user.integration() + add;
		user.profile.put("integration", String.valueOf(now));
		JsonObject reply = new JsonObject();
		reply.addProperty("integrationadd", add);
		reply.addProperty("integrationnow", now);
		return reply;
	}

	// userinfo/102 删除: deltype 1 a day, 2 one sub-record; missing records are fine
	private JsonElement delete(JsonObject o) throws Fail {
		User user = user(o, "ubid");
		String deltype = text(o, "deltype");
		if (!"1".equals(deltype) && !"2".equals(deltype)) {
			throw new Fail(2, "bad deltype");
		}
		if (o.has("dailyinfos")) {
			JsonObject day = object(o.get("dailyinfos"));
			String date = value(day, "date");
			if ("1".equals(deltype)) {
				user.daily.remove(date);
			}
			for (int type = 2; "2".equals(deltype) && type < KINDS.length; type++) {
				if (day.has(KINDS[type])) {
					String time = value(object(day.get(KINDS[type])), "time");
					JsonObject gone = user.records(KINDS[type]).remove(date + " " + time);
					if (gone != null && gone.has("imgname")) {
						dropImage(user, gone.get("imgname").getAsString());
					}
				}
			}
		}
		return ubid(user.ubid);
	}

	private static void dropImage(User user, String name) {
		for (JsonObject other : user.records("caseinfos").values()) {
			if (other.has("imgname") && other.get("imgname").getAsString().equals(name)) {
				return;
			}
		}
		user.images.remove(name);
	}

	// userinfo/103 药品条码; an unknown barcode is {} and never an error
	private JsonElement barcode(JsonObject o) {
		JsonObject md = medicines.get(text(o, "barcode"));
		return md == null ? new JsonObject() : md.deepCopy();
	}

	// userinfo/104 type 0 profile, types 1-7 records between begindatetime and enddatetime
	private JsonElement query(JsonObject o) throws Fail {
		User user = user(o, "ubid");
		checkPassword(user, o);
		int type;
		try {
			type = Integer.parseInt(text(o, "type"));
		} catch (NumberFormatException e) {
			throw new Fail(2, "bad type");
		}
		if (type == 0) {
			return user.toJson();
		}
		if (type < 1 || type >= KINDS.length) {
			return new JsonObject();
		}
		String begin = value(o, "begindatetime");
		String end = value(o, "enddatetime");
		String low = begin == null ? "" : begin.length() == 10 ? begin + " 00:00:00" : begin;
		String high = end == null ? "9999" : end.length() == 10 ? end + " 23:59:59" : end;
		JsonArray days = new JsonArray();
		if (type == 1) {
			for (JsonObject day : user.daily.values()) {
				String date = day.get("date").getAsString();
				if (date.compareTo(low.substring(0, Math.min(10, low.length()))) >= 0
						&& date.compareTo(high.substring(0, Math.min(10, high.length()))) <= 0) {
					days.add(day.deepCopy());
				}
			}
		} else {
			JsonObject day = null;
			for (Map.Entry<String, JsonObject> e : user.records(KINDS[type]).entrySet()) {
				if (e.getKey().compareTo(low) < 0 || e.getKey().compareTo(high) > 0) {
					continue;
				}
				String date = e.getKey().substring(0, e.getKey().indexOf(' '));
				if (day == null || !day.get("date").getAsString().equals(date)) {
					day = new JsonObject();
					day.addProperty("date", date);
					day.add(KINDS[type], new JsonArray());
					days.add(day);
				}
				day.getAsJsonArray(KINDS[type]).add(e.getValue().deepCopy());
			}
		}
		JsonObject reply = ubid(user.ubid);
		reply.add("dailyinfos", days);
		return reply;
	}

	private static void checkPassword(User user, JsonObject o) throws Fail {
		String password = value(o, "password");
		if (password != null && user.passwordHash != null && !user.passwordHash.equals(hash(password))) {
			throw new Fail(5, "wrong password");
		}
	}

	// userinfo/105 one case image; not found is {}
	private JsonElement image(JsonObject o) throws Fail {
		User user = user(o, "ubid");
		checkPassword(user, o);
		byte[] img = user.images.get(text(o, "imgname"));
		JsonObject reply = new JsonObject();
		if (img != null) {
			reply.addProperty("img", Base64.getEncoder().encodeToString(img));
		}
		return reply;
	}

	// userinfo/301 摇一摇: a question on a field still empty, else the next one in turn
	private JsonElement question(JsonObject o) throws Fail {
		User user = user(o, "ubid");
		if (questions.isEmpty()) {
			throw new Fail(9, "no questions");
		}
		String[] pick = null;
		for (String[] q : questions) {
			String key = User.profileKey(q[0]);
			if (pick == null && !user.rewarded.contains(key) && isEmpty(user.profile.get(key))) {
				pick = q;
			}
		}
		if (pick == null) {
			pick = questions.get(user.shakes % questions.size());
		}
		user.shakes++;
		user.issuedField = User.profileKey(pick[0]);
		user.issuedAdd = user.rewarded.contains(user.issuedField) ? 0 : Integer.parseInt(pick[1]);
		JsonObject reply = new JsonObject();
		reply.addProperty("problem", pick[2]);
		reply.addProperty("integrationadd", String.valueOf(user.issuedAdd));
		reply.addProperty("field", pick[0]);
		return reply;
	}

	private static boolean isEmpty(String v) {
		return v == null || v.isEmpty() || v.equals("0");
	}

	// userinfo/401 亲情账户: activity 0 add (blindstate 0 / 4), 2 delete (0 / 1)
	private JsonElement relation(JsonObject o) throws Fail {
		String parent = text(o, "ubidp");
		String member = text(o, "ubidf");
		String activity = text(o, "activity");
		int state;
		if ("0".equals(activity)) {
			state = addRelation(parent, member, text(o, "relation"));
		} else if ("2".equals(activity)) {
			LinkedHashMap<String, Integer> family = relations.get(parent);
			state = family == null || family.remove(member) == null ? 1 : 0;
			if (state == 0) {
				dropOrphan(member);
			}
		} else {
			throw new Fail(2, "bad activity");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("blindstate", state);
		return reply;
	}

	private int addRelation(String parent, String member, String relationText) {
		int relation;
		try {
			relation = Integer.parseInt(relationText);
		} catch (NumberFormatException e) {
			return 4;
		}
		if (!users.containsKey(parent) || !users.containsKey(member) || parent.equals(member) || relation < 0
				|| relation > 5) {
			return 4;
		}
		LinkedHashMap<String, Integer> family = relations.get(parent);
		if (family == null) {
			family = new LinkedHashMap<String, Integer>();
			relations.put(parent, family);
		}
		for (Map.Entry<String, Integer> e : family.entrySet()) {
			if (e.getValue() == relation && !e.getKey().equals(member)) {
				return 4; // one member per relation type
			}
		}
		family.put(member, relation);
		return 0;
	}

	// A deleted member without an account of its own and with no other relation goes away
	private void dropOrphan(String member) {
		User user = users.get(member);
		if (user == null || user.account != null) {
			return;
		}
		for (Map.Entry<String, LinkedHashMap<String, Integer>> e : relations.entrySet()) {
			if (e.getValue().containsKey(member) || (e.getKey().equals(member) && !e.getValue().isEmpty())) {
				return;
			}
		}
		relations.remove(member);
		users.remove(member);
	}

	// userinfo/402 list the relations of a user
	private JsonElement relationList(JsonObject o) throws Fail {
		User user = user(o, "ubid");
		JsonArray list = new JsonArray();
		LinkedHashMap<String, Integer> family = relations.get(user.ubid);
		if (family != null) {
			for (Map.Entry<String, Integer> e : family.entrySet()) {
				JsonObject one = new JsonObject();
				one.addProperty("ubidf", e.getKey());
				one.addProperty("relation", e.getValue());
				list.add(one);
			}
		}
		return list;
	}

	// message/201 频道版本: changed or new channels, and "-1" for ones that are gone
	private JsonElement channels(JsonArray known) throws Fail {
		Map<Integer, String> client = new LinkedHashMap<Integer, String>();
		for (JsonElement e : known) {
			JsonObject one = object(e);
			try {
				client.put(Integer.valueOf(text(one, "id")), text(one, "version"));
			} catch (NumberFormatException ex) {
				throw new Fail(2, "bad id");
			}
		}
		JsonArray reply = new JsonArray();
		for (Map.Entry<Integer, JsonObject> e : channels.entrySet()) {
			String version = e.getValue().get("version").getAsString();
			if (e.getKey() != 0 && (!client.containsKey(e.getKey()) || !version.equals(client.get(e.getKey())))) {
				reply.add(e.getValue().deepCopy());
			}
		}
		for (Integer id : client.keySet()) {
			if (id != 0 && !channels.containsKey(id)) {
				JsonObject gone = new JsonObject();
				gone.addProperty("id", id);
				gone.addProperty("name", "");
				gone.addProperty("version", "-1");
				reply.add(gone);
			}
		}
		return reply;
	}

	// message/301 messages of one channel newer than begindatetime; for banners (0) the whole set
	private JsonElement messages(JsonObject o) throws Fail {
		int id;
		try {
			id = Integer.parseInt(text(o, "id"));
		} catch (NumberFormatException e) {
			throw new Fail(2, "bad id");
		}
		String begin = text(o, "begindatetime");
		if (begin == null || !begin.matches("\\d{4}-.*")) {
			begin = "";
		}
		List<JsonObject> newer = new ArrayList<JsonObject>();
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject m : messages) {
			if (m.get("muiid").getAsInt() == id) {
				all.add(m);
				if (m.get("datetime").getAsString().compareTo(begin) > 0) {
					newer.add(m);
				}
			}
		}
		JsonArray reply = new JsonArray();
		for (JsonObject m : id == 0 && !newer.isEmpty() ? all : newer) {
			reply.add(m.deepCopy());
		}
		return reply;
	}

	// other/001 意见反馈, at most FEEDBACK_PER_DAY a day for one ubid
	private JsonElement opinion(JsonObject o) throws Fail {
		String ubid = text(o, "ubid");
		String opinion = text(o, "opinion");
		if (opinion == null || opinion.trim().isEmpty()) {
			throw new Fail(2, "no opinion");
		}
		String today = today();
		int count = 0;
		for (String[] f : feedback) {
			if (f[1].equals(today) && f[0].equals(String.valueOf(ubid))) {
				count++;
			}
		}
		JsonObject reply = new JsonObject();
		if (count >= FEEDBACK_PER_DAY) {
			reply.addProperty("upstate", 1);
		} else {
			feedback.add(new String[] { String.valueOf(ubid), today, opinion });
			reply.addProperty("upstate", 0);
		}
		return reply;
	}

	private User user(JsonObject o, String key) throws Fail {
		User user = users.get(text(o, key));
		if (user == null) {
			throw new Fail(3, "no such user");
		}
		return user;
	}

	private static JsonObject ubid(String ubid) {
		JsonObject reply = new JsonObject();
		reply.addProperty("ubid", ubid);
		return reply;
	}

	private static JsonObject object(JsonElement e) throws Fail {
		if (e == null || !e.isJsonObject()) {
			throw new Fail(1, "object expected");
		}
		return e.getAsJsonObject();
	}

	private static JsonArray array(JsonElement e) throws Fail {
		if (e == null || !e.isJsonArray()) {
			throw new Fail(1, "array expected");
		}
		return e.getAsJsonArray();
	}

	// A scalar as text (the app sends every value as a string, but numbers are fine), else null
	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	// As text, with "" counting as not set
	private static String value(JsonObject o, String key) {
		String v = text(o, key);
		return v == null || v.isEmpty() ? null : v;
	}

	private static String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(UTF8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
