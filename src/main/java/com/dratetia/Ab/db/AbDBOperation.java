/*
 * Reads and writes three kinds of rows through the shared DrateTiaApplication.dbUtils: dictionary
 * entries (Nosology), medication reminders (RemindMedical) and drug names (DrugNameDb). Most
 * queries use findDbModelAll with explicit column lists, so results come back as DbModel maps read
 * by column name. selectRemindMedical rebuilds RemindMedical objects from those maps field by
 * field. Failures show up as sentinel values that differ by method: an empty string, -1, false or
 * a null list.
 */
package com.dratetia.Ab.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dratetia.ruisilib.DrateTiaApplication;
import com.dratetia.ruisilib.net.clientmodel.DrugNameDb;
import com.dratetia.ruisilib.net.clientmodel.Nosology;
import com.dratetia.ruisilib.net.clientmodel.RemindMedical;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over DrateTiaApplication.dbUtils. A DbException is printed and swallowed, so callers
 * only see the default return value.
 */
public class AbDBOperation {
	
	/**
	 * 插入字典表的相应类型数据
	 * @param context
	 * @param dicList
	 */
	@OnClick(0)
	public static void insertDic(Context context, ArrayList<Nosology> dicList){
		// A null list is ignored; otherwise all entries are written in one saveAll call.
		if (dicList == null) {
			return;
		} else {
			try {
				DrateTiaApplication.dbUtils.saveAll(dicList);
			} catch (DbException e1) {
				e1.printStackTrace();
			}  
		}
	}
	/**
	 * 查询数据库查询某种类型的字典表
	 * @param context
	 * @param type_code
	 * @return 
	 */
	public static String selectDictionary(Context context, String type_code) {
		// Stays the empty string when no row matches or when a DbException or NullPointerException
		// is caught, for example when dbUtils is null.
		String dicList = "";
		try {
			// Only type_traits of the first row whose type_code matches is returned; any other
			// matching rows are ignored.
			List<DbModel> dbModels = DrateTiaApplication.dbUtils.findDbModelAll(Selector.from(Nosology.class).select("id","type_code", "type_name", "type_traits").where("type_code", "=", type_code));
			if (dbModels!=null&&dbModels.size()>0) {
				dicList = dbModels.get(0).getString("type_traits");
			}else{
				return "";
			}
		} catch (DbException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return dicList;
	}
	
	@OnClick(0)
	public static int insertRemindMedical(Context context, RemindMedical mRemindMedical){
		// -1 is returned for a null argument, when the follow-up lookup finds no row, or when
		// saving or querying fails.
		int resultId = -1;
		if (mRemindMedical == null) {
			return -1;
		} else {
			try {
				DrateTiaApplication.dbUtils.save(mRemindMedical);
				// The id is looked up by drug_name after saving. If several rows share that name,
				// the highest id, which is the newly saved row, is reported.
				List<DbModel> dbModels = DrateTiaApplication.dbUtils.findDbModelAll(Selector.from(RemindMedical.class).select("id","drug_name", "remind_state", "remind_time", "remind_is_select", "remind_is_show").where("drug_name", "=" , mRemindMedical.getDrug_name()).orderBy("id", true));
				if (dbModels!=null&&dbModels.size()>0) {
					resultId = dbModels.get(0).getInt("id");
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}  
		}
		return resultId;
	}
	
	/**
	 * Looks up by drug_name with no ordering, so among rows sharing a name the first one the query
	 * returns is reported; -1 when none match or the argument is null.
	 */
	@OnClick(0)
	private static int selectRemindMedicalId(Context context, RemindMedical mRemindMedical){
		int resultId = -1;
		if (mRemindMedical == null) {
			return -1;
		} else {
			try {
				List<DbModel> dbModels = DrateTiaApplication.dbUtils.findDbModelAll(Selector.from(RemindMedical.class).select("id","drug_name", "remind_state", "remind_time", "remind_is_select", "remind_is_show").where("drug_name", "=" , mRemindMedical.getDrug_name()));
				if (dbModels!=null&&dbModels.size()>0) {
					resultId = dbModels.get(0).getInt("id");
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}  
		}
		return resultId;
	}
	
	@OnClick(0)
	public static int editRemindMedical(Context context, RemindMedical mRemindMedical){
		// Returns the row id after a successful update, otherwise -1.
		int resultId = -1;
		if (mRemindMedical == null) {
			return -1;
		} else {
			try {
				// The row is looked up by id first, so an object whose id has no stored row is
				// never written: for example id 5 with no row 5 yields -1 and no update.
				List<DbModel> dbModels = DrateTiaApplication.dbUtils.findDbModelAll(Selector.from(RemindMedical.class).select("id","drug_name", "remind_state", "remind_time", "remind_is_select", "remind_is_show").where("id", "=" , mRemindMedical.getId()));
				if (dbModels!=null&&dbModels.size()>0) {
					DrateTiaApplication.dbUtils.update(mRemindMedical);
					resultId = mRemindMedical.getId();
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}  
		}
		return resultId;
	}
	
	@OnClick(0)
	public static void deleteRemindMedical(Context context, int id){
		try {
			// Every reminder is loaded and compared by id, so the cost grows with the table size.
			// Each row with a matching id is deleted, and no match leaves the table unchanged.
			List<RemindMedical> storedRows = DrateTiaApplication.dbUtils.findAll(Selector.from(RemindMedical.class));
			for(RemindMedical mRemind : storedRows){
				if(mRemind.getId() == id){
					DrateTiaApplication.dbUtils.delete(mRemind);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static ArrayList<RemindMedical> selectRemindMedical(Context context) {
		// Stays null when the table has no rows or a DbException or NullPointerException is
		// caught, so callers get null rather than an empty list.
		ArrayList<RemindMedical> dicList = null;
		try {
			List<DbModel> dbModels = DrateTiaApplication.dbUtils.findDbModelAll(Selector.from(RemindMedical.class).select("id","drug_name", "remind_state", "remind_time", "remind_is_select", "remind_is_show"));
			if (dbModels!=null&&dbModels.size()>0) {
				dicList = new ArrayList<RemindMedical>();
				for (int i = 0; i < dbModels.size(); i++) {
					RemindMedical re = new RemindMedical();
					int id = dbModels.get(i).getInt("id");
					// A null drug_name or remind_time is kept as null.
					String drug_name = dbModels.get(i).getString("drug_name");
					boolean remind_state = dbModels.get(i).getBoolean("remind_state");
					String remind_time = dbModels.get(i).getString("remind_time");
					boolean remind_is_select = dbModels.get(i).getBoolean("remind_is_select");
					boolean remind_is_show = dbModels.get(i).getBoolean("remind_is_show");
					// One new RemindMedical is filled per row from its six columns, keeping the
					// query's row order.
					re.setId(id);
					re.setDrug_name(drug_name);
					re.setRemind_state(remind_state);
					re.setRemind_time(remind_time);
					re.setRemind_is_select(remind_is_select);
					re.setRemind_is_show(remind_is_show);;
					dicList.add(re);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return dicList;
	}
	
	@OnClick(0)
	public static void insertDrugName(Context context, ArrayList<DrugNameDb> dicList){
		// Same pattern as insertDic, applied to drug-name rows.
		if (dicList == null) {
			return;
		} else {
			try {
				DrateTiaApplication.dbUtils.saveAll(dicList);
			} catch (DbException e1) {
				e1.printStackTrace();
			}  
		}
	}
	/**
	 * 判断药名数据表是否存在数据
	 * @param context
	 * @return
	 */
	public static boolean isNullDrugName(Context context){
		boolean isExist = false;
		try {
			// The whole DrugNameDb table is loaded just to test for rows. The result is true when
			// at least one row exists, and false when none exist or a query error is caught.
			List<DbModel> dbModels = DrateTiaApplication.dbUtils.findAll(Selector.from(DrugNameDb.class));
			if (dbModels!=null&&dbModels.size()>0) {
				isExist = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return isExist;
	}
}
