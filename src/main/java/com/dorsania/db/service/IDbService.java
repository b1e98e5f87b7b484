/*
 * Declares the operations each table service exposes: counting, key-based and entity-based deletes
 * and loads, single and batched inserts, saves and updates, paging, and raw where-clause queries.
 */
package com.dorsania.db.service;

import java.util.List;

public interface IDbService<T> {

    long count();

    void delete(T type);

    void deleteAll();

    void deleteByKey(Long id);

    void deleteInTx(T... types);

    boolean hasKey(T type);

    long insert(T type);

    void insertInTx(T... types);

    long insertOrReplace(T type);

    T load(Long id);

    List<T> loadAll();

    List<T> query(int offset, int limit);

    List<T> queryRaw(String where, String... params);

    void save(T type);

    void saveInTx(T... types);

    void update(T type);

}
