/*
 * Keeps a history of scanned product IDs in a private SQLite database, one row per ID with its
 * last scan time and a scan count. getInstance creates the table if needed before returning an
 * instance. Every method opens the database, does its work and closes it again, so no connection
 * is held between calls. insertScanHistory trims the table to the newest 200 rows and then updates
 * or inserts, queryScanHistory pages results newest first, and deleteScanHistory removes rows by
 * ID.
 */
package com.dalnetra.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：
 * 保存扫描历史记录
 */
public class ScannerHistoryUtil {
	public static final String DATABASE_SCANNER = "scannerhistory.db";
	public static final String TABLE_SCAN_HISTORY = "acannerHistory";
	public static final String _ID = android.provider.BaseColumns._ID;
	public static final String COLUMN_SCAN_HISTORY_DATE = "_time";
	public static final String COLUMN_SCAN_PRODUCTID = "_productId";
	public static final String COLUMN_SCAN_HISTORY_COUNT = "_count";
    private Context context;
	private ScannerHistoryUtil(Context context){
        this.context=context;
    }
	public static ScannerHistoryUtil getInstance(Context context) {
		// Runs the create step on every call, so the table exists before any instance method runs.
		init(context);
		return new ScannerHistoryUtil(context);
	}
	
	public static void init(Context context){
		SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_SCANNER,
                Context.MODE_PRIVATE,
                null);
		try {
			// The unique product ID column keeps one row per ID; SQLite gives this declared type
			// text affinity and does not enforce the length of 20.
			String sql = "create table if not exists " + TABLE_SCAN_HISTORY
					+ " (" + _ID + " integer primary key AUTOINCREMENT ," + COLUMN_SCAN_HISTORY_DATE + " bigint,"
					+ COLUMN_SCAN_HISTORY_COUNT + " integer," + COLUMN_SCAN_PRODUCTID + " verchar(20) unique );";
			db.execSQL(sql);
		} catch (Exception e) {
			// A failed create is only printed; the database is still closed in finally.
			e.printStackTrace();
		}finally {
			db.close();
		}
	}
	
	 /**
     * 添加扫描历史
     */
    public  void insertScanHistory(String Id,long time){ 
    	SQLiteDatabase db = this.context.openOrCreateDatabase(DATABASE_SCANNER,
                   Context.MODE_PRIVATE,
                    null); 
    	long rowc = 0;
		 Cursor c = db.rawQuery("select count(*)from "+TABLE_SCAN_HISTORY,null); 
		 if(c.moveToFirst()) 
		 rowc = c.getLong(0);
		 c.close();
	    // The delete's own condition needs more than 200 rows, so at exactly 200 nothing goes.
	    // With 203 rows, the 3 with the oldest _time are removed, and inserting a new ID then
	    // leaves 201.
	    if(rowc >=200 ){//如果超出200，就把多于的删除掉
	    	db.execSQL("delete from "+TABLE_SCAN_HISTORY +" where " +
	    			"(select count(*) from "+TABLE_SCAN_HISTORY+" )> 200 " +
	    			"and "+_ID+" in (select "+_ID+" from "+TABLE_SCAN_HISTORY+" order by " +
	    					""+COLUMN_SCAN_HISTORY_DATE+"  desc limit (select count(*) " +
	    							"from "+TABLE_SCAN_HISTORY+") offset  200)");;
	    } 
		
		String sql = "select * from "+TABLE_SCAN_HISTORY+" where "
				+  COLUMN_SCAN_PRODUCTID+" = ?";
		// This cursor stays open until the old count is read from it in the update branch.
		Cursor cur = db.rawQuery(sql, new String[]{Id});
		long count = 0;
		if(cur.moveToFirst()){
			// Because of the unique ID column, this is 0 or 1.
			count=cur.getCount();
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_SCAN_HISTORY_DATE, time);
		values.put(COLUMN_SCAN_PRODUCTID, Id);
		if(count>0){
			// The update sets the new scan time and the old count plus one, e.g. a product scanned
			// twice before goes to 3.
			int temp=cur.getInt(cur.getColumnIndex(COLUMN_SCAN_HISTORY_COUNT));
			values.put(COLUMN_SCAN_HISTORY_COUNT, temp);
			db.execSQL("update "+TABLE_SCAN_HISTORY+" set "+ COLUMN_SCAN_HISTORY_DATE +" = ?" +
		            " , "+COLUMN_SCAN_HISTORY_COUNT+"=?  where "+COLUMN_SCAN_PRODUCTID+"= ?",
		            new Object[]{time, temp+1, Id}); 
		}else{
			try
			{
				values.put(COLUMN_SCAN_HISTORY_COUNT, 1);
			  	// A first scan starts the count at 1.
			  	db.insert(TABLE_SCAN_HISTORY, _ID, values); 
			}
			catch (Exception ex){
				throw new RuntimeException(ex);
			}
		}
		cur.close();
		db.close();
    }
    /**
     * 按照查询条件 查询扫描历史
     */
    public List<String> queryScanHistory(int offset, int length){
    	List<String> ids=null;// 结果集
    	// SQLite reads "limit offset,length" as skip then take: offset 20, length 10 gives the
    	// 21st to 30th newest rows.
    	String orderBy = COLUMN_SCAN_HISTORY_DATE + "  desc limit "+offset+","+length;
    	SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_SCANNER,
                Context.MODE_PRIVATE,
                null);
    	Cursor cur = db.query(TABLE_SCAN_HISTORY, new String[] { COLUMN_SCAN_PRODUCTID, COLUMN_SCAN_HISTORY_DATE }, null, null, null, null,
                orderBy); 
    	// With no rows the method returns null, not an empty list, so callers must check for null.
    	if (cur.getCount() > 0) {
    		ids = new ArrayList<String>();
		}
        while (cur.moveToNext()) {
        	String id = cur.getString(cur.getColumnIndex(COLUMN_SCAN_PRODUCTID));
            if (id != null) {
            	ids.add(id);
            }
        }
        cur.close();
    	db.close();
    	return ids;
    }
    
    public long getCount(){
    	SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_SCANNER,
                Context.MODE_PRIVATE,
                null);
    	long count = 0;
		Cursor cur = db.rawQuery("select count(*)from "+TABLE_SCAN_HISTORY,null); 
		cur.moveToFirst();
		count = cur.getLong(0);
		cur.close();
		db.close();
		 return count; 
    	
    } 

    /**
     * 删除扫描的历史记录
     */
    public int deleteScanHistory(List<String> ids){
    	SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_SCANNER,
                Context.MODE_PRIVATE,
                null);
    	int num=0;
        // Each pass overwrites num, so the result is the count from the last ID's delete only, 0
        // or 1; an empty list returns 0.
        for(int i=0;i<ids.size();i++){
        	num = db.delete(TABLE_SCAN_HISTORY, COLUMN_SCAN_PRODUCTID+"=?",
        			new String[]{ids.get(i)}); 
        }
        db.close();
    	return num ;
    }


}
