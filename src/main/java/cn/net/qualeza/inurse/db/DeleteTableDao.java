/*
 * Records and queries deletion markers in the iac_deltable table, each keyed by user id, date,
 * time and a DeleteType code. Each method opens its own database from the shared helper and closes
 * it before returning. Daily-info markers ignore the time: insert leaves del_time to its column
 * default, and delete and exists match on id, date and type only.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.DeleteRecord;

import java.util.ArrayList;
import java.util.List;

public class DeleteTableDao {

	InurseDbHelper helper = null;
	
	public DeleteTableDao(Context ctx) {
		helper =new InurseDbHelper(ctx);
	}
	
	public List loadAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		
		String sql ="select * from iac_deltable";
		
		Cursor c = db.rawQuery(sql, null);
		
		List<DeleteRecord> list =new ArrayList<DeleteRecord>();
		
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		c.moveToFirst();
		while(!c.isAfterLast()) {
			DeleteRecord r =new DeleteRecord();
			r.userId=c.getString(c.getColumnIndex("ub_id"));
			r.date=c.getString(c.getColumnIndex("ud_date"));
			r.delTime=c.getString(c.getColumnIndex("del_time"));
			// del_type is read back as text, e.g. "2", which delete() later parses back into a
			// DeleteType.
			r.delType=c.getString(c.getColumnIndex("del_type"));
			
			list.add(r);
			c.moveToNext();
		}
		c.close();
		db.close();

		return list;
		
	}

	public boolean delete(DeleteRecord r) {
		
		boolean result = false;
		
		String id = r.userId;
		String date = r.date;
		String time = r.delTime;
		// A stored "2" parses to 2 and maps to DEL_BP, the same code insert() wrote.
		DeleteType type = DeleteType.fromCode(Integer.parseInt(r.delType));
		
		// Every DeleteType constant has a case, so a normal return is always true; a database
		// error propagates instead of returning false.
		switch (type) {
		
			case DEL_BASICINFO:
			case DEL_BP:
			case DEL_ECG:
			case DEL_MED:
			case DEL_CASE:
			case DEL_BS:
			case DEL_BL:
			case DEL_IMG:
			{
				SQLiteDatabase db = helper.getWritableDatabase();
				db.execSQL("delete from iac_deltable where ub_id=? and ud_date=? and del_time=? and del_type=?"
						, new Object[]{id, date, time, String.valueOf(type.getCode())} );
				db.close();
				result =true;
			}
			break;
			case DEL_DAILYINFO:
			{
				SQLiteDatabase db = helper.getWritableDatabase();
				// Without del_time, this removes every daily-info marker for the user and date,
				// whatever time they hold.
				db.execSQL("delete from iac_deltable where ub_id=? and ud_date=? and del_type=?"
						, new Object[]{id, date, String.valueOf(type.getCode())} );
				db.close();
				result =true;
				
			}
			break;
			
			
		}
		
		
		return result;
		
	}

	
	public boolean insert(String id, String date, String time, DeleteType type) {
		
		boolean result = false;
		
		switch (type) {
		
			case DEL_BASICINFO:
			case DEL_BP:
			case DEL_ECG:
			case DEL_MED:
			case DEL_CASE:
			case DEL_BS:
			case DEL_BL:
			case DEL_IMG:
			{
				SQLiteDatabase db = helper.getWritableDatabase();
				// A row with the same four key values makes this insert fail with a constraint
				// error; exists() can test for such a row first.
				db.execSQL("insert into iac_deltable(ub_id,ud_date,del_time,del_type) values(?,?,?,?)"
						, new Object[]{id, date, time, String.valueOf(type.getCode())} );
				db.close();
				result =true;
				
			}
			break;
			case DEL_DAILYINFO:
			{
				SQLiteDatabase db = helper.getWritableDatabase();
				// del_time takes its '00:00:00' default, so under the four-column primary key each
				// user and date holds at most one daily-info marker.
				db.execSQL("insert into iac_deltable(ub_id,ud_date,del_type) values(?,?,?)"
						, new Object[]{id, date, String.valueOf(type.getCode())} );
				db.close();
				result =true;
			}
			break;
		}
		
		return result;
		
	}
	
	
	
	public boolean exists(String id, String date, String time, DeleteType type) {
		
		boolean result= false;
		
		SQLiteDatabase db = helper.getWritableDatabase();
		
		Cursor c = null;
		
		switch (type) {
		
			case DEL_BASICINFO:
			case DEL_BP:
			case DEL_ECG:
			case DEL_MED:
			case DEL_CASE:
			case DEL_BS:
			case DEL_BL:
			case DEL_IMG:{
				c = db.rawQuery("select * from iac_deltable where ub_id=? and ud_date=? and del_time=? and del_type=?"
						, new String[] {id, date, time, String.valueOf(type.getCode())});
			}
			break;
			case DEL_DAILYINFO:{
				c = db.rawQuery("select * from iac_deltable where ub_id=? and ud_date=? and del_type=?"
						, new String[] {id, date, String.valueOf(type.getCode())});
				
			}
			break;
		}
		
		if(c.getCount()>0) {
			result =true;
		}
		c.close();
		db.close();
		
		return result;
	}

}
