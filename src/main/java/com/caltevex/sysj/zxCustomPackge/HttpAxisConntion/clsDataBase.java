/*
 * Syncs web-service data into local SQLite tables and reads it back, using control characters as
 * separators: char 1 between fields, char 2 between blocks, char 4 between a block's rows and its
 * deletions, and char 7 between rows. funGetServiceData sends the last stored summary value for a
 * service and version and gets back a status, a new summary and one block per child table.
 * funCreateDataInsert, funCreateData and funUpdateData then rebuild each table's schema and upsert
 * or delete rows keyed on column C_2. The funGetCshsj readers find those tables again by name
 * pattern, and further helpers split separator strings, fill views through an in-memory bitmap
 * cache and a background thread, and look up the current user's row. Scratch fields such as sSql,
 * sValue and sTabName are shared between methods and cleared in finally blocks, so calls on one
 * instance must not overlap.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class clsDataBase {
	
	/**
	 * Number of matching child tables that funGetCshsj and funGetCshsjArr found for one service
	 * and version.
	 */
	private int nTableLen;
	private String sTabName;
	private ArrayList<String> sArrlist = null;
	private ArrayList<String[][]> sArrlist2 = null;
	private String sTabTmpNm;
	private App app;
	/**
	 * The scratch strings below are overwritten by nearly every method, so their values only hold
	 * between one statement and the next.
	 */
	private String sReturn;
	private String sSql;
	private String sSql1;
	private String sValue;
	private String sParam;
	/**
	 * Result holder that funGetConnetJssj refills on every call; a one-element array always
	 * carries an error or server message.
	 */
	String[] sArr;

	/**
	 * Returns true only when the server answered with status 1, every child block was stored, and
	 * at least one child block held data; any parse error, SQL failure or exception gives false.
	 */
	public boolean funGetServiceData(Context context, String sSvcId,
			String sVersion, String SFwdm) {
		try {
			if (sSvcId == null || sVersion == null) {
				return false;
			}
			if (sSvcId.equals("")) {
				return false;
			}

			// Here sVersion is known to be non-null, so this only turns a blank version into "1".
			if (sVersion == null || "".equals(sVersion.trim())) {
				sVersion = "1";
			}

			// The base table name is Tab_<user id>_<service>_<version>, with "0" standing in for
			// the user id when none is set; each child block N then lands in <base>_N.
			app = (App) context.getApplicationContext();
			if (app.equals(null)) {
				sTabTmpNm = "Tab_" + "0" + "_" + sSvcId + "_" + sVersion;
			} else {
				if (TextUtils.isEmpty(app.getYhnm())) {
					sTabTmpNm = "Tab_" + "0" + "_" + sSvcId + "_" + sVersion;
				} else {
					sTabTmpNm = "Tab_" + app.getYhnm() + "_" + sSvcId + "_"
							+ sVersion;
				}
			}

			// Tab_000 maps each base table name (C_1) to the summary string (C_2) stored at the
			// last successful sync.
			sSql = "select C_2 from Tab_000 where C_1="
					+ DatabaseUtils.sqlEscapeString(sTabTmpNm);
			sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);

			// The request is the stored summary, char 1, the summary again, char 4, then SFwdm.
			sParam = sValue + (char) 1;
			sParam = sParam + sValue + (char) 4;
			sParam = sParam + SFwdm;
			// 连接服务器
			sReturn = new ConnectWebservice().fungetWebserviceInfo(context, "1",
					sSvcId, sParam);

			if (sReturn == null || "".equals(sReturn)) {
				return false;
			}
			if (sReturn.indexOf((char) 1) < 0) {
				return false;
			}

			// The reply must start with status "1" and char 1; everything after that is
			// URL-decoded as UTF-8.
			if (!"1".equals(sReturn.substring(0, sReturn.indexOf((char) 1)))) {
				return false;
			} else {
				sReturn = sReturn.substring(sReturn.indexOf((char) 1) + 1,
						sReturn.length());
				// 解码
				try {
					sReturn = URLDecoder.decode(sReturn, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					return false;
				}

				// 主实体表数据
				String sSjValue = sReturn.substring(0, sReturn.indexOf((char) 2));
				// The text before the first char 2 is the new summary, written to Tab_000 only
				// after every child table has been stored; the rest starts with a flag field ended
				// by char 1.
				sReturn = sReturn.substring(sReturn.indexOf((char) 2) + 1,
						sReturn.length());

				// A flag of "0" means nothing to store and the method reports false.
				if ("0".equals(sReturn.substring(0, sReturn.indexOf((char) 1)))) {
					return false;
				} else {
					sReturn = sReturn.substring(sReturn.indexOf((char) 1) + 1,
							sReturn.length());

					// Padding with " " on both ends keeps the first and last split slots present,
					// because String.split drops trailing empty strings; the real blocks sit at
					// indexes 1 to length-2. Example: "A\2B" becomes " \2A\2B\2 ", which splits
					// into [" ","A","B"," "], so A goes to <base>_1 and B to <base>_2.
					sReturn = " " + (char) 2 + sReturn + (char) 2 + " ";
					String[] sArrstr = sReturn.split(String
							.valueOf((char) 2));

					// Fewer than three slots can only happen if the padding itself was lost, so
					// this guards against a malformed split.
					if (sArrstr.length < 3) {
						return false;
					}
					if ("20005".equals(sSvcId)) {
						// The class-wide lock below makes conversion and storage of one reply
						// finish before another instance starts the same work.
						LogTool.d("handeler1", "进入之前:" + sSvcId + "_" + sParam);
					}
					//图片为单位进入锁
					synchronized (clsDataBase.class) {
						if ("20005".equals(sSvcId)) {
							LogTool.d("handeler2", "已进入:" + sSvcId + "_" + SFwdm);
						}
						// clsImageUse may replace entries of the block array before storing; the
						// loop below uses whatever array it returns.
						sArrstr = new clsImageUse().funGetRealBase64Data(sSvcId, sArrstr);
						// 数据 2-N 子实体表数据
						for (int iDi = 1; iDi < sArrstr.length; iDi++) {
							// A block that is a lone char 4, a padding space or empty holds
							// nothing and keeps its table untouched; the index still advances, so
							// later blocks keep their table numbers.
							if (sArrstr[iDi].equals(String.valueOf((char) 4))
									|| sArrstr[iDi].equals(" ")
									|| sArrstr[iDi].equals("")) {
								continue;
							}
							sTabName = sTabTmpNm + "_" + Integer.toString(iDi);
							if (!funCreateDataInsert(context, sArrstr[iDi],
									sTabName)) {
								LogTool.d("handeler03", "出错SQL结束执行:" + SFwdm + "_" + sSql);
								return false;
							}
						}
						// Delete then insert replaces the Tab_000 row for this base name, so the
						// next call sends the new summary.
						sSql = "delete from Tab_000 where C_1="
								+ DatabaseUtils.sqlEscapeString(sTabTmpNm);
						if (!new SQLDatabaseSY().funRunasCommand(context,
								sSql)) {
							return false;
						}
						sSql = "insert into Tab_000 (C_1,C_2) values ("
								+ DatabaseUtils.sqlEscapeString(sTabTmpNm) + ","
								+ DatabaseUtils.sqlEscapeString(sSjValue) + ")";
						if (!new SQLDatabaseSY().funRunasCommand(context,
								sSql)) {
							LogTool.d("handeler01", "出错SQL结束执行:" + SFwdm + "_" + sSql);
							return false;
						}
						if ("20005".equals(sSvcId)) {
							LogTool.d("handeler3", "执行结束:" + SFwdm);
						}
					}

					// Only the real blocks between the two padding slots are checked; the result
					// is true as soon as one is not a lone char 4.
					for (int iDi = 1; iDi < sArrstr.length - 1; iDi++) {

						if (!"\4".equals(sArrstr[iDi])) {
							if ("20005".equals(sSvcId)) {
								Log.w("handeler10", "530数据删除了变化了" + SFwdm + "true");
							}
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.w("读取服务器数据出错", String.valueOf(e.getMessage()));
			return false;
		} finally {
			// Clearing the shared scratch fields runs on every exit path, including the early
			// returns inside the lock.
			sReturn = null;
			sSql = null;
			sSql1 = null;
			sValue = null;
			sParam = null;
			sTabName = null;
		}
		return false;
	}

	/***
	 * 更新图片方式
	 */
	public void funGxPictrue(Context context, int iKdwdm) {

		// Asks service "1" for updates newer than the newest K2 value stored in table1 for this F2
		// key.
		String sValue1 = Integer.toString(iKdwdm);

		sSql = "select max(K2) as mm from table1 where F2=" + iKdwdm;
		sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);
		if (sValue == null) {
			sValue = "";
		}
		String sDate = "";
		if (!sValue.equals("")) {
			// K2 is parsed as a long and formatted through clsBase; an empty result sends an empty
			// date, and a non-numeric value throws NumberFormatException.
			sDate = clsBase.getLongformatDate(Long.parseLong(sValue), 0);
		}
		// 参数
		String sParam = sValue1 + (char) 1;
		// The request is the key, char 1, the formatted date, char 1, then char 4.
		sParam = sParam + sDate + (char) 1;
		sParam = sParam + (char) 4;
		// 连接服务器
		String sReturn = new ConnectWebservice().fungetWebserviceInfo(context,
				"1", "1", sParam);
		if (sReturn.equals("")) {
			return;
		}

	}

	/**
	 * 创建数据库表并插入接口数据
	 * 
	 * @param context
	 * @param sData要插入的数据
	 * @param sTabName表名
	 * @return
	 */

	private boolean funCreateDataInsert(Context context, String sData,
			String sTabName) {

		int iColumn_lenth;
		String[] sArrstr;
		// A blank block counts as success and changes no table.
		if (sData.trim().equals("")) {
			return true;
		}

		// /分解主数据行和子图片
		sData = sData + (char) 4 + " ";
		// A block must hold exactly one char 4: rows before it, deletion keys after it; the
		// appended " " gives the third slot. Any other shape is skipped and still reported as
		// success.
		sArrstr = sData.split(String.valueOf((char) 4));

		// Example: "r1\7r2\4k1" plus padding splits into ["r1\7r2","k1"," "].
		if (sArrstr.length != 3) {
			return true;
		}
		// 主表信息处理
		if (!sArrstr[0].trim().equals("")) {
			// 分解行数据
			sArrstr[0] = sArrstr[0] + (char) 7 + " ";
			// The trailing " " row added here gets a column count of 1, so funCreateData ignores
			// it, and funUpdateData skips it as blank.
			String[] sArrTable = sArrstr[0].split(String.valueOf((char) 7));
			// Rows are handled from last to first, and each row first makes the table match its
			// column count and then upserts itself, so a row with a different field count drops
			// and recreates the table.
			for (int iDi = sArrTable.length - 1; iDi >= 0; iDi--) {

				iColumn_lenth = (sArrTable[iDi] + (char) 1 + " ").split(String
						.valueOf((char) 1)).length;
				// The appended char 1 plus " " adds one slot, removed again here. Example:
				// "a\1b\1c" splits into four slots, giving 3 columns.
				iColumn_lenth = iColumn_lenth - 1;
				// 循环行数据

				// 根据接口表数据创建本地表
				if (!funCreateData(context, sTabName, iColumn_lenth)) {
					return false;
				}

				// 删除重复数据并插入新数据
				if (!funUpdateData(context, sArrTable[iDi], sTabName)) {
					return false;
				}
			}
		} else {

			// 根据接口表数据创建本地表
			sSql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
					+ sTabName + "';";
			// 执行查询
			sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);
			// With no rows to store, a table with columns C_1 and C_2 is still created when
			// missing, so later readers find it.
			if (sValue.equals("0")) {
				if (!funCreateData(context, sTabName, 2)) {
					return false;
				}
			}
		}

		if (!sArrstr[1].equals("")) {
			// Each deletion entry must have at least two char-1 fields; its second field is the
			// C_2 key whose rows are removed, and a shorter entry aborts the whole block.
			String[] sArrTable = sArrstr[1].split(String.valueOf((char) 7));
			for (int iDi = 0; iDi < sArrTable.length; iDi++) {
				if (sArrTable[iDi].equals("")) {
					continue;
				}

				String[] sArrTable2 = sArrTable[iDi].split(String
						.valueOf((char) 1));
				if (sArrTable2.length < 2) {
					return false;
				}
				if (!funDeletePictrue(context, sArrTable2[1], sTabName)) {
					return false;
				}
			}
		}

		return true;

	}

	/***
	 * 根据接口表数据创建本地表
	 * 
	 * @param context
	 * @param sTabName
	 *            表名
	 * @param iColumn_lenth列长度
	 * @return
	 */

	private boolean funCreateData(Context context, String sTabName,
			int iColumn_lenth) {

		// One column or fewer means nothing to define, which is how padding rows are skipped.
		if (iColumn_lenth <= 1) {
			return true;
		}

		// The field must be set before funGetSqlData runs, since that method reads the table name
		// from sTabName.
		this.sTabName = sTabName;
		sSql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
				+ this.sTabName + "';";

		// 执行查询
		sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);

		// sqlite_master holds one row per table, so count(*) is "0" only when the table does not
		// exist yet.
		if (sValue.equals("0")) {
			// 创建表
			// create table lxr (Px integer PRIMARY KEY,C_1 Text,C_2 Text)
			sSql1 = funGetSqlData(iColumn_lenth);

			// 执行创建
			if (!new SQLDatabaseSY().funRunasCommand(context, sSql1)) {
				return false;
			}
		} else {
			// 查本地表结构
			sSql = "select * from " + this.sTabName + " limit 1";
			// The table holds an extra Px column, hence the -1. If the count differs, the table is
			// dropped and recreated empty, so all of its old rows are lost.
			if (new SQLDatabaseSY().funGetColumnCount(context, sSql) - 1 != iColumn_lenth) {
				// 删除表
				sSql = "drop table " + this.sTabName;
				if (!new SQLDatabaseSY().funRunasCommand(context, sSql)) {
					return false;
				}

				// create table lxr (Px integer PRIMARY KEY,C_1 Text,C_2 Text)
				sSql1 = funGetSqlData(iColumn_lenth);

				// 执行创建
				if (!new SQLDatabaseSY().funRunasCommand(context, sSql1)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Builds a CREATE TABLE for the table in field sTabName with an integer primary key Px and
	 * text columns C_1 to C_n. For n = 3 it gives "create table T (Px integer PRIMARY KEY,C_1
	 * Text,C_2 Text ,C_3 Text )"; n = 1 closes after C_1, and n below 1 returns an empty string.
	 */
	private String funGetSqlData(int iColumn_lenth) {
		// 生成创建SQL
		sSql1 = "";
		for (int iDi = 1; iDi < iColumn_lenth + 1; iDi++) {
			// create table lxr (Px integer PRIMARY KEY,C_1 Text,C_2 Text)
			if (sSql1.equals("")) {
				sSql1 = "create table " + sTabName + " (Px integer PRIMARY KEY,C_"
						+ Integer.toString(1) + " Text";
			} else {
				sSql1 = sSql1 + ",C_" + Integer.toString(iDi) + " Text ";
			}
			if (iDi == iColumn_lenth) {
				sSql1 = sSql1 + ")";
			}
		}
		return sSql1;
	}

	/**
	 * 更新表-删除
	 */
	private boolean funDeletePictrue(Context context, String stable,
			String sTabName) {

		// An empty key returns false, which makes funCreateDataInsert and then funGetServiceData
		// fail.
		if (stable.equals("")) {
			return false;
		}

		sSql = "delete from " + sTabName + " where C_2="
				+ DatabaseUtils.sqlEscapeString(stable);
		if (!new SQLDatabaseSY().funRunasCommand(context, sSql)) {
			return false;
		}
		return true;
	}

	/**
	 * 更新表-增加
	 */
	private boolean funUpdateData(Context context, String stable,
			String sTabName) {

		// A blank row is treated as already stored.
		if (stable.trim().equals("")) {
			return true;
		}

		int iPx;
		this.sTabName = sTabName;
		// The padding slot makes the array one longer than the real field count, so index 1 always
		// exists; it holds the row key, matched against column C_2.
		String[] sArrTable = (stable + (char) 1 + " ").split(String
				.valueOf((char) 1));
		// When a row with this key exists, its Px is kept so the replacement stays in the same
		// place for readers that order by Px.
		sSql = "select Px from " + this.sTabName + " where C_2="
				+ DatabaseUtils.sqlEscapeString(sArrTable[1]);
		sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);

		if (!TextUtils.isEmpty(sValue)) {
			iPx = Integer.parseInt(sValue);
		} else {
			iPx = 0;
		}

		// 先删除记录
		sSql = "delete from " + this.sTabName + " where C_2="
				+ DatabaseUtils.sqlEscapeString(sArrTable[1]);
		if (!new SQLDatabaseSY().funRunasCommand(context, sSql)) {
			return false;
		}

		// A new key gets max(Px)+1; when that query yields null, numbering starts at 1.
		if (iPx == 0) {
			sSql = "select max(Px) from " + this.sTabName;
			// 执行查询
			sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);
			if (sValue == null) {
				sValue = "0";
			}
			iPx = Integer.parseInt(sValue) + 1;
		}

		// The loop stops before the padding slot. Example: "x\1k\1y" gives "insert into
		// T(Px,C_1,C_2,C_3) values (p,'x','k','y')".
		for (int iDi = 1; iDi < sArrTable.length; iDi++) {

			if (iDi == 1) {

				// 生成插入语句
				sSql = "(Px,C_" + Integer.toString(iDi);
				sSql1 = "(" + iPx + ","
						+ DatabaseUtils.sqlEscapeString(sArrTable[iDi - 1]);

			} else {

				sSql = sSql + ",C_" + Integer.toString(iDi);
				sSql1 = sSql1 + ","
						+ DatabaseUtils.sqlEscapeString(sArrTable[iDi - 1]);
			}
			if (iDi == sArrTable.length - 1) {
				sSql = sSql + ")";
				sSql1 = sSql1 + ")";
			}

		}

		// 生成插入语句
		sSql = "insert into " + this.sTabName + sSql + " values " + sSql1;

		if (!new SQLDatabaseSY().funRunasCommand(context, sSql)) {
			return false;
		}

		return true;
	}

	/**
	 * 从表table1里面找对应的Btimap
	 * 
	 * @param context
	 * @param iPx
	 * @return
	 */
	public Bitmap funGetBitmapByDB(Context context, int iPx) {
		// Reads text column F6 from table1 for key F2 and decodes it through clsImageUse; an empty
		// value or any exception gives null.
		Bitmap mBtimap = null;
		sValue = null;
		sSql = null;
		try {
			// 查table1
			sSql = "select F6 from table1 where F2=" + iPx;
			sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);
			if (sValue.equals("")) {
				return null;
			}
			mBtimap = new clsImageUse().stringtoBitmap(sValue);
		} catch (Exception e) {
			return null;
		}
		return mBtimap;
	}

	/**
	 * 判断网络连接，与服务器是否通信
	 * 
	 * @param context
	 * @param sSvcId
	 *            服务器代码
	 * @param iParameter
	 *            传参
	 * @return
	 */
	public String[] funGetConnetJssj(Context context, String sSvcId,
			String iParameter) {

		// 传参约定
		String sParam = "";
		// The request is char 1, char 4, then the caller's parameter.
		sParam = (char) 1 + "" + (char) 4;
		sParam = sParam + iParameter;

		// 连接服务器
		String sReturn = new ConnectWebservice().fungetWebserviceInfo(context,
				"1", sSvcId, sParam);

		// Every failure here comes back as a single-element array holding a message, so callers
		// tell errors from data by array length and content.
		if (sReturn == null || "".equals(sReturn)) {
			sArr = new String[1];
			sArr[0] = "网络连接失败";
			return sArr;
		}

		if (sReturn.indexOf((char) 1) < 0) {
			sArr = new String[1];
			sArr[0] = "网络连接失败";
			return sArr;
		}

		// With a status other than "1", the decoded text after its last char 1 is passed back as
		// the server's message.
		if (!"1".equals(sReturn.substring(0, sReturn.indexOf((char) 1)))) {
			sReturn = sReturn.substring(sReturn.indexOf((char) 1) + 1,
					sReturn.length());
			// 解码
			try {
				sReturn = URLDecoder.decode(sReturn, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				sArr = new String[1];
				sArr[0] = "网络连接失败";
				return sArr;
			}
			sArr = new String[1];
			sArr[0] = sReturn.substring(sReturn.lastIndexOf((char) 1) + 1,
					sReturn.length());
			return sArr;
		}

		sReturn = sReturn
				.substring(sReturn.indexOf((char) 1) + 1, sReturn.length());
		// 解码
		try {
			sReturn = URLDecoder.decode(sReturn, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			sArr = new String[1];
			sArr[0] = "网络连接失败";
			return sArr;
		}
		sReturn.substring(0, sReturn.indexOf((char) 2));
		sReturn = sReturn
				.substring(sReturn.indexOf((char) 2) + 1, sReturn.length());

		// After the summary and char 2, a flag of "0" means the text after char 1 is a message,
		// returned alone.
		if ("0".equals(sReturn.substring(0, sReturn.indexOf((char) 1)))) {
			String sMsg = "";
			sMsg = sReturn.substring(sReturn.indexOf((char) 1) + 1,
					sReturn.length());
			sArr = new String[1];
			sArr[0] = sMsg;
			return sArr;
		} else if (sReturn == "") {
			sArr = new String[1];
			sArr[0] = "服务器返回数据结构不对";
			return sArr;
		} else {

			// Otherwise the flag value becomes element 0 and the char-2 parts follow.
			String sFlhm = sReturn.substring(0, sReturn.indexOf((char) 1));
			String sReturn1 = sReturn.substring(sReturn.indexOf((char) 1) + 1,
					sReturn.length());

			// 键数组
			sReturn1 = sReturn1 + (char) 2 + " ";
			// Example: "5\1a\2b" gives flag "5" and "a\2b\2 ", split into ["a","b"," "]; the
			// result is ["5","a","b"], with the padding slot left out.
			String[] sFKeyHm = sReturn1.split(String.valueOf((char) 2));

			if (sFKeyHm.length < 2) {
				sArr = new String[1];
				sArr[0] = "服务器返回数据不正确";
				return sArr;
			}

			sArr = new String[sFKeyHm.length];

			for (int iDi = 0; iDi < sFKeyHm.length; iDi++) {
				if (iDi == 0) {
					sArr[0] = sFlhm;
				} else {
					sArr[iDi] = sFKeyHm[iDi - 1];
				}
			}
			return sArr;
		}
	}

	public String[] funGetConnetJssjTable(Context context, String sSvcId,
			String iParameter) {

		// 传参约定
		String sParam = "";
		sParam = (char) 1 + "" + (char) 4;
		sParam = sParam + iParameter;

		// 连接服务器
		String sReturn = new ConnectWebservice().fungetWebserviceInfo(context,
				"1", sSvcId, sParam);

		// Replies that ConnectWebservice.funErrorJc flags come back unchanged as the single
		// element.
		if (new ConnectWebservice().funErrorJc(sReturn)) {
			String[] sArrstr = new String[1];
			sArrstr[0] = sReturn;
			return sArrstr;
		}

		if (sReturn == null) {
			String[] sArrstr = new String[1];
			sArrstr[0] = "服务器返回数据为空";
			return sArrstr;
		}
		if ("".equals(sReturn)) {
			String[] sArrstr = new String[1];
			sArrstr[0] = "服务器返回数据结构不对";
			return sArrstr;
		}

		// Exactly one char 2 in the raw reply gives three slots: [before, after, " "]. Any other
		// count yields an error message. The reply is neither status-checked nor URL-decoded here.
		sReturn = sReturn + (char) 2 + " ";
		String[] sArrstr = sReturn.split(String.valueOf((char) 2));
		if (sArrstr.length != 3) {
			String[] sArrstr1 = new String[1];
			sArrstr1[0] = "服务器返回数据不正确";
			return sArrstr1;
		}
		return sArrstr;

	}

	/****
	 * 根据传参获取本地数据表名字返回字符串数组
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<String> funGetCshsj(Context context, String sTab1,
			String sTab2, String sTab3, String sTab4, String sTab5) {
		// Returns one string per child table, holding the whole table ordered by px descending, or
		// null when none exist or on any error.
		try {
			// 查当前用户
			app = (App) context.getApplicationContext();
			if (app.getYhnm() == null) {
				// Underscores are escaped because "_" matches any single character in SQLite LIKE;
				// the pattern matches names shaped like funGetServiceData's tables, with sTab1 and
				// sTab2 in the service and version slots, and SQLite's LIKE ignores ASCII case.
				sTabName = "tab\\_0\\_" + sTab1 + "\\_" + sTab2;
			} else {
				if (app.getYhnm().equals("")) {
					sTabName = "tab\\_0\\_" + sTab1 + "\\_" + sTab2;
				} else {
					sTabName = "tab\\_" + app.getYhnm() + "\\_" + sTab1 + "\\_"
							+ sTab2;
				}
			}

			sSql = "select count(*) as mm from sqlite_master where type='table' and name like '"
					+ sTabName + "\\_%' escape '\\'";

			// 执行查询
			sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);

			if (sValue == null) {
				return null;
			}
			// A non-numeric count throws and the catch returns null.
			nTableLen = Integer.parseInt(sValue);
			if (nTableLen <= 0) {
				return null;
			} else {
				sArrlist = new ArrayList<String>();
				// The backslashes only served the LIKE escape, so they are removed before building
				// real table names.
				sTabName = sTabName.replace(String.valueOf("\\"), "");
				// Tables are read as _1 to _n, so the numbering must run without gaps up to the
				// counted total.
				for (int iDi = 1; iDi < nTableLen + 1; iDi++) {
					String table = sTabName + "_"
							+ Integer.toString(iDi);
					sSql = "select * from '" + table
							+ "' order by px desc";

					sValue = new SQLDatabaseSY().funSelectDataToString(
							context, sSql);

					sArrlist.add(sValue);
				}
			}
			return sArrlist;
		} catch (Exception e) {
			return null;
		} finally {
			// Java evaluates the return value before finally runs, so clearing the field does not
			// empty the list already returned.
			sArrlist = null;
			sValue = null;
			app = null;
			sTabName = null;
		}
	}

	/****
	 * 表格方式返回
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<String[][]> funGetCshsjArr(Context context, String sTab1,
			String sTab2, String sTab3, String sTab4, String sTab5) {
		// Same table lookup as funGetCshsj, but each table is turned into a rows-by-columns array;
		// a table whose query yields null adds a null entry.
		try {
			// 查当前用户
			app = (App) context.getApplicationContext();
			if (app.getYhnm() == null) {
				sTabName = "tab\\_0\\_" + sTab1 + "\\_" + sTab2;
			} else {
				if (app.getYhnm().equals("")) {
					sTabName = "tab\\_0\\_" + sTab1 + "\\_" + sTab2;
				} else {
					sTabName = "tab\\_" + app.getYhnm() + "\\_" + sTab1 + "\\_"
							+ sTab2;
				}
			}

			sSql = "select count(*) as mm from sqlite_master where type='table' and name like '"
					+ sTabName + "\\_%' escape '\\'";

			// 执行查询
			sValue = new SQLDatabaseSY().funSelectDataToString(context, sSql);

			if (sValue == null) {
				return null;
			}
			nTableLen = Integer.parseInt(sValue);
			if (nTableLen <= 0) {
				return null;
			} else {
				sArrlist2 = new ArrayList<String[][]>();
				sTabName = sTabName.replace(String.valueOf("\\"), "");

				for (int iDi = 1; iDi < nTableLen + 1; iDi++) {

					String[][] sArr = null;
					String table = sTabName + "_" + Integer.toString(iDi);

					sSql = "select * from '" + table
							+ "' order by px desc";

					sValue = new SQLDatabaseSY().funSelectDataToString(
							context, sSql);

					if (sValue != null) {
						// Rows are split on char 7 and fields on char 1 through clsBase; the first
						// field of each row is dropped.
						String[] sArr1 = clsBase
								.funSplitBychar(sValue, 7);

						for (int iDj = 0; iDj < sArr1.length; iDj++) {

							String[] sArrColOne = clsBase
									.funSplitBychar(sArr1[iDj], 1);
							for (int iDk = 1; iDk < sArrColOne.length; iDk++) {
								// The array is sized once from the first row's field count, so a
								// later row with more fields throws and the whole call returns
								// null.
								if (iDj == 0 && iDk == 1) {
									sArr = (String[][]) Array
											.newInstance(String.class,
													sArr1.length,
													sArrColOne.length - 1);

								}
								sArr[iDj][iDk - 1] = sArrColOne[iDk];
							}
						}
					}

					sArrlist2.add(sArr);
				}
			}
			return sArrlist2;
		} catch (Exception e) {
			return null;
		} finally {
			sArrlist = null;
			sValue = null;
			app = null;
			sTabName = null;
		}
	}

	/**
	 * 将Gruop字符串按位置取出值返回.
	 * 
	 * @param sAllStr
	 *            字符串
	 * @param IRow
	 *            行数 - 0开始
	 * @param ICol
	 *            列数 - 0开始
	 */
	public String funGetStrToGroup(String sAllStr, int IRow, int ICol) {
		try {
			if (sAllStr.trim().equals("")) {
				return null;
			}
			// Rows split on char 7 and fields on char 1; both indexes count from 0.
			String[] sArrstr = sAllStr.split(String.valueOf((char) 7));
			if (sArrstr.length <= 0) {
				return null;
			}
			// An index equal to the length passes this check, then throws, and the catch returns
			// null.
			if (IRow > sArrstr.length || IRow < 0) {
				return null;
			}
			String[] sArrinsstr = sArrstr[IRow].split(String
					.valueOf((char) 1));
			if (sArrinsstr.length <= 0) {
				return null;
			}
			if (ICol > sArrinsstr.length || ICol < 0) {
				return null;
			} else {
				sValue = sArrinsstr[ICol];
				return sValue;
			}
		} catch (Exception e) {
			return null;
		} finally {
			sValue = null;
		}
	}

	/****
	 * 返回行数组中的某一列字符串.
	 * 
	 * @param sAllStr
	 *            源字符串
	 * @param ICol
	 *            列
	 * @return
	 */
	public String[] funGetRowArrToGroup(String sAllStr, int ICol) {
		try {
			if (sAllStr.trim().equals("")) {
				return null;
			}
			// The padding keeps trailing empty rows; the loop stops before the padding row, giving
			// one entry per real row.
			String[] sArrstr = (sAllStr + (char) 7 + " ").split(String
					.valueOf((char) 7));
			if (sArrstr.length <= 1) {
				return null;
			}
			String[] Sreturnstr = new String[sArrstr.length - 1];
			for (int iDi = 0; iDi < sArrstr.length - 1; iDi++) {
				String[] sArrinstr = (sArrstr[iDi] + (char) 1 + " ")
						.split(String.valueOf((char) 1));
				// A column past a row's end gives null for that row only. Example: "a\1b\7c" with
				// column 0 gives ["a","c"].
				if (ICol > sArrinstr.length - 1 || ICol < 0) {
					Sreturnstr[iDi] = null;
				} else {
					Sreturnstr[iDi] = sArrinstr[ICol];
				}
			}
			return Sreturnstr;
		} catch (Exception e) {
			return null;
		} finally {
			sValue = null;
		}
	}

	/**
	 * 根据行取出列数据并返回数据.
	 * 
	 * @param sAllStr
	 *            字符串
	 * @param IRow
	 *            行
	 * @return
	 */
	public String[] funGetCellArrToGroup(String sAllStr, int IRow) {

		try {
			if (sAllStr.trim().equals("")) {
				return null;
			}
			String[] sArrstr = sAllStr.split(String.valueOf((char) 7));
			if (sArrstr.length <= 0) {
				return null;
			}
			if (IRow > sArrstr.length || IRow < 0) {
				return null;
			}
			// String.split drops trailing empty fields, so the array can be shorter than the row's
			// field count.
			String[] sArrinsstr = sArrstr[IRow].split(String
					.valueOf((char) 1));
			return sArrinsstr;
		} catch (Exception e) {
			return null;
		} finally {
			sValue = null;
		}
	}

	/**
	 * 数组拼接.
	 * 
	 * @param SArray1字符串
	 *            1数组 null-则忽略
	 * @param SArray2字符串
	 *            2数组 null-则忽略
	 * @return
	 */
	public String[] funGetArrAdd(String[] SArray1, String[] SArray2) {

		// When only one array is null, the other one itself is returned, not a copy.
		if (SArray1 == null && SArray2 == null) {
			return null;
		} else if (SArray1 == null && SArray2 != null) {
			return SArray2;
		} else if (SArray1 != null && SArray2 == null) {
			return SArray1;
		}

		// Elements of SArray1 come first, then SArray2 in order.
		String[] Sreturnstr = new String[SArray1.length + SArray2.length];
		try {
			for (int iDi = 0; iDi < SArray1.length; iDi++) {
				Sreturnstr[iDi] = SArray1[iDi];
			}
			for (int iDi = SArray1.length; iDi < Sreturnstr.length; iDi++) {
				Sreturnstr[iDi] = SArray2[iDi - SArray1.length];
			}
			return Sreturnstr;
		} catch (Exception E) {
			return null;
		}

	}

	/***
	 * 异步，加载图片
	 * 
	 * @param cContext
	 *            上下文
	 * @param ImageView
	 *            显示控件
	 */
	public void funLoadImage(Context cContext, ImageView ImageView,
			Handler Threadname, String string, String biaoji, String sImgFwdm,
			String sImgLcm) {

		// info goes to the worker thread; info[4] stays null.
		String[] info = new String[6];
		try {

			App app = (App) cContext.getApplicationContext();

			String sTime = new clsImageUse().getPicTime(cContext, sImgFwdm,
					sImgLcm);

			// "20005" is the same service id that funGetServiceData logs while storing images.
			info[0] = "20005";// 虚拟的url这里替换掉一个图片的id
			info[1] = "0"; /// =0正常=1停顿=2线程暂停=3info索引定
			info[2] = biaoji;
			// info[3] is service code, char 1, local code, char 1, then the stored update time.
			info[3] = sImgFwdm + (char) 1 + sImgLcm + (char) 1 + sTime;
			info[5] = "1";

			// 检测位置

			funLoadPicView(cContext, ImageView, sImgFwdm, sImgLcm);
			// The view first gets the cached or placeholder bitmap, and only then does the
			// background thread start, with the Handler passed in.
			LogTool.d("新框架日志", "页面：" + string + " 开启图片线程之前1");
			// 开始线程
			new clsChildThread().funLocalImageThreadStart(cContext, Threadname,
					app, ImageView, string, info[0], info);

		} catch (Exception e) {
			LogTool.d("新框架日志", "页面：" + string + " 中的图片显示出错。错误日志为：" + e);
		}
	}

	/***
	 * 显示mImageView对应的bitmap
	 * 
	 * @param cContext
	 * @param mImageView
	 * @param sFwdm
	 * @param sLcm
	 */
	public void funLoadPicView(Context cContext, ImageView mImageView,
			String sFwdm, String sLcm) {
		Bitmap mBitmap = null;

		// The cache key is "<sFwdm>,<sLcm>".
		String sDnsKey = sFwdm + "," + sLcm;
		try {
			if (mImageView == null) {
				LogTool.d("20005显示图片", "Key值为：[" + sDnsKey + "]的ImgView不存在");
				return;
			}
			// 查看缓存有无Bitmap
			if (clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(sDnsKey) == null) {
				mBitmap = new clsImageUse().getPicBitmap(cContext, sFwdm, sLcm);
				if (mBitmap != null) {
					clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache(
							sDnsKey, mBitmap);
				}
			}
			mBitmap = clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(
					sDnsKey);
			LogTool.d("20005显示图片", "Key值为：" + sDnsKey);
			if (mBitmap != null) {
				LogTool.d("20005显示图片", "Key值[" + sDnsKey + "]对应Bigmap存在");
				mImageView.setImageBitmap(mBitmap);
			} else {
				// Missing images show a default drawable, decoded once and cached under the key
				// "-1,-1".
				String sKeyDef = "-1" + "," + "-1";
				mBitmap = clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(
						sKeyDef);
				if (mBitmap == null) {
					mBitmap = BitmapFactory.decodeResource(
							cContext.getResources(),
							R.drawable.default_rectangle);
					clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache(
							sKeyDef, mBitmap);
				}
				mImageView.setImageBitmap(mBitmap);
				LogTool.d("20005显示图片", "Key值[" + sKeyDef + "]对应Bigmap不存在");
			}
		} catch (Exception e) {

		}
	}

	/*****
	 * 两时间差
	 * 
	 * @param type
	 *            0-秒 1-分 2-小时 3-天
	 * @param sTime1
	 *            yyyy-MM-dd HH:mm:ss
	 * @param sTime2
	 *            yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public String funJstimeDiff(int type, String sTime1, String sTime2) {
		int hours = 0;
		int min = 0;
		int sec = 0;
		int day = 0;
		try {
			// Both strings must match yyyy-MM-dd HH:mm:ss; a parse failure returns null.
			SimpleDateFormat myFmt = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = myFmt.parse(sTime1);
			Date mydate = myFmt.parse(sTime2);
			if (mydate != null && date != null) {
				// The difference is sTime2 minus sTime1, so it is negative when sTime2 is earlier.
				long diff = (mydate.getTime() - date.getTime());
				day = (int) (diff / (24 * 60 * 60 * 1000));
				hours = (int) (diff / (60 * 60 * 1000) - day * 24);
				min = (int) (diff / (60 * 1000) - day * 24 * 60 - hours * 60);
				sec = (int) (diff / (1000) - day * 24 * 60 * 60 - hours * 60
						* 60 - min * 60);
			} else {
				return null;
			}
			// The parts are recombined into one total in the chosen unit. Example: 1 day 2 h 3 min
			// 4 s gives 93784 for type 0 and 1563 for type 1; an unknown type gives "0".
			if (type == 0) {
				return Integer.toString(sec + min * 60 + hours * 60 * 60 + day
						* 60 * 60 * 24);
			} else if (type == 1) {
				return Integer.toString(min + hours * 60 + day * 24 * 60);
			} else if (type == 2) {
				return Integer.toString(hours + day * 24);
			} else if (type == 3) {
				return Integer.toString(day);
			} else {
				return Integer.toString(0);
			}

		} catch (Exception ex) {
			return null;
		}
	}

	/***
	 * 获取用户信息
	 * 
	 * @param cContext
	 * @param iType
	 *            0-5 对应列 C_6 至 C_11
	 * @return 默认空返回失败未登陆
	 */
	public String funGetYhInfo(Context cContext, int iType) {

		app = (App) cContext.getApplicationContext();
		if (app == null) {
			return null;
		}
		if (app.getYhnm() == null) {
			return null;
		}
		String sCol = "";
		try {
			sSql = null;
			// Types 0 to 5 pick columns C_6 to C_11; any other value leaves the column list empty.
			if (iType == 0) {
				sCol = " C_6 ";
			} else if (iType == 1) {
				sCol = " C_7 ";
			} else if (iType == 2) {
				sCol = " C_8 ";
			} else if (iType == 3) {
				sCol = " C_9 ";
			} else if (iType == 4) {
				sCol = " C_10 ";
			} else if (iType == 5) {
				sCol = " C_11 ";
			}

			// The user id is appended without quotes and matched against c_1 of A_A1_001.
			sSql = "select " + sCol + " from A_A1_001 where c_1="
					+ app.getYhnm();
			sValue = new SQLDatabaseSY().funSelectDataToString(cContext, sSql);
			if (sValue.equals("")) {
				return null;
			}
			return sValue;
		} catch (Exception e) {
			return null;
		}
	}

	/***
	 * 退出
	 * 
	 * @param cContext
	 * @return
	 */
	public boolean funSafeExit(Context cContext) {
		app = (App) cContext.getApplicationContext();
		if (app == null) {
			return false;
		}
		// Deletes the current user's row from A_A1_001; returns false if the delete fails or
		// throws.
		try {
			// 删除当前用户记录
			sSql = "delete from A_A1_001 where C_1=" + app.getYhnm();
			if (!new SQLDatabaseSY().funRunasCommand(cContext, sSql)) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 判断网络连接，与服务器是否通信
	 * 
	 * @param context
	 * @param sSvcId
	 *            服务器代码
	 * @param iParameter
	 *            传参
	 * @return
	 */
	public String[] funGetConnetJssjList(Context context, String sSvcId,
			String iParameter) {

		// 传参约定
		String sParam = "";
		String[] sArrstr;
		// The request is char 1, char 4, then the caller's parameter, as in funGetConnetJssj.
		sParam = (char) 1 + "" + (char) 4;
		sParam = sParam + iParameter;

		// 连接服务器
		String sReturn = new ConnectWebservice().fungetWebserviceInfo(context,
				"1", sSvcId, sParam);
		// Errors come back as a single-element array, as in funGetConnetJssjTable.
		if (new ConnectWebservice().funErrorJc(sReturn)) {
			sArrstr = new String[1];
			sArrstr[0] = sReturn;
			Log.w("已经入", "网络连接失败" + sArrstr[0]);
			return sArrstr;
		}

		if (sReturn == null) {
			sArrstr = new String[1];
			sArrstr[0] = "服务器返回数据为空";
			return sArrstr;
		}
		if ("".equals(sReturn)) {
			sArrstr = new String[1];
			sArrstr[0] = "服务器返回数据结构不对";
			return sArrstr;
		}

		// The padding makes the last slot always present; the slot before the first char 2 and
		// that padding slot are removed below.
		sReturn = sReturn + (char) 2 + " ";
		sArrstr = sReturn.split(String.valueOf((char) 2));
		if (sArrstr.length < 3) {
			String[] sArrstr1 = new String[1];
			sArrstr1[0] = "服务器返回数据不正确";
			Log.w("已经入", "错误数据0_" + sArrstr[0]);
			Log.w("已经入", "错误数据1_" + sArrstr[1]);
			return sArrstr1;
		}

		// Example: "h\2a\2b" splits into ["h","a","b"," "] and returns ["a","b"].
		String[] sValue = new String[sArrstr.length - 2];
		// 去掉首尾两项
		for (int iDi = 0; iDi < sArrstr.length - 2; iDi++) {
			sValue[iDi] = sArrstr[iDi + 1];
		}
		return sValue;
	}

	/***
	 * bitmap载入缓存中
	 * 
	 * @param cContext
	 * @param sFwdm
	 * @param sLcm
	 */
	public boolean funSetMerrayBitmap(Context cContext, String sFwdm, String sLcm) {

		String sDnsKey = sFwdm + "," + sLcm;
		Bitmap mBitmap = null;
		try {
			// Returns true even when no bitmap was found; false only when loading throws.
			mBitmap = new clsImageUse().getPicBitmap(cContext, sFwdm, sLcm);
			if (mBitmap != null) {
				clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache(
						sDnsKey, mBitmap);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	/***
	 * 新功能读取字符串类型
	 * 
	 * @param cContext
	 * @param TextView
	 */
	public void funLoadText(Context cContext, TextView TextView,
			Handler Threadname, String string, String biaoji, String sImgFwdm,
			String sImgLcm) {

		String[] info = new String[6];
		try {

			App app = (App) cContext.getApplicationContext();
			// Same flow as funLoadImage, with service "20006", the text table's time, and a
			// TextView filled first from the local value.
			String sTime = getLocalTextTime(cContext, sImgFwdm,
					sImgLcm);
			info[0] = "20006";
			info[1] = "0"; /// =0正常=1停顿=2线程暂停=3info索引定
			info[2] = biaoji;
			info[3] = sImgFwdm + (char) 1 + sImgLcm + (char) 1 + sTime;
			info[5] = "1";
			// 检测位置

			funLoadTextView(cContext, TextView, sImgFwdm, sImgLcm);
			// 开始线程
			new clsChildThread().funLocalTextThreadStart(cContext, Threadname,
					app, TextView, string, info[0], info);

		} catch (Exception e) {
			LogTool.d("新框架日志", "页面：" + string + " 中的文字显示出错。错误日志为：" + e);
		}
	}

	/***
	 * 显示mTextView对应的字符串
	 * 
	 * @param cContext
	 * @param mTextView
	 * @param sFwdm
	 * @param sLcm
	 */
	public void funLoadTextView(Context cContext, TextView mTextView,
			String sFwdm, String sLcm) {
		// getLocalTextValue never returns null, so the view is set to "" when no value exists.
		String mCsString = getLocalTextValue(cContext, sFwdm, sLcm);
		if (mTextView != null) {
			mTextView.setText(mCsString);
		}
	}

	/***
	 * 获得字符串Value
	 */
	public String getLocalTextValue(Context cContext, String sFwdm, String sLcm) {
		App app = (App) cContext.getApplicationContext();
		// Reads child table 1 of service "20006" with version "0" for the current user, using
		// funGetServiceData's naming pattern.
		String tmp = "Tab_" + app.getYhnm() + "_" + "20006" + "_" + "0"
				+ "_" + "1";
		try {
			// Both codes are appended without quotes; the text is column C_6 of the row matching
			// C_4 and C_5, and any error gives "".
			String sQuery = "select C_6 from " + tmp + " where C_4=" + sFwdm
					+ " and C_5=" + sLcm;
			String mCsString = new SQLDatabaseSY().funSelectDataToString(
					cContext, sQuery);
			if (mCsString != null) {
				return mCsString;
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}
	
	/***
	 * 获得字符串String字符分割
	 */
	public String[] getLocalTextArr(Context cContext, String sFwdm, String sLcm) {
			// Splits the stored text on "^" through clsBase.
			String mCsString = getLocalTextValue(cContext, sFwdm, sLcm);
			return (mCsString == null ? null : clsBase.funSplitByString(mCsString,"^"));
	}
	
	/***
	 * 得到数据更新时间
	 * @return
	 */
	public String getLocalTextTime(Context cContext,String sFwdm, String sLcm){
		App app = (App)cContext.getApplicationContext();
		String tmp = "Tab_"+app.getYhnm()+"_"+"20006"+"_"+"0"+"_"+"1";
		try
		{
			// The update time is column C_3 of the same row that getLocalTextValue reads.
			String sQuery = "select C_3 from "+tmp+" where C_4="+sFwdm+" and C_5="+sLcm;
			String mCsString = new SQLDatabaseSY().funSelectDataToString(cContext, sQuery);
			if(mCsString!=null)
			{
				return mCsString;
			}else{
				return "";
			}
		}catch(Exception e ){
			return "";
		}
	}
}
