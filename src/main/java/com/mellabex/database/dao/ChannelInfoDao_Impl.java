/*
 * Stores and reads ChannelInfo rows in a Room database, each row a channel id paired with an
 * updatedAt long. The constructor builds four reusable write statements once. Each write method
 * runs inside a transaction that commits only after setTransactionSuccessful and otherwise rolls
 * back in endTransaction. The three getChannelInfo overloads each run a one-off query and copy
 * cursor rows into new ChannelInfo objects. They close the cursor and release the query in
 * finally, so a failure while mapping still frees both.
 */
package com.mellabex.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellabex.database.entity.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public final class ChannelInfoDao_Impl implements ChannelInfoDao {
  /**
   * Every write and query below runs against this database, and each write method opens its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChannelInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannelInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChannelInfo;

  public ChannelInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by updateChannel. With OR REPLACE, if the new row conflicts on a unique or primary key
    // constraint, SQLite deletes the old row and inserts this one instead of failing.
    this.__insertionAdapterOfChannelInfo = new EntityInsertionAdapter<ChannelInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ChannelInfo`(`channelId`,`updatedAt`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelInfo value) {
        // Placeholders are 1-based and follow the column list, so channelId binds to 1 and
        // updatedAt to 2.
        stmt.bindLong(1, value.getChannelId());
        stmt.bindLong(2, value.getUpdatedAt());
      }
    };
    // Used by deleteChannels. Only each entity's channelId is bound, so its updatedAt has no
    // effect on which row is removed.
    this.__deletionAdapterOfChannelInfo = new EntityDeletionOrUpdateAdapter<ChannelInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChannelInfo` WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelInfo value) {
        stmt.bindLong(1, value.getChannelId());
      }
    };
    // SharedSQLiteStatement compiles its SQL once and hands the same statement out through
    // acquire, so every acquire needs a matching release.
    this.__preparedStmtOfDeleteChannelInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Delete from ChannelInfo where channelId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChannelInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new updatedAt and the second is the channelId;
        // updateChannelInfo binds them in that order.
        String _query = "Update ChannelInfo SET updatedAt =? where channelId =?";
        return _query;
      }
    };
  }

  @Override
  public void updateChannel(ChannelInfo channelInfo) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelInfo.insert(channelInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChannels(ChannelInfo... channelInfo) {
    __db.beginTransaction();
    try {
      // Deletes each entity in turn within one transaction, so a failure part way through undoes
      // the earlier deletes. An empty array deletes nothing.
      __deletionAdapterOfChannelInfo.handleMultiple(channelInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChannelInfo(int channelId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelInfo.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, channelId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends so the next caller can acquire and
      // rebind it.
      __preparedStmtOfDeleteChannelInfo.release(_stmt);
    }
  }

  @Override
  public void updateChannelInfo(long time, int channelId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelInfo.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, channelId);
      // Changes only an existing row. If no row has this channelId, nothing is written, whereas
      // updateChannel inserts.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChannelInfo.release(_stmt);
    }
  }

  @Override
  public List<ChannelInfo> getChannelInfo() {
    // Rows come back oldest updatedAt first; for example, stored values 300, 100 and 200 are
    // returned as 100, 200, 300.
    final String _sql = "Select * from ChannelInfo Order by updatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Sized from the row count so the list never has to grow. An empty table gives an empty
      // list, not null.
      final List<ChannelInfo> _result = new ArrayList<ChannelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChannelInfo _item;
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new ChannelInfo(_tmpChannelId,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChannelInfo> getChannelInfo(long timeInMil) {
    // The comparison is strict: with timeInMil 1000, a row at 999 is returned and a row at 1000 is
    // not. SQLite matches table names without regard to case, so channelinfo names the same table.
    final String _sql = "Select * from channelinfo where updatedAt < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeInMil);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<ChannelInfo> _result = new ArrayList<ChannelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChannelInfo _item;
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new ChannelInfo(_tmpChannelId,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChannelInfo getChannelInfo(int channelId) {
    final String _sql = "Select * from ChannelInfo where channelId = ? Order by updatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final ChannelInfo _result;
      // Only the first row is read. If several rows share the channelId, the ORDER BY makes it the
      // one with the smallest updatedAt, and no match gives null.
      if(_cursor.moveToFirst()) {
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new ChannelInfo(_tmpChannelId,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
