/*
 * Wraps one static SQLiteDatabase shared by all instances. The constructor opens the file at the
 * stored path on first use and leaves db null if that fails. funCreateDataBase creates the file
 * through DatabaseHelper, stores its real path and reopens it. Query methods turn rows into one
 * JSON string per row, char-1-joined row strings, or a single string with rows joined by char 7.
 * Errors come back as null, false or 0 rather than exceptions. Several methods wrap work in a
 * transaction ended in finally, and only funRunasCommand marks it successful.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义SQLiate公用对象（现使用范围：数据库）
 * 1、实现建表语句封装函数；
 * 2、实现从SQL语句请求数据并返回ArrayList的方法	-
 * 3、实现执行SQL语句并判断是否成功的方法			-
 * 4、实现查询数据总数的方法						-
 */
public class SQLDatabaseSY {
	private DatabaseHelper database = null;
	/**
	 * Static, so every instance uses the same connection, and funCreateDataBase replaces it for
	 * all of them.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * Replaced by the helper's real file path once funCreateDataBase has run.
	 */
	private static String sDBfullPath = "/data/data/com.caltevex.sysj/databases/comehelpme.db";
	/**
	 * 构造函数
	 */
	public SQLDatabaseSY(){
		// Only opens when no connection exists yet; a swallowed failure leaves db null, so the
		// next construction tries again.
		if (db == null) {
			try {
				//若创建database 会导致 关闭db报错；取消创建
				db = SQLiteDatabase.openDatabase(sDBfullPath, null, SQLiteDatabase.OPEN_READWRITE);//本地单个SQLite String sPath, SQLiteDatabase.CursorFactory cursorFactory ,int flags
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 创建本地库，库名：comehelpme
	 */
	public void funCreateDataBase(Context ctx){
		database = new DatabaseHelper(ctx);
		// The old shared connection is closed before the helper opens its own.
		if (db != null) {
			db.close();
		}
		db = database.getReadableDatabase();
		// Opened later at the path where the helper created the file.
		sDBfullPath = db.getPath();
		// The helper's connection is closed once its path is read; only the reopened connection
		// below stays in use.
		db.close();
		database.close();
		database = null;
		// The shared connection is reopened at the created file.
		db = SQLiteDatabase.openDatabase(sDBfullPath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	/**
	 * 执行运行SQL语句成功返回真
	 */
	public boolean funRunasCommand(Context ctx, String sql){
		try{
			Log.w("执行SQL语句",sql);
			/*为了保证数据库数据的正确性。当创建连续多个操作SQL语句操作不同表和表中的数据时
			*为了保证对数据的更新，可以通过beginTransaction方法执行事物操作
			*/
			db.beginTransaction();
			// Any exception, including a null db, makes this return false; true means the
			// transaction was marked successful, so endTransaction commits it.
			db.execSQL(sql);
			/*
			 * 只有执行“setTransactionSuccessful”方法，则事物才能操作成功。
			 * 然后通过endTraction方法，检测setTransactionSuccessful，并结束事务的运行。
			 * 注意：只有在创建数据表或者向数据表中添加数据时，才使用到事物（如果当前所有
			 * 操作都是从表中查询数据，则这个过程中不需要事物的支持）
			 */
			db.setTransactionSuccessful();//如果没有条用此方法则事物不会执行
		}
		catch(Exception e){
			Log.w("下载图片1",String.valueOf(e.getMessage()));
			return false;
		}
		finally{
			if(db != null && db.inTransaction())
			{
		         db.endTransaction(); 
		    }
		}
		return true;
	}
	/**
	 * @param sql
	 * @return 
	 */
	public long getCount(Context ctx, String sql){
		try{
			Log.w("执行SQL语句",sql);
			/*为了保证数据库数据的正确性。当创建连续多个操作SQL语句操作不同表和表中的数据时
			*为了保证对数据的更新，可以通过beginTransaction方法执行事物操作
			*/
			db.beginTransaction();
			// Reads column 0 of the first row, e.g. 3 for a count query over three rows; an empty
			// result throws at getLong and returns 0.
			Cursor cursor = db.rawQuery(sql, null);
			//当前游标指向第一条数据
			cursor.moveToFirst();
			//获得首条数据，然后返回
			Long sT = (Long) cursor.getLong(0); 
			cursor.close(); 
			return sT;
		}
		catch(Exception e)
		{
			return 0;
		}
		finally{
			// The transaction is never marked successful, so ending it rolls it back; this only
			// reads.
			if(db != null && db.inTransaction())
			{
		         db.endTransaction(); 
		    }
		}
	}
	/**
	 * 将数据库查询到的数据赋值给返回List集合
	 * @param sql
	 * @return
	 */
	public ArrayList<String> funSelectDataToList(Context ctx, String sql)
	{
		// One object is reused for all rows and snapshotted by toString per row. Example: rows
		// (1,a),(2,b) over id,name give {"id":"1","name":"a"} and then {"id":"2","name":"b"}.
		JSONObject jArray = new JSONObject();//存放键值对集合
		ArrayList<String> list = new ArrayList<String>();//存放最终返回集合
		// Returns null without a connection or on error, and an empty list when no rows match.
		if (db == null) {
			return null;
		}
		db.beginTransaction();
		Cursor cursor = null;
		try{
			Log.w("执行SQL语句",sql);
			cursor = db.rawQuery(sql, null);
			if (cursor.getCount()>0) {
				while(cursor.moveToNext())//cursor对象支持 moveToNext方法，该方向移动是基于程序返回数据到该对象中进行移动
				{
					String[] columnNames = cursor.getColumnNames();
			        for(int i = 0 ; i < cursor.getColumnCount(); i++)
			        {
			            try {
							jArray.put(columnNames[i].toString(), cursor.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
			        }
				    list.add(jArray.toString());
				}
			}
		}
		catch(Exception e)
        {
			return null;
        }
        finally
        {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db.inTransaction()) {
				db.endTransaction();
			}
        }
		return list;
	}
	/**
	 * 从集合中的对象中查询对应的Key值
	 * @param ary_mark
	 * @param nId
	 * @param key
	 * @return
	 */
	public String funGetDataListString(ArrayList<String> ary_mark, int nId, String key){
		// Returns null when the list is null, nId is out of range, the string is not JSON or the
		// key is absent.
		String jkk = "";
		if (ary_mark == null) {
			return null;
		}
		String[] aryData = ary_mark.toArray(new String[ary_mark.size()]);
		try {
			jkk = aryData[nId];
		} catch (Exception e) {
			return null;
		}
		try {
			return new JSONObject(jkk).getString(key);	
		} catch (JSONException e){
			return null;
		}
		
	}
	/**
	 * 将数据库查询到的数据赋值给返回字段
	 * @param sql
	 * @return
	 */
	public String funSelectDataToString(Context ctx, String sql)
	{
		if (db == null) {
			return null;
		}
		db.beginTransaction();
		Cursor cursor = null;
		String sTmp = "";
		String sR = "";
		try{
			Log.w("执行SQL语句",sql);
			cursor = db.rawQuery(sql, null);
			if (cursor.getCount()>0) {
				while(cursor.moveToNext())//cursor对象支持 moveToNext方法，该方向移动是基于程序返回数据到该对象中进行移动
				{
					sTmp = "";
					// Columns are joined by char 1 and rows by char 7: rows (a,b),(c,d) give
					// "a\001b\007c\001d". No rows give "".
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						if (i == 0){
							sTmp = cursor.getString(i);
						}
						else {
							sTmp = sTmp +'\001' + cursor.getString(i);
						}
					}
					if (!cursor.isFirst()){
						sTmp = sR + '\007' + sTmp;
					}
					sR = sTmp;
				}
			}
			return sR;
		}
        catch(Exception e)
        {
			return null;
        }
        finally
        {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close(); 
			}
			if(db.inTransaction())
			{
		         db.endTransaction(); 
		    }
        }
	}
	/**
	 * 获得当前查询语句的列个数
	 * @param ctx
	 * @return
	 */
	public int funGetColumnCount(Context ctx, String sql)
	{
		// No null check on db; the resulting exception is caught and 0 returned.
		Cursor cursor = null;
		try{
			Log.w("执行SQL语句",sql);
			cursor = db.rawQuery(sql, null);
			return cursor.getColumnCount();
		}
		catch(Exception e)
        {
        }
        finally
        {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close(); 
			}
        }
		return 0;
	}
	/**
	 * 将数据库查询到的数据（跟“select * from table_chat_content”搭配使用）
	 * 赋值给返回List集合
	 * @param sql
	 * @return
	 */
	public ArrayList<String> funSelectChatToList(Context ctx, String sql)
	{
		// Each row becomes one char-1-joined string; no rows give an empty list, an error gives
		// null.
		ArrayList<String> list = new ArrayList<String>();
		if (db == null) {
			return null;
		}
		db.beginTransaction();
		Cursor cursor = null;
		try{
			Log.w("执行SQL语句",sql);
			cursor = db.rawQuery(sql, null);
			if (cursor.getCount()>0) {
				while(cursor.moveToNext())
				{
					String sTmp = "";
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						if (i == 0){
							sTmp = cursor.getString(i);
						}
						else{
							sTmp = sTmp +'\001'+ cursor.getString(i);
						}
					}
					list.add(sTmp);
				}
			}
			return list;
		}
        catch(Exception e)
        {
			return null;
        }
        finally
        {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close(); 
			}
			if(db.inTransaction())
			{
		         db.endTransaction(); 
		    }
        }
	}
	/**
	 * Returns the cursor's row count, or 0 if the query throws.
	 */
	public int funGetRowCount(Context ctx, String sql)
	{
		Cursor cursor = null;
		try{
			Log.w("执行SQL语句",sql);
			cursor = db.rawQuery(sql, null);
			return cursor.getCount();
		}
		catch(Exception e)
        {
        }
        finally
        {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close(); 
			}
        }
		return 0;
	}
}
