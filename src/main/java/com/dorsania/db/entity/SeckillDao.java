/*
 * Maps Seckill objects to the SECKILL table with five columns: id, product id, product name, a
 * remind flag and a description. bindValues writes fields into statement slots 1 to 5, and
 * readEntity reads them back from cursor columns offset+0 to offset+4. The two must stay in the
 * same order as the Properties ordinals. The boolean remind flag is stored as an INTEGER 0 or 1.
 * New row ids are copied back into the entity after insert.
 */
package com.dorsania.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * <b>类名: </b>SeckillDao<br/>
 * <b>功能说明: 秒杀实体类  </b><br/>
 * 
 */
public class SeckillDao extends AbstractDao<Seckill, Long> {

	public static final String TABLENAME = "SECKILL";

	/**
	 * Ordinals 0 to 4 are the cursor offsets used by readEntity; bind indices are those ordinals
	 * plus one.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property ProductId = new Property(1, String.class,
				"productId", false, "PRODUCT_ID");
		public final static Property ProductName = new Property(2,
				String.class, "productName", false, "PRODUCT_NAME");
		public final static Property IsRemind = new Property(3, Boolean.class,
				"isRemind", false, "IS_REMIND");
		public final static Property Desctiption = new Property(4,
				String.class, "desctiption", false, "DESCTIPTION");
	};

	public SeckillDao(DaoConfig config) {
		super(config);
	}

	public SeckillDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** 创建相关的表 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Unlike SCAN_HISTORY, PRODUCT_ID has no UNIQUE constraint here, so several rows may share
		// one product id. SQLite has no boolean type, so IS_REMIND is declared INTEGER.
		db.execSQL("CREATE TABLE " + constraint + "\"SECKILL\" ("
				+ "\"_id\" INTEGER PRIMARY KEY ," + "\"PRODUCT_ID\" TEXT,"
				+ "\"PRODUCT_NAME\" TEXT," + "\"IS_REMIND\" INTEGER,"
				+ "\"DESCTIPTION\" TEXT);");
	}

	/** 删除相关的表 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"SECKILL\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(Seckill entity, long rowId) {
		// _id is an INTEGER PRIMARY KEY and aliases the rowid, so rowId becomes the entity's key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, Seckill entity) {
		// Clearing is required because null fields are skipped. Otherwise a reused statement would
		// keep the previous entity's value in that slot instead of NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String productId = entity.getProductId();
		if (productId != null) {
			stmt.bindString(2, productId);
		}

		String productName = entity.getProductName();
		if (productName != null) {
			stmt.bindString(3, productName);
		}

		Boolean isRemind = entity.getIsRemind();
		if (isRemind != null) {
			// true is written as 1 and false as 0; null leaves the slot unbound, which stores
			// NULL.
			stmt.bindLong(4, isRemind ? 1L : 0L);
		}

		String desctiption = entity.getDesctiption();
		if (desctiption != null) {
			stmt.bindString(5, desctiption);
		}
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, Seckill entity) {
		// Mirrors the SQLiteStatement overload for greenDAO's Database abstraction; the two must
		// be kept identical.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String productId = entity.getProductId();
		if (productId != null) {
			stmt.bindString(2, productId);
		}

		String productName = entity.getProductName();
		if (productName != null) {
			stmt.bindString(3, productName);
		}

		Boolean isRemind = entity.getIsRemind();
		if (isRemind != null) {
			stmt.bindLong(4, isRemind ? 1L : 0L);
		}

		String desctiption = entity.getDesctiption();
		if (desctiption != null) {
			stmt.bindString(5, desctiption);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column offset+0; offset supports cursors where this entity's columns do not
		// start at zero.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Seckill readEntity(Cursor cursor, int offset) {
		// The flag is read with getShort(...) != 0, so any non-zero stored value becomes true. For
		// example, 1 or 5 gives true, 0 gives false, and NULL stays null.
		Seckill entity = new Seckill( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productName
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isRemind
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // desctiption
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Seckill entity, int offset) {
		// Overwrites every field of an existing entity from the cursor, using the same offsets and
		// null handling as the constructor form.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setProductName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setIsRemind(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
		entity.setDesctiption(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Seckill entity) {
		// Returns null for a null entity instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(Seckill entity) {
		// Expects a non-null entity, since it calls getId directly.
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// true lets greenDAO update entities of this type.
		return true;
	}

}
