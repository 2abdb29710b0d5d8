/*
 * Holds one user's daily check-in as public string fields, mostly pairs of a symptom flag and its
 * time, plus upload state and an attached ECG reading. isEmpty tests whether the record holds
 * anything worth keeping, ignoring the id, date, upload state and ECG. Nothing else here validates
 * or stores the values.
 */
package cn.net.qualeza.inurse.db.entity;

public class UserDailyInfoEntity {
	
	public String ub_id;
	
	//登记内容表字段定义
	public static final String ISUPLOAD = "1";
	/**
	 * ISUPLOAD "1" and ISNOTUPLOAD "0" are the two values compared against isupload; they are
	 * plain strings, so a different value written into isupload is not rejected.
	 */
	public static final String ISNOTUPLOAD = "0";
	public String ud_date;
	public String ud_height;
	public String ud_weight;
	public String ud_waistline;
	public String ud_hips;
	public String ud_fever;
	public String ud_fevertime;
	public String ud_cough;
	public String ud_coughtime;
	public String ud_ab;
	public String ud_abtime;
	public String ud_headache;
	public String ud_headachetime;
	public String ud_dizzy;
	public String ud_dizzytime;
	public String ud_toothache;
	public String ud_toothachetime;
	public String ud_st;
	public String ud_sttime;
	public String ud_ep;
	public String ud_eptime;
	public String ud_ct;
	public String ud_cttime;
	public String ud_bellyache;
	public String ud_bellyachetime;
	public String ud_diarrhea;
	public String ud_diarrheatime;
	public String ud_bloating;
	public String ud_bloatingtime;
	public String ud_nausea;
	public String ud_nauseatime;
	public String ud_vomit;
	public String ud_vomittime;
	public String ud_haematemesis;
	public String ud_haematemesistime;
	public String ud_bs;
	public String ud_bstime;
	public String ud_constipation;
	public String ud_constipationtime;
	public String ud_insomnia;
	public String ud_insomniatime;
	public String ud_nightsweat;
	public String ud_nightsweattime;
	public String ud_dreams;
	public String ud_dreamstime;
	public String ud_tinnitus;
	public String ud_tinnitustime;
	public String ud_arthralgia;
	public String ud_arthralgiatime;
	public String ud_attoothache;
	public String ud_attoothachetime;
	public String ud_atstomachache;
	public String ud_atstomachachetime;
	public String ud_racp;
	public String ud_racptime;
	public String ud_rabackache;
	public String ud_rabackachetime;
	public String ud_sweating;
	public String ud_sweatingtime;
	public String ud_iswater;
	public String ud_issports;
	public String ud_remark;
	/**
	 * Starts as "0", equal to ISNOTUPLOAD, so a fresh record reads as not uploaded.
	 */
	public String isupload = "0";
	
	/**
	 * Starts null and is set by callers only; isEmpty does not look at it, so a record with only
	 * an ECG attached still counts as empty.
	 */
	public EcgEntity ecginfo;
	
	/**
	 * Returns true only when no tracked field holds a value, chaining the checks with && so
	 * evaluation stops at the first filled field. Each null test comes before equals, so null
	 * fields never throw.
	 */
	public boolean isEmpty(){
		// Measurements, remark, ud_fevertime and ud_coughtime count as blank only when null or "",
		// while symptom flags, ud_iswater and ud_issports also accept "0". So ud_fever "0" with
		// all else null gives true, but ud_height "0" gives false. ub_id, ud_date, isupload and
		// the other time fields are never read.
		boolean mEmpty = (ud_height==null || ud_height.equals(""))&&
				(ud_weight==null || ud_weight.equals(""))&&
				(ud_waistline==null || ud_waistline.equals(""))&&
				(ud_hips==null || ud_hips.equals(""))&&
				(ud_fever==null || ud_fever.equals("") || ud_fever.equals("0"))&&
				(ud_fevertime==null || ud_fevertime.equals("") )&&
				(ud_cough==null || ud_cough.equals("") || ud_cough.equals("0"))&&
				(ud_coughtime==null || ud_coughtime.equals("") )&&
				(ud_ab==null || ud_ab.equals("") || ud_ab.equals("0"))&&
				(ud_headache==null || ud_headache.equals("") || ud_headache.equals("0"))&&
				(ud_dizzy==null || ud_dizzy.equals("") || ud_dizzy.equals("0"))&&
				(ud_toothache==null || ud_toothache.equals("") || ud_toothache.equals("0"))&&
				(ud_st==null || ud_st.equals("") || ud_st.equals("0"))&&
				(ud_ep==null || ud_ep.equals("") || ud_ep.equals("0"))&&
				(ud_ct==null || ud_ct.equals("") || ud_ct.equals("0"))&&
				(ud_bellyache==null || ud_bellyache.equals("") || ud_bellyache.equals("0"))&&
				(ud_diarrhea==null || ud_diarrhea.equals("") || ud_diarrhea.equals("0"))&&
				(ud_bloating==null || ud_bloating.equals("") || ud_bloating.equals("0"))&&
				(ud_nausea==null || ud_nausea.equals("") || ud_nausea.equals("0"))&&
				(ud_vomit==null || ud_vomit.equals("") || ud_vomit.equals("0"))&&
				(ud_haematemesis==null || ud_haematemesis.equals("") || ud_haematemesis.equals("0"))&&
				(ud_bs==null || ud_bs.equals("") || ud_bs.equals("0"))&&
				(ud_constipation==null || ud_constipation.equals("") || ud_constipation.equals("0"))&&
				(ud_insomnia==null || ud_insomnia.equals("") || ud_insomnia.equals("0"))&&
				(ud_nightsweat==null || ud_nightsweat.equals("") || ud_nightsweat.equals("0"))&&
				(ud_dreams==null || ud_dreams.equals("") || ud_dreams.equals("0"))&&
				(ud_tinnitus==null || ud_tinnitus.equals("") || ud_tinnitus.equals("0"))&&
				(ud_arthralgia==null || ud_arthralgia.equals("") || ud_arthralgia.equals("0"))&&
				(ud_attoothache==null || ud_attoothache.equals("") || ud_attoothache.equals("0"))&&
				(ud_atstomachache==null || ud_atstomachache.equals("") || ud_atstomachache.equals("0"))&&
				(ud_racp==null || ud_racp.equals("") || ud_racp.equals("0"))&&
				(ud_rabackache==null || ud_rabackache.equals("") || ud_rabackache.equals("0"))&&
				(ud_sweating==null || ud_sweating.equals("") || ud_sweating.equals("0"))&&
				(ud_iswater==null || ud_iswater.equals("") || ud_iswater.equals("0"))&&
				(ud_issports==null || ud_issports.equals("") || ud_issports.equals("0"))&&
				(ud_remark==null || ud_remark.equals("")); 
		return mEmpty;
	}
}
