/*
 * Gives the app one shared access point to Alarm rows. It holds the AlarmDao taken from the
 * DaoSession that GreenDao provides. Most methods pass straight through to the DAO. The extra
 * queries match on category names and alarm name, or on the remind flag.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.Alarm;
import com.dorsania.db.entity.AlarmDao;
import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.util.GreenDao;

import java.util.List;

/** 
 * <b>类名: </b>AlarmDbService<br/>
 * 闹钟服务层实现, 配合@link{GreenDao}使用
 */
public class AlarmDbService implements IDbService<Alarm> {

	private DaoSession mDaoSession;
	private AlarmDao mAlarmDao;

	private static AlarmDbService instance;

	private AlarmDbService() {}

	/**
	 * The instance and its DAO are created on the first call only; later calls return it and
	 * ignore the context passed in.
	 */
	public static AlarmDbService getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmDbService();
			instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
			instance.mAlarmDao = instance.mDaoSession.getAlarmDao();
		}
		return instance;
	}

	public long count() {
		return mAlarmDao.count();
	}

	public void delete(Alarm alarm) {
		mAlarmDao.delete(alarm);
	}

	public void deleteAll() {
		mAlarmDao.deleteAll();
	}

	public void deleteByKey(Long key) {
		mAlarmDao.deleteByKey(key);
	}

	public void deleteByParams(String fTypeName, String sTypeName, String name) {
		// Deletes every row whose two type names and name all match exactly.
		// executeDeleteWithoutDetachingEntities runs the SQL delete but leaves any cached entities
		// for those rows in the DAO's identity scope.
		mAlarmDao.queryBuilder().where(AlarmDao.Properties.FTypeName.eq(fTypeName),
				AlarmDao.Properties.STypeName.eq(sTypeName), AlarmDao.Properties.Name.eq(name))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void deleteInTx(Alarm... alarms) {
		mAlarmDao.deleteInTx(alarms);

	}

	public boolean hasKey(Alarm alarm) {
		return mAlarmDao.hasKey(alarm);
	}

	public long insert(Alarm alarm) {
		return mAlarmDao.insert(alarm);
	}

	public void insertInTx(Alarm... alarms) {
		mAlarmDao.insertInTx(alarms);
	}

	public long insertOrReplace(Alarm alarm) {
		return mAlarmDao.insertOrReplace(alarm);
	}

	public Alarm load(Long key) {
		return mAlarmDao.load(key);
	}

	public List<Alarm> loadAll() {
		return mAlarmDao.loadAll();
	}

	public List<Alarm> loadByParams(String fTypeName, String sTypeName, String name) {
		return mAlarmDao.queryBuilder().where(AlarmDao.Properties.FTypeName.eq(fTypeName),
				AlarmDao.Properties.STypeName.eq(sTypeName), AlarmDao.Properties.Name.eq(name)).build().list();
	}

	public List<Alarm> loadOpenAlarms() {
		// greenDAO binds true as 1, which matches how boolean columns are stored, so only alarms
		// whose IsRemind is set are returned.
		return mAlarmDao.queryBuilder().where(AlarmDao.Properties.IsRemind.eq(true)).build().list();
	}

	public List<Alarm> query(int page, int pageSize) {
		// page is zero-based: page 2 with pageSize 10 skips 20 rows and returns rows 21 to 30.
		return mAlarmDao.queryBuilder().offset(page * pageSize).limit(pageSize).build().list();
	}

	public List<Alarm> queryRaw(String where, String... selectionArg) {
		return mAlarmDao.queryRaw(where, selectionArg);
	}

	public void save(Alarm alarm) {
		mAlarmDao.save(alarm);
	}

	public void saveInTx(Alarm... alarms) {
		mAlarmDao.saveInTx(alarms);
	}

	public void update(Alarm alarm) {
		mAlarmDao.update(alarm);
	}

}
