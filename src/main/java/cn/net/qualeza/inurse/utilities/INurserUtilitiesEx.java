/*
 * Copies daily-info values into and out of a UserDailyInfoEntity by reflection, looking up public
 * fields named by UserDailyInfoDao's symptom and time column arrays or by a cursor's columns. A
 * symptom flag field holds "1" or "0", and its time field holds the detail text. The i-th symptom
 * name, symptom column and time column belong together by index. A missing or inaccessible field
 * is printed and skipped rather than aborting the loop.
 */
package cn.net.qualeza.inurse.utilities;

import android.database.Cursor;
import android.util.Log;

import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class INurserUtilitiesEx {
	/**
	 * Collects, in column order, the names of symptoms whose flag field equals "1", each padded
	 * with one space on each side. With flags "1","0","1" the result is the first name and the
	 * third name, each wrapped in spaces. It returns an empty string when no flag is set.
	 */
	public static String GetAllSelSymptom(UserDailyInfoEntity udiEntity ) {
		String _symptom = "";
		Class clazz = udiEntity.getClass();
        for (int i = 0; i < UserDailyInfoDao.symptomColumnNames.length; i++) {
              try
              	{
                	// getField finds only public fields, so the entity must declare each column as
                	// a public field.
                	Field field = clazz.getField(UserDailyInfoDao.symptomColumnNames[i]);
                	field.setAccessible(true);
                	// A null flag counts as not set.
                	if(field.get(udiEntity) != null)
                	{
	    	            if(field.get(udiEntity).equals("1"))
	    	            {
	    	            	_symptom += " " + UserDailyInfoDao.symptomNames[i] + " ";
	    	            }	
                	} 
          		} 
              	catch (IllegalAccessException e) {
            	e.printStackTrace();
          		} catch (IllegalArgumentException e) {
        		e.printStackTrace();
          		} catch (NoSuchFieldException e) {
        		e.printStackTrace();
          		}
          		
          }
        return _symptom;
	}
	
	/**
	 * Writes a list of maps back into the entity, one per index of timeColumnNames. The i-th map's
	 * "detail" value sets the i-th symptom flag and is stored in the i-th time field. mData must
	 * hold at least that many entries, each a Map. Otherwise the get or the cast throws, and
	 * neither exception is caught here.
	 */
	public static void SaveIntoEntity(List mData, UserDailyInfoEntity udiEntity ) {
		Class clazz = udiEntity.getClass();
        for (int i = 0; i < UserDailyInfoDao.timeColumnNames.length; i++) {
              try
              	{
                	Field field = clazz.getField(UserDailyInfoDao.symptomColumnNames[i]);
                	field.setAccessible(true);
                	Log.d ("DailyInfoSymptomAdapter","mData.get(i)" + String.valueOf(i));
        			if(((Map)mData.get(i)).get("detail") == null || ((Map)mData.get(i)).get("detail").toString().equals("") )
        			{
        				//没有症状显示
        				field.set(udiEntity, "0");
	            	}else {
	            		field.set(udiEntity, "1");		//有症状显示
	            	}
        			
        			// The same field variable is reused for the time column at the same index.
        			field = clazz.getField(UserDailyInfoDao.timeColumnNames[i]);
                	field.setAccessible(true);
                	
                	// A null detail is first replaced in the caller's map with "00:00:00", so the
                	// list is changed too. An empty detail is stored as it is, after its flag was
                	// set to "0" above.
                	if(((Map)mData.get(i)).get("detail") == null)
                	{
                		((Map)mData.get(i)).put("detail", "00:00:00");
                		field.set(udiEntity, ((Map)mData.get(i)).get("detail").toString());
                	}else {
                		field.set(udiEntity, ((Map)mData.get(i)).get("detail").toString());	
                	}
                	
                	
          		} 
              	catch (IllegalAccessException e) {
            	e.printStackTrace();
          		} catch (IllegalArgumentException e) {
        		e.printStackTrace();
          		} catch (NoSuchFieldException e) {
        		e.printStackTrace();
          		}
          }

	}
	
	/**
	 * Resets symptom flags to "0" and their time fields to an empty string.
	 */
	public static void clearAllSymptom(UserDailyInfoEntity udiEntity ) {
		Class clazz = udiEntity.getClass();
        // The bound stops one short of the array length, so the last flag and its time field keep
        // their values; with 5 columns only indices 0 to 3 are reset.
        for (int i = 0; i < UserDailyInfoDao.symptomColumnNames.length - 1; i++) {
              try
              	{
                	Field field = clazz.getField(UserDailyInfoDao.symptomColumnNames[i]);
                	field.setAccessible(true);
                	field.set(udiEntity, "0");
                	
                	field = clazz.getField(UserDailyInfoDao.timeColumnNames[i]);
            		field.setAccessible(true);
            		field.set(udiEntity,"");
            		
          		} 
              	catch (IllegalAccessException e) {
            	e.printStackTrace();
          		} catch (IllegalArgumentException e) {
        		e.printStackTrace();
          		} catch (NoSuchFieldException e) {
        		e.printStackTrace();
          		}
          }
        
		
	}
	
	/**
	 * Fills the given entity from the row the cursor is on, matching each column name to a public
	 * field of the same name and storing the value through getString. It returns the same entity,
	 * or null when no entity is given. The cursor must already be moved to a row before this call.
	 */
	public static UserDailyInfoEntity cursorToDailyInfoEntity(Cursor cursor, UserDailyInfoEntity udiEntity) 
	{
		if( udiEntity == null) return null;
		String[] columnNames = cursor.getColumnNames(); 
		Class clazz = udiEntity.getClass();
        for (int i = 0; i < columnNames.length; i++) {
              try
              	{
                	Field field = clazz.getField(columnNames[i]);
                	field.setAccessible(true);
                	// Every column is read as a string whatever its stored type, so the fields
                	// must be String-typed or set throws IllegalArgumentException, which is
                	// caught.
                	field.set(udiEntity, cursor.getString(i));
          		} 
              	catch (IllegalAccessException e) {
            	e.printStackTrace();
          		} catch (IllegalArgumentException e) {
        		e.printStackTrace();
          		} catch (NoSuchFieldException e) {
        		e.printStackTrace();
          		}
          		// Printed for every column, including those without a matching field.
          		System.out.println(columnNames[i]);
          }
        
		return  udiEntity;
        
	}
	
	
	
}
