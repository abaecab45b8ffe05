/*
 * Singleton helper for a local SQLite database file at Contents.DB_PATH + Contents.DB_NAME: it
 * looks up, inserts, updates and deletes drug names, factories, disease types, a per-store
 * correction count and a file list. Getting the instance builds the directory and has BaseSqlite
 * prepare the database once. Every raw-SQL method reopens the shared static handle if it is null
 * or closed, runs its statement inside a transaction, maps rows to maps or model objects, and
 * returns null or false when no rows match or an exception is caught. The last two methods instead
 * use xUtils DbUtils on a separate database named "RUISIDB".
 */
package com.dratetia.Ab.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.dratetia.medicine.server.rs.clientmodel.FactoryInfoModel;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;
import com.dratetia.ruisilib.net.clientmodel.JiuCuo;
import com.dratetia.ruisilib.net.clientmodel.MedicinesAuxiliary;
import com.dratetia.ruisilib.net.clientmodel.QuotationModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateSql {
	/**
	 * Set only by the constructor, which getInstance runs once, so it keeps the context from the
	 * first getInstance call; InitDatabase hands it to BaseSqlite.
	 */
	public static Context con = null;
	/**
	 * One handle shared by all raw-SQL methods; each reopens it lazily with
	 * NO_LOCALIZED_COLLATORS, and only CloseDataBase closes it, so a call after closing simply
	 * reopens the file.
	 */
	private static SQLiteDatabase sqlite = null;
	/**
	 * Scratch map filled per row by getFileData; the other methods only set it to null in their
	 * catch blocks.
	 */
	private static Map<String, Object> item = null;
	/**
	 * The single instance; insetJiuCuo calls its lookup through this field, so getInstance must
	 * have run before insetJiuCuo is used.
	 */
	private static OperateSql mOperate_sql = null;
	public List<Map<String, Object>> mdatapavtimes = null;

	/**
	 * Private, so instances come only from getInstance; the database is prepared only when the
	 * directory step reports success.
	 */
	private OperateSql(Context context) {
		super();
		con = context;
		if(createDir(2)){
			InitDatabase();
		}	
	}

	/** 关闭数据库 **/
	public void CloseDataBase() {
		// The check makes a second call, or a call before any query opened the handle, do nothing.
		if (sqlite != null && sqlite.isOpen()) {
			sqlite.close();
			sqlite.releaseMemory();
		}
	}

	/**
	 * Locking on the class object means two threads racing on the first call still create one
	 * instance; the context passed on later calls is ignored.
	 */
	public static OperateSql getInstance(Context context) {	
		synchronized (OperateSql.class) {
			if (mOperate_sql == null) {
				mOperate_sql = new OperateSql(context);
			}
			return mOperate_sql;
		}		
	}

	/**
	 * Returns true unless building the File or calling mkdirs throws; the boolean result of mkdirs
	 * is not consulted.
	 */
	public  boolean createDir(int index) {
		try {
			File path = new File(Contents.DB_PATH);
			if (!path.exists()) {
				path.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The BaseSqlite helper is closed in finally whether or not createDataBase succeeds; an
	 * IOException from it is dropped, so the constructor carries on without signalling failure.
	 */
	public void InitDatabase() {
		BaseSqlite data_sqlite_base = new BaseSqlite(con);
		try {
			data_sqlite_base.createDataBase();
		} catch (IOException e) {
		} finally {
			if (data_sqlite_base != null) {
				data_sqlite_base.close();
			}
		}
	}


	/**
	 * Reads every table_fileinfo row ordered by _id into maps keyed id, txt_name, txt_path,
	 * txt_math, txt_daxiao, txt_icon and txt_date, the same keys insetInfo reads; returns null,
	 * not an empty list, when the table is empty or an error is caught.
	 */
	public ArrayList<Map<String, Object>> getFileData() {
		ArrayList<Map<String, Object>> ReturnShareList = null;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			// A transaction wraps the read; setTransactionSuccessful marks it committed and the
			// finally block always ends it.
			sqlite.beginTransaction();

			String sql = "Select _id,filename,filepath,filemath,filesize,fileicon,filedata From table_fileinfo ORDER BY _id;";
			Cursor cursor = null;
			try {
			cursor = sqlite.rawQuery(sql, null);
			// Only a positive count creates the list, which is why an empty table yields null.
			int nCount = cursor.getCount();
			if (nCount > 0) {
				ReturnShareList = new ArrayList<Map<String, Object>>();
				while (cursor.moveToNext()) {
					// The shared static field gets a fresh map for each row, so list entries stay
					// distinct but the field ends up holding the last row.
					item = new HashMap<String, Object>();
					
					// All columns, _id included, are read with getString, so values come back as
					// text.
					item.put("id",cursor.getString(cursor.getColumnIndex("_id")));
					item.put("txt_name",cursor.getString(cursor.getColumnIndex("filename")));
					item.put("txt_path",cursor.getString(cursor.getColumnIndex("filepath")));
					item.put("txt_math",cursor.getString(cursor.getColumnIndex("filemath")));
					item.put("txt_daxiao",cursor.getString(cursor.getColumnIndex("filesize")));
					item.put("txt_icon",cursor.getString(cursor.getColumnIndex("fileicon")));
					item.put("txt_date",cursor.getString(cursor.getColumnIndex("filedata")));
				
					ReturnShareList.add(item);
				}
			}
			sqlite.setTransactionSuccessful();
			} finally {
			// The transaction is ended before the cursor is closed, and both happen even if
			// rawQuery throws; that exception then reaches the outer catch.
			sqlite.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return ReturnShareList;
	}
	
	//查询所有药品名称
	public ArrayList<MedicinesAuxiliary> selectAllDrugEditText(String drugName) {
		ArrayList<MedicinesAuxiliary> ReturnShareList = null;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			sqlite.beginTransaction();
			String sql = "Select dname,type From table_drugname where dname like ?;";
			Cursor cursor = null;
			try {
			cursor = sqlite.rawQuery(sql, new String[] { "%" + drugName + "%" });
			int nCount = cursor.getCount();
			if (nCount > 0) {
				ReturnShareList = new ArrayList<MedicinesAuxiliary>();
				while (cursor.moveToNext()) {
					MedicinesAuxiliary item = new MedicinesAuxiliary();			
					item.setName(cursor.getString(cursor.getColumnIndex("dname")));
					item.setType(cursor.getString(cursor.getColumnIndex("type")));
					ReturnShareList.add(item);
				}		
			}
			sqlite.setTransactionSuccessful();
			} finally {
			sqlite.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return ReturnShareList;
	}
	
	
	//查询 table_no_bjp 药品名录
	public ArrayList<MedicinesAuxiliary> selectAllNoBJPDrugEditText(String drugName) {
		ArrayList<MedicinesAuxiliary> ReturnShareList = null;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			sqlite.beginTransaction();
			String sql = "Select dname From table_no_bjp where dname like ?;";
			Cursor cursor = null;
			try {
			cursor = sqlite.rawQuery(sql, new String[] { "%" + drugName + "%" });
			int nCount = cursor.getCount();
			if (nCount > 0) {
				ReturnShareList = new ArrayList<MedicinesAuxiliary>();
				while (cursor.moveToNext()) {
					MedicinesAuxiliary item = new MedicinesAuxiliary();			
					item.setName(cursor.getString(cursor.getColumnIndex("dname")));
					ReturnShareList.add(item);
				}		
			}
			sqlite.setTransactionSuccessful();
			} finally {
			sqlite.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return ReturnShareList;
	}
	
	//处方药品名录查询
    public ArrayList<MedicinesAuxiliary> selectAllNoRXDrugEditText(String drugName) {
		ArrayList<MedicinesAuxiliary> ReturnShareList = null;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			sqlite.beginTransaction();
			String sql = "Select dname From table_no_rx where dname like ?;";
			Cursor cursor = null;
			try {
			cursor = sqlite.rawQuery(sql, new String[] { "%" + drugName + "%" });
			int nCount = cursor.getCount();
			if (nCount > 0) {
				ReturnShareList = new ArrayList<MedicinesAuxiliary>();
				while (cursor.moveToNext()) {
					MedicinesAuxiliary item = new MedicinesAuxiliary();			
					item.setName(cursor.getString(cursor.getColumnIndex("dname")));
					ReturnShareList.add(item);
				}		
			}
			sqlite.setTransactionSuccessful();
			} finally {
			sqlite.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return ReturnShareList;
	}
	
	//查询纠错次数
	/**
	 * 
	 * @param storeid 医疗机构单位ID 
	 * @param type 纠错类型
	 */
	public JiuCuo selectJiuCuoNumber(String storeid ,String type) {
		JiuCuo jiuCuo = null;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			sqlite.beginTransaction();
			String sql = "Select useid,storeid,type,number,time From table_jiucuo where storeid = ? and  type = ?;";
			Cursor cursor = null;
			try {
			cursor = sqlite.rawQuery(sql, new String[] { String.valueOf(storeid), String.valueOf(type) });
			int nCount = cursor.getCount();
			if (nCount > 0) {	
				while (cursor.moveToNext()) {
					jiuCuo = new JiuCuo();				
					jiuCuo.setUseid(cursor.getString(cursor.getColumnIndex("useid")));
					jiuCuo.setStoreid(cursor.getString(cursor.getColumnIndex("storeid")));	
					jiuCuo.setType(cursor.getString(cursor.getColumnIndex("type")));
					jiuCuo.setNumber(cursor.getInt(cursor.getColumnIndex("number")));		
					jiuCuo.setTime(cursor.getString(cursor.getColumnIndex("time")));					
				}
			}
			sqlite.setTransactionSuccessful();
			} finally {
			sqlite.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return jiuCuo;
	}
	
	//保存纠错次数，已有记录时更新
		public Boolean insetJiuCuo(JiuCuo jiuCuo) {
			boolean res = false;
			
			try {
				// Goes through the singleton, which shares the same static handle, so the lookup
				// may open the database for the write that follows.
				JiuCuo jiuCuo1 = mOperate_sql.selectJiuCuoNumber(jiuCuo.getStoreid() , jiuCuo.getType());
				if (jiuCuo1 == null) {
					if (jiuCuo != null) {
						if (sqlite == null || sqlite.isOpen() == false) {
							sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null,
									SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						}
						sqlite.beginTransaction();
						try {
						// Every value, the number included, is bound through String.valueOf, so a
						// null field is stored as the text "null".
						String sql = "INSERT INTO table_jiucuo (useid,storeid,type,number,time) VALUES(?,?,?,?,?) ;";
						sqlite.execSQL(sql, new Object[] { String.valueOf(jiuCuo.getUseid()),
								String.valueOf(jiuCuo.getStoreid()), String.valueOf(jiuCuo.getType()),
								String.valueOf(jiuCuo.getNumber()), String.valueOf(jiuCuo.getTime()) });
						sqlite.setTransactionSuccessful();
						} finally {
						sqlite.endTransaction();
						}
					}
					res = true;
				} else {
				if (jiuCuo != null) {
					if (sqlite == null || sqlite.isOpen() == false) {
						sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null,
								SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					}
					 sqlite.beginTransaction(); 
					  // Only time and number change; the stored useid is kept even if the argument
					  // carries a different one.
					  String sql = "update table_jiucuo set time = ? , number = ? where storeid = ? and  type = ?;";			
					 try {
					 sqlite.execSQL(sql, new Object[] { String.valueOf(jiuCuo.getTime()),
							 String.valueOf(jiuCuo.getNumber()), String.valueOf(jiuCuo.getStoreid()),
							 String.valueOf(jiuCuo.getType()) });	
					 
					 sqlite.setTransactionSuccessful();
					 } finally {
					sqlite.endTransaction();
					 }
				}
				res = true;
				}
			} catch (Exception e) {
				res = false;
	             e.printStackTrace();
			}

			return res;
		} 
   
	
	//查询所有药厂厂家
		public ArrayList<FactoryInfoModel> selectAllDrugFactoryEditText(String drugFactoryName) {
			ArrayList<FactoryInfoModel> ReturnShareList = null;
			try {
				if (sqlite == null || sqlite.isOpen() == false) {
					sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
				sqlite.beginTransaction();
				String sql = "Select fname From table_factory where fname like ?;";
				Cursor cursor = null;
				try {
				cursor = sqlite.rawQuery(sql, new String[] { "%" + drugFactoryName + "%" });
				int nCount = cursor.getCount();
				if (nCount > 0) {
					ReturnShareList = new ArrayList<FactoryInfoModel>();
					while (cursor.moveToNext()) {
						FactoryInfoModel item = new FactoryInfoModel();			
						item.setPharmaceutical_factory(cursor.getString(cursor.getColumnIndex("fname")));					
						ReturnShareList.add(item);
					}		
				}
				sqlite.setTransactionSuccessful();
				} finally {
				sqlite.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				item = null;
			}
			return ReturnShareList;
		}
		
		// 查询所有病症
				public ArrayList<MedicinesAuxiliary> selectAllDiseaseEditText(String drugDiseaseName) {
					ArrayList<MedicinesAuxiliary> ReturnShareList = null;
					try {
						if (sqlite == null || sqlite.isOpen() == false) {
							sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null,
									SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						}
						sqlite.beginTransaction();
						String sql = "SELECT * FROM table_drug_type WHERE dname LIKE  ?;";
						Cursor cursor = null;
						try {
						cursor = sqlite.rawQuery(sql, new String[] { "%" + drugDiseaseName + "%" });
						int nCount = cursor.getCount();
						if (nCount > 0) {
							ReturnShareList = new ArrayList<MedicinesAuxiliary>();
							while (cursor.moveToNext()) {
								MedicinesAuxiliary item = new MedicinesAuxiliary();	
								item.setName(cursor.getString(cursor.getColumnIndex("dname")));
								item.setType(cursor.getString(cursor.getColumnIndex("type")));
								ReturnShareList.add(item);
							}
						}
						sqlite.setTransactionSuccessful();
						} finally {
						sqlite.endTransaction();
						if (cursor != null) {
							cursor.close();
						}
						}
					} catch (Exception e) {
						e.printStackTrace();
						item = null;
					}
					return ReturnShareList;
				}
				
	//查询某药是否存在
	public boolean selectDrugEditText(String drugName) {
		boolean isDrugName = false;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			sqlite.beginTransaction();
			String sql = "Select dname,type From table_drugname where dname = ?;";
			Cursor cursor = null;
			try {
			cursor = sqlite.rawQuery(sql, new String[] { String.valueOf(drugName) });
			int nCount = cursor.getCount();
			if (nCount > 0) {
					isDrugName = true;
			}		
			sqlite.setTransactionSuccessful();
			} finally {
			sqlite.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return isDrugName;
	}
	
	//查询某药是否存在
		public MedicinesAuxiliary selectDrugName(String drugName) {
			MedicinesAuxiliary isDrugName = null;
			try {
				if (sqlite == null || sqlite.isOpen() == false) {
					sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
				sqlite.beginTransaction();
				String sql = "Select dname,type From table_drugname where dname = ?;";
				Cursor cursor = null;
				try {
				cursor = sqlite.rawQuery(sql, new String[] { String.valueOf(drugName) });
				int nCount = cursor.getCount();
				if (nCount > 0) {	
					while (cursor.moveToNext()) {
						isDrugName = new MedicinesAuxiliary();	
						isDrugName.setName(cursor.getString(cursor.getColumnIndex("dname")));
						isDrugName.setType(cursor.getString(cursor.getColumnIndex("type")));
					}
				}		
				sqlite.setTransactionSuccessful();
				} finally {
				sqlite.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isDrugName = null;
			}
			return isDrugName;
		}
		
		//查询某病症是否存在
		public MedicinesAuxiliary selectDrugdiseaseName(String diseaseName) {
			MedicinesAuxiliary isDrugName = null;
			try {
				if (sqlite == null || sqlite.isOpen() == false) {
					sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
				sqlite.beginTransaction();
				String sql = "Select dname,type From table_drug_type where dname = ?;";
				Cursor cursor = null;
				try {
				cursor = sqlite.rawQuery(sql, new String[] { String.valueOf(diseaseName) });
				int nCount = cursor.getCount();
				if (nCount > 0) {	
					while (cursor.moveToNext()) {
						isDrugName = new MedicinesAuxiliary();	
						isDrugName.setName(cursor.getString(cursor.getColumnIndex("dname")));
						isDrugName.setType(cursor.getString(cursor.getColumnIndex("type")));
					}

				}		
				sqlite.setTransactionSuccessful();
				} finally {
				sqlite.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isDrugName = null;
			}
			return isDrugName;
		}
	
		//查询药厂厂家是否存在
		public boolean selectDrugFactoryEditText(String drugFactoryName) {
			boolean isDrugFactory = false;
			try {
				if (sqlite == null || sqlite.isOpen() == false) {
					sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
				sqlite.beginTransaction();
				String sql = "Select fname From table_factory where fname = ?;";
				
				
				Cursor cursor = null;
				try {
				cursor = sqlite.rawQuery(sql, new String[] { String.valueOf(drugFactoryName) });
				int nCount = cursor.getCount();
				if (nCount > 0) {
					isDrugFactory = true;
				}		
				sqlite.setTransactionSuccessful();
				} finally {
				sqlite.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				item = null;
			}
			return isDrugFactory;
		}
	
	//查询飘屏数据
	public boolean selectDrugEditTextPP(String drugFactoryName) {
		boolean found = false;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			sqlite.beginTransaction();
			String sql = "Select dname From table_drugname where dname = ?;";
			Cursor cursor = null;
			try {
			cursor = sqlite.rawQuery(sql, new String[] { String.valueOf(drugFactoryName) });
			int nCount = cursor.getCount();
			if (nCount > 0) {
				found = true;
			}		
			sqlite.setTransactionSuccessful();
			} finally {
			sqlite.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return found;
	}
	
	/**
	 * Bulk-inserts names into table_drugname in one transaction, filling the type column from
	 * getOtc rather than getType. A null or empty list returns true without opening the database.
	 * If any insert throws, endTransaction runs without success being marked, so every row from
	 * this call is rolled back and false is returned.
	 */
	public Boolean insetInfoDB(ArrayList<MedicinesAuxiliary> data) {
		boolean res = false;
		try {
			if (data != null && data.size() > 0) {
				if (sqlite == null || sqlite.isOpen() == false) {
					sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null,
							SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
				sqlite.beginTransaction();
				try {
				int count = data.size();
				for (int i = 0; i < count; i++) {
					// The statement text is identical on every pass; only the bound values change.
					String sql = "INSERT INTO table_drugname (dname,type) VALUES(?,?) ;";
					sqlite.execSQL(sql, new Object[] { String.valueOf(data.get(i).getName()),
							String.valueOf(data.get(i).getOtc()) });
				}			
				sqlite.setTransactionSuccessful();
				} finally {
				sqlite.endTransaction();
				}
			}
			res = true;
		} catch (Exception e) {
			res = false;
             e.printStackTrace();
		}

		return res;
	}
	
	
	/**
	 * Inserts file rows whose _id is the list index, so n maps become ids 0 to n-1;
	 * deleteTableNull empties the table, which lets the same ids be written again. A missing key
	 * makes toString throw, rolling back the whole batch and returning false. The map's own id
	 * entry is not read. A null or empty list returns true without opening the database.
	 */
	public Boolean insetInfo(ArrayList<Map<String, Object>> data) {
		boolean res = false;
		try {
			if (data != null && data.size() > 0) {
				if (sqlite == null || sqlite.isOpen() == false) {
					sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null,
							SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
				sqlite.beginTransaction();
				try {
				int count = data.size();
				for (int i = 0; i < count; i++) {
					String sql = "INSERT INTO table_fileinfo (_id,filename,filepath,filemath,filesize,fileicon,filedata) VALUES(?,?,?,?,?,?,?) ;";
					sqlite.execSQL(sql, new Object[] { String.valueOf(i), data.get(i).get("txt_name").toString(),
							data.get(i).get("txt_path").toString(), data.get(i).get("txt_math").toString(),
							data.get(i).get("txt_daxiao").toString(), data.get(i).get("txt_icon").toString(),
							data.get(i).get("txt_date").toString() });
				}			
				sqlite.setTransactionSuccessful();
				} finally {
				sqlite.endTransaction();
				}
			}
			res = true;
		} catch (Exception e) {
			res = false;
             e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * Removes every row of table_fileinfo in one transaction; true is returned only if the delete
	 * ran without throwing.
	 */
	public Boolean deleteTableNull() {
		boolean result = false;
		try {
			if (sqlite == null || sqlite.isOpen() == false) {
				sqlite = SQLiteDatabase.openDatabase(Contents.DB_PATH + Contents.DB_NAME, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			sqlite.beginTransaction();	
			try {
			String sql = "delete from table_fileinfo;";
			sqlite.execSQL(sql);		
			result = true;
			sqlite.setTransactionSuccessful();
			} finally {
			sqlite.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Opens the separate xUtils database "RUISIDB" at version 1 with an upgrade listener that does
	 * nothing, and returns every ActionEvents row whose readState is 0. A new DbUtils is requested
	 * on each call; null is returned after a DbException or NullPointerException.
	 */
	public List<ActionEvents> getDatabaseSelectReadStateNumber(Context context) {
		List<ActionEvents> dbModels = null;
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", 1,
					new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

						}
					});
			dbModels = dbUtils.findAll(Selector.from(ActionEvents.class).where("readState", "=", 0));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return dbModels;
	}
	
	public List<DbModel> getDatabaseQuotationtReadStateNumber(Context context) {
		List<DbModel> dbModels = null;
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", 1,
					new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

						}
					});
			// Reads only the id, read_state and inquiry_iD columns of the QuotationModel table as
			// untyped DbModel rows rather than full QuotationModel objects.
			dbModels = dbUtils.findDbModelAll(Selector.from(QuotationModel.class).select("id","read_state","inquiry_iD"));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return dbModels;
	}
	
}
