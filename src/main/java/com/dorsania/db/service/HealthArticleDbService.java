/*
 * Serves HealthArticle rows to the rest of the app through one shared instance. It holds the
 * HealthArticleDao from the GreenDao session. Standard CRUD calls are passed to the DAO. Two extra
 * queries select articles by their two type names, one of them also matching an exact title.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.HealthArticle;
import com.dorsania.db.entity.HealthArticleDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

/** 
 * <b>类名: </b>HealthArticleDbService<br/>
 * <b>功能说明: 养生之道文章服务层 </b><br/>
 * 
 */
public class HealthArticleDbService implements IDbService<HealthArticle> {


	private DaoSession mDaoSession;
	private HealthArticleDao mHealthArticleDao;

	private static HealthArticleDbService instance;

	private HealthArticleDbService() {}

	/**
	 * Built lazily on the first call, which also fetches the DAO; the context argument is only
	 * used then.
	 */
	public static HealthArticleDbService getInstance(Context context) {
		if (instance == null) {
			instance = new HealthArticleDbService();
			instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
			instance.mHealthArticleDao = instance.mDaoSession.getHealthArticleDao();
		}
		return instance;
	}

	@Override
	public long count() {
		return mHealthArticleDao.count();
	}

	@Override
	public void delete(HealthArticle healthArticle) {
		mHealthArticleDao.delete(healthArticle);
	}

	@Override
	public void deleteAll() {
		mHealthArticleDao.deleteAll();
	}

	@Override
	public void deleteByKey(Long key) {
		mHealthArticleDao.deleteByKey(key);
	}

	@Override
	public void deleteInTx(HealthArticle... healthArticle) {
		// deleteInTx runs all the deletes inside one database transaction.
		mHealthArticleDao.deleteInTx(healthArticle);
	}

	@Override
	public boolean hasKey(HealthArticle healthArticle) {
		return mHealthArticleDao.hasKey(healthArticle);
	}

	@Override
	public long insert(HealthArticle healthArticle) {
		return mHealthArticleDao.insert(healthArticle);
	}

	@Override
	public void insertInTx(HealthArticle... healthArticles) {
		mHealthArticleDao.insertInTx(healthArticles);
	}

	@Override
	public long insertOrReplace(HealthArticle healthArticle) {
		return mHealthArticleDao.insertOrReplace(healthArticle);
	}

	@Override
	public HealthArticle load(Long key) {
		return mHealthArticleDao.load(key);
	}

	@Override
	public List<HealthArticle> loadAll() {
		return mHealthArticleDao.loadAll();
	}

	@Override
	public List<HealthArticle> query(int page, int pageSize) {
		// page counts from zero: page 1 with pageSize 15 skips 15 rows and returns up to the next
		// 15.
		return mHealthArticleDao.queryBuilder().offset(page * pageSize).limit(pageSize).build().list();
	}

	/** 根据参数查询 */
	public List<HealthArticle> queryByParams(String fTypeName, String sTypeName, String title) {
		// All three conditions are combined with AND and compared by exact equality.
		return mHealthArticleDao.queryBuilder().where(HealthArticleDao.Properties.FTypeName.eq(fTypeName),
				HealthArticleDao.Properties.STypeName.eq(sTypeName),HealthArticleDao.Properties.Title.eq(title)).build().list();
	}

	/**根据类别查询数据  */
	public List<HealthArticle> queryByTypeAndTitle(String fTypeName, String sTypeName) {
		// Filters on the two type names only; the title plays no part in this query, despite the
		// method name.
		return mHealthArticleDao.queryBuilder().where(HealthArticleDao.Properties.FTypeName.eq(fTypeName),
				HealthArticleDao.Properties.STypeName.eq(sTypeName)).build().list();
	}



	@Override
	public List<HealthArticle> queryRaw(String where, String... selectionArg) {
		return mHealthArticleDao.queryRaw(where, selectionArg);
	}

	@Override
	public void save(HealthArticle healthArticle) {
		mHealthArticleDao.save(healthArticle);
	}

	@Override
	public void saveInTx(HealthArticle... healthArticle) {
		// saveInTx inserts entities without a key and updates those with one, all in a single
		// transaction.
		mHealthArticleDao.saveInTx(healthArticle);
	}

	@Override
	public void update(HealthArticle healthArticle) {
		mHealthArticleDao.update(healthArticle);
	}

}
