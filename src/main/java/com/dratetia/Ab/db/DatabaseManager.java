/*
 * Each method opens the RUISIDB database with DbUtils.create at version Contents.dbVersion and
 * then performs one operation. The operations are: saving an ActionEvents or DrugHistory row,
 * dropping the DrugHistory table, renaming or deleting a stored CollectDrugModel row, or printing
 * stored ActionEvents rows. No handle or state is kept between calls and the constructor ignores
 * its argument, so the methods can be called in any order. A DbException is printed and swallowed.
 */
package com.dratetia.Ab.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dratetia.medicine.server.rs.clientmodel.CollectDrugModel;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;
import com.dratetia.ruisilib.net.clientmodel.DrugHistory;

import java.util.List;

public class DatabaseManager {
	public DatabaseManager(Context context) {
		
	}
	@OnClick(0)
	public void insertAEvent(Context mContext,ActionEvents eve ){
		try {
			// The upgrade listener body is empty, so a version change runs no migration code here.
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}
			});
			
			dbUtils.save(eve);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(0)
	public void insertDrugHistory(Context mContext,DrugHistory drugHistory ){
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}
			});
			dbUtils.save(drugHistory);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteDrugHistory(Context mContext){
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}
			});
			// Drops the whole DrugHistory table, removing all rows and the table itself rather
			// than deleting rows one by one.
			dbUtils.dropTable(DrugHistory.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void update(Context mContext,int index){
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}
			});
		// index must lie between 0 and the row count minus one. With three stored rows, index 3
		// throws an IndexOutOfBoundsException, which the DbException handler does not catch.
		List<CollectDrugModel> storedRows = dbUtils.findAll(Selector.from(CollectDrugModel.class));
		// 修改表
		CollectDrugModel storedRow =  storedRows.get(index);
		
			// The chosen row's drug_name is overwritten with a fixed string and written back with
			// update.
			storedRow.setDrug_name("药名");
			dbUtils.update(storedRow);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void delete(Context mContext){
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}
			});
			List<CollectDrugModel> storedRows = dbUtils.findAll(Selector.from(CollectDrugModel.class));
			// Only the first row in query order is deleted; an empty or null result leaves the
			// table unchanged.
			if(storedRows!=null&&!storedRows.isEmpty()&&storedRows.get(0)!=null){
				dbUtils.delete(storedRows.get(0));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void select(Context mContext,int pageSize,int pageIndex){
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}
			});
			List<DbModel> dbModels = dbUtils.findDbModelAll(Selector.from(ActionEvents.class).select("medicineName", "sendNews", "newsTitle", "organizers", "address", "phone", "holdtime"));
			for(int i=0;i<dbModels.size();i++){
				// Calling toString on a null column value throws a NullPointerException, which the
				// outer handler catches. Printing therefore stops at the first row with a null in
				// any of the seven columns.
				String medicineName = dbModels.get(i).getString("medicineName").toString();
				String sendNews = dbModels.get(i).getString("sendNews").toString();
				String newsTitle = dbModels.get(i).getString("newsTitle").toString();
				String organizers = dbModels.get(i).getString("organizers").toString();
				String address = dbModels.get(i).getString("address").toString();
				String phone = dbModels.get(i).getString("phone").toString();
				String holdtime = dbModels.get(i).getString("holdtime").toString();
				ActionEvents eve = new ActionEvents();
				eve.setMedicineName(medicineName);
				eve.setSendNews(sendNews);
				eve.setNewsTitle(newsTitle);
				eve.setOrganizers(organizers);
				eve.setAddress(address);
				eve.setPhone(phone);
				eve.setHoldtime(holdtime);
				// The rebuilt objects are only printed to standard output; nothing is returned or
				// stored.
				System.out.println(i+"  :  "+eve.getNewsTitle());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
}
