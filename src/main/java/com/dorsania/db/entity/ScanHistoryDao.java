/*
 * Maps ScanHistory objects to rows of the SCAN_HISTORY table through greenDAO, with an id, a
 * product id, a count and a date. On writes, bindValues copies entity fields into statement slots
 * 1 to 4. On reads, readEntity pulls the same fields back from cursor columns offset+0 to
 * offset+3. That shared ordering is the contract, so a column added to createTable needs a
 * matching Property, bind slot and cursor index. After an insert, updateKeyAfterInsert writes the
 * new row id back into the entity, so later update or delete calls can find the row.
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
 * <b>类名: </b>ScanHistoryDao<br/>
 * <b>功能说明: 扫描的历史记录 </b><br/>
 * 
 */
public class ScanHistoryDao extends AbstractDao<ScanHistory, Long> {

	public static final String TABLENAME = "SCAN_HISTORY";

	/**
	 * Each Property ordinal equals the entity's cursor column offset in readEntity, and its bind
	 * index in bindValues is that ordinal plus one.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property ProductId = new Property(1, String.class,
				"productId", false, "PRODUCT_ID");
		public final static Property Count = new Property(2, Integer.class,
				"Count", false, "COUNT");
		public final static Property Date = new Property(3, java.util.Date.class,
				"date", false, "DATE");
	};

	public ScanHistoryDao(DaoConfig config) {
		super(config);
	}

	public ScanHistoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** 创建相关的表 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Because PRODUCT_ID is UNIQUE, a plain insert of a second row with an existing product id
		// breaks the constraint, while insertOrReplace swaps out the old row. SQLite still accepts
		// several rows whose PRODUCT_ID is NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"SCAN_HISTORY\" ("
				+ "\"_id\" INTEGER PRIMARY KEY ," + "\"PRODUCT_ID\" TEXT UNIQUE ,"
				+ "\"COUNT\" INTEGER," + "\"DATE\" INTEGER);");
	}

	/** 删除相关的表 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"SCAN_HISTORY\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(ScanHistory entity, long rowId) {
		// _id is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and the returned rowId is
		// the entity's key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, ScanHistory entity) {
		// A compiled statement may be reused, and null fields below are simply left unbound.
		// Without this clear, an entity with a null date would inherit the previous entity's date
		// instead of writing NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String productId = entity.getProductId();
		if (productId != null) {
			stmt.bindString(2, productId);
		}

		Integer Count = entity.getCount();
		if (Count != null) {
			// The Integer is unboxed and widened to a long; SQLite stores it as an INTEGER.
			stmt.bindLong(3, Count);
		}

		java.util.Date date = entity.getDate();
		if (date != null) {
			// The date is stored as milliseconds since the epoch, and readEntity rebuilds it with
			// new Date(long).
			stmt.bindLong(4, date.getTime());
		}
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, ScanHistory entity) {
		// Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction, so
		// both overloads must change together.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String productId = entity.getProductId();
		if (productId != null) {
			stmt.bindString(2, productId);
		}

		Integer Count = entity.getCount();
		if (Count != null) {
			stmt.bindLong(3, Count);
		}

		java.util.Date date = entity.getDate();
		if (date != null) {
			stmt.bindLong(4, date.getTime());
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset lets this read from a cursor whose entity columns begin later, for example in a
		// joined query.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ScanHistory readEntity(Cursor cursor, int offset) {
		// Each isNull check turns SQL NULL into a Java null rather than a primitive default such
		// as 0.
		ScanHistory entity = new ScanHistory( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productId
				cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)), // Count
				cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // date
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ScanHistory entity, int offset) {
		// Refills an existing entity in place, in the same column order as the constructor form
		// above.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setCount(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
		entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(
				cursor.getLong(offset + 3)));
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ScanHistory entity) {
		// getKey accepts a null entity, but hasKey below reads the id directly and expects a
		// non-null entity.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(ScanHistory entity) {
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true tells greenDAO that entities of this type can be updated.
		return true;
	}

}
