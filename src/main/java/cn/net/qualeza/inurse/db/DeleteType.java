/*
 * Gives each kind of deletion marker the integer code stored in iac_deltable.del_type, and maps
 * codes back to constants.
 */
package cn.net.qualeza.inurse.db;

public enum DeleteType{ 

	DEL_BASICINFO(0)
	, DEL_DAILYINFO(1)
	, DEL_BP(2)
	, DEL_ECG(3)
	, DEL_MED(4)
	, DEL_CASE(5)
	, DEL_BS(6)
	, DEL_BL(7)
	, DEL_IMG(8);
	
	private int code =0;
	
	DeleteType(int c) {
		this.code =c;
	}
	
	public static DeleteType fromCode(int code) {
		// Any code outside 0 to 8 leaves this null.
		DeleteType type = null;
		switch (code) {
		case 0:
			type=DEL_BASICINFO;
			break;
		case 1:
			type=DEL_DAILYINFO;
			break;
		case 2:
			type=DEL_BP;
			break;
		case 3:
			type=DEL_ECG;
			break;
		case 4:
			type=DEL_MED;
			break;
		case 5:
			type=DEL_CASE;
			break;
		case 6:
			type=DEL_BS;
			break;
		case 7:
			type=DEL_BL;
			break;
		case 8:
			type=DEL_IMG;
			break;

		}
		
		return type;
		
	}
	
	public int getCode() {
		return code;
	}
	
}
