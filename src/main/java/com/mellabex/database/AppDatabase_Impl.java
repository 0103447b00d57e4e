/*
 * Defines the concrete Room database for five tables: ChannelInfo, ChannelList, UserData, Tags and
 * ChannelFilter. createOpenHelper wires a RoomOpenHelper delegate that creates or drops those
 * tables, checks the on-disk schema against expected column and index descriptions, and runs any
 * registered callbacks; the configured open helper factory then builds the SQLite helper around
 * that delegate. The invalidation tracker watches the same five tables, clearAllTables empties
 * them in one transaction, and channelInfoDao hands out one lazily built DAO shared across
 * threads.
 */
package com.mellabex.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mellabex.database.dao.ChannelInfoDao;
import com.mellabex.database.dao.ChannelInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, null until the first channelInfoDao call; volatile so a thread that reads it as
  // non-null without taking the lock also sees the fully constructed object.
  private volatile ChannelInfoDao _channelInfoDao;

  // RoomDatabase calls this while initialising; the returned helper opens the database named in
  // the configuration and routes create, upgrade and open events through the RoomOpenHelper built
  // below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The two strings after the delegate are the identity
    // hash and legacy hash that RoomOpenHelper compares with the room_master_table row on open, so
    // the first must stay equal to the value written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a brand-new database; each statement here must agree with the expectations in
      // validateMigration, or a later validation will throw.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only two NOT NULL integer columns, keyed by channelId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelInfo` (`channelId` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        // Every NOT NULL here matches a true flag in validateMigration, and every column without
        // it matches a false flag; changing one side alone makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelList` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `status` INTEGER NOT NULL, `botChannelName` TEXT, `messageId` TEXT NOT NULL, `message` TEXT, `createdAt` TEXT, `userId` INTEGER, `label` TEXT, `agentId` INTEGER, `agentName` TEXT, `imageUrl` TEXT, `thumbnailUrl` TEXT, `unreadCount` INTEGER, `last_sent_by_id` INTEGER, `last_sent_by_full_name` TEXT, `default_message` TEXT, `last_message_status` INTEGER, `last_sent_by_user_type` INTEGER, `lastUpdatedAt` TEXT, `disableReply` INTEGER, `messageState` INTEGER, `message_type` INTEGER NOT NULL, `callType` TEXT, `chatType` INTEGER NOT NULL, `inRideTime` INTEGER NOT NULL, `inRideText` TEXT, `date_time` TEXT NOT NULL, `modification_date` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        // Unlike the table statements this has no IF NOT EXISTS, so it succeeds only where the
        // index is absent, as on a newly created database.
        _db.execSQL("CREATE UNIQUE INDEX `index_ChannelList_channelId` ON `ChannelList` (`channelId`)");
        // The primary key is userId; five further columns (en_user_id, business_id, billing_plan
        // and the two call flags) are NOT NULL, the rest accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserData` (`userId` INTEGER NOT NULL, `access_token` TEXT, `app_secret_key` TEXT, `business_name` TEXT, `en_user_id` TEXT NOT NULL, `business_id` INTEGER NOT NULL, `user_name` TEXT, `full_name` TEXT, `email` TEXT, `phone_number` TEXT, `user_channel` TEXT, `user_image` TEXT, `agent_type` INTEGER, `online_status` TEXT, `business_property` TEXT, `billing_plan` INTEGER NOT NULL, `is_boarding_complete` INTEGER, `is_boarding_skip` INTEGER, `agent_onboarding_completed` INTEGER, `business_unique_name` TEXT, `line_before_feedback` TEXT, `line_after_feedback_1` TEXT, `line_after_feedback_2` TEXT, `business_email` TEXT, `is_video_call_enabled` INTEGER NOT NULL, `is_audio_call_enabled` INTEGER NOT NULL, `max_file_size` INTEGER NOT NULL, `unsupported_message` TEXT, `version` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tags` (`tag_id` INTEGER NOT NULL, `tagName` TEXT, `tagColor` TEXT, `status` INTEGER NOT NULL, `tagType` INTEGER, PRIMARY KEY(`tag_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelFilter` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Bookkeeping table read by RoomOpenHelper to decide whether the stored schema matches
        // this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so repeated runs overwrite
        // rather than duplicate it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c49ff78cca8f401f7fde232d87d168cb\")");
      }

      // Drops only the five entity tables; dropping ChannelList also removes its index, and
      // room_master_table is left for createAllTables to overwrite.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ChannelInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ChannelList`");
        _db.execSQL("DROP TABLE IF EXISTS `UserData`");
        _db.execSQL("DROP TABLE IF EXISTS `Tags`");
        _db.execSQL("DROP TABLE IF EXISTS `ChannelFilter`");
      }

      // RoomOpenHelper calls this after createAllTables, so user onCreate callbacks see the
      // finished tables; mCallbacks is null when none were registered, hence the check.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored on the RoomDatabase first so queries issued from the callbacks below run against
        // this connection.
        mDatabase = _db;
        // Sets up change tracking on this connection before user onOpen callbacks run, so writes
        // they make are already seen by observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds an expected TableInfo per table and compares it with what TableInfo.read finds on
      // disk, throwing IllegalStateException with both descriptions on the first mismatch. Each
      // Column takes name, type affinity, not-null flag and primary key position: channelId
      // ("INTEGER", true, 1) is NOT NULL and the first key column, while updatedAt ("INTEGER",
      // true, 0) is NOT NULL but outside the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsChannelInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsChannelInfo.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1));
        _columnsChannelInfo.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        // Empty sets mean the table must have no foreign keys and no indices; an extra index on
        // disk makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelInfo = new TableInfo("ChannelInfo", _columnsChannelInfo, _foreignKeysChannelInfo, _indicesChannelInfo);
        // Reads the live table's columns, foreign keys and indices from the database for
        // comparison.
        final TableInfo _existingChannelInfo = TableInfo.read(_db, "ChannelInfo");
        // equals covers the table name, every column's type, nullability and key position, the
        // foreign keys, and the indices.
        if (!_infoChannelInfo.equals(_existingChannelInfo)) {
          throw new IllegalStateException("Migration didn't properly handle ChannelInfo(com.mellabex.database.entity.ChannelInfo).\n"
                  + " Expected:\n" + _infoChannelInfo + "\n"
                  + " Found:\n" + _existingChannelInfo);
        }
        // Initial capacity 29 equals the number of columns put below, matching the 29 columns in
        // the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsChannelList = new HashMap<String, TableInfo.Column>(29);
        _columnsChannelList.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1));
        _columnsChannelList.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0));
        _columnsChannelList.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        // false marks a nullable column; botChannelName has no NOT NULL in the CREATE statement,
        // so the two agree.
        _columnsChannelList.put("botChannelName", new TableInfo.Column("botChannelName", "TEXT", false, 0));
        _columnsChannelList.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0));
        _columnsChannelList.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsChannelList.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsChannelList.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsChannelList.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsChannelList.put("agentId", new TableInfo.Column("agentId", "INTEGER", false, 0));
        _columnsChannelList.put("agentName", new TableInfo.Column("agentName", "TEXT", false, 0));
        _columnsChannelList.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsChannelList.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0));
        _columnsChannelList.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", false, 0));
        _columnsChannelList.put("last_sent_by_id", new TableInfo.Column("last_sent_by_id", "INTEGER", false, 0));
        _columnsChannelList.put("last_sent_by_full_name", new TableInfo.Column("last_sent_by_full_name", "TEXT", false, 0));
        _columnsChannelList.put("default_message", new TableInfo.Column("default_message", "TEXT", false, 0));
        _columnsChannelList.put("last_message_status", new TableInfo.Column("last_message_status", "INTEGER", false, 0));
        _columnsChannelList.put("last_sent_by_user_type", new TableInfo.Column("last_sent_by_user_type", "INTEGER", false, 0));
        _columnsChannelList.put("lastUpdatedAt", new TableInfo.Column("lastUpdatedAt", "TEXT", false, 0));
        _columnsChannelList.put("disableReply", new TableInfo.Column("disableReply", "INTEGER", false, 0));
        _columnsChannelList.put("messageState", new TableInfo.Column("messageState", "INTEGER", false, 0));
        // message_type, chatType, inRideTime, date_time and modification_date are the NOT NULL
        // columns beyond the first three and messageId.
        _columnsChannelList.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0));
        _columnsChannelList.put("callType", new TableInfo.Column("callType", "TEXT", false, 0));
        _columnsChannelList.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsChannelList.put("inRideTime", new TableInfo.Column("inRideTime", "INTEGER", true, 0));
        _columnsChannelList.put("inRideText", new TableInfo.Column("inRideText", "TEXT", false, 0));
        _columnsChannelList.put("date_time", new TableInfo.Column("date_time", "TEXT", true, 0));
        _columnsChannelList.put("modification_date", new TableInfo.Column("modification_date", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelList = new HashSet<TableInfo.ForeignKey>(0);
        // One expected index, matching the CREATE UNIQUE INDEX statement by name, uniqueness and
        // column list; renaming it on either side breaks validation.
        final HashSet<TableInfo.Index> _indicesChannelList = new HashSet<TableInfo.Index>(1);
        _indicesChannelList.add(new TableInfo.Index("index_ChannelList_channelId", true, Arrays.asList("channelId")));
        final TableInfo _infoChannelList = new TableInfo("ChannelList", _columnsChannelList, _foreignKeysChannelList, _indicesChannelList);
        final TableInfo _existingChannelList = TableInfo.read(_db, "ChannelList");
        if (!_infoChannelList.equals(_existingChannelList)) {
          throw new IllegalStateException("Migration didn't properly handle ChannelList(com.mellabex.database.entity.ChannelList).\n"
                  + " Expected:\n" + _infoChannelList + "\n"
                  + " Found:\n" + _existingChannelList);
        }
        // Also 29 columns, keyed by userId at position 1.
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(29);
        _columnsUserData.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsUserData.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0));
        _columnsUserData.put("app_secret_key", new TableInfo.Column("app_secret_key", "TEXT", false, 0));
        _columnsUserData.put("business_name", new TableInfo.Column("business_name", "TEXT", false, 0));
        // en_user_id is TEXT NOT NULL, so true here mirrors its declaration.
        _columnsUserData.put("en_user_id", new TableInfo.Column("en_user_id", "TEXT", true, 0));
        _columnsUserData.put("business_id", new TableInfo.Column("business_id", "INTEGER", true, 0));
        _columnsUserData.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsUserData.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0));
        _columnsUserData.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserData.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0));
        _columnsUserData.put("user_channel", new TableInfo.Column("user_channel", "TEXT", false, 0));
        _columnsUserData.put("user_image", new TableInfo.Column("user_image", "TEXT", false, 0));
        _columnsUserData.put("agent_type", new TableInfo.Column("agent_type", "INTEGER", false, 0));
        _columnsUserData.put("online_status", new TableInfo.Column("online_status", "TEXT", false, 0));
        _columnsUserData.put("business_property", new TableInfo.Column("business_property", "TEXT", false, 0));
        _columnsUserData.put("billing_plan", new TableInfo.Column("billing_plan", "INTEGER", true, 0));
        _columnsUserData.put("is_boarding_complete", new TableInfo.Column("is_boarding_complete", "INTEGER", false, 0));
        _columnsUserData.put("is_boarding_skip", new TableInfo.Column("is_boarding_skip", "INTEGER", false, 0));
        _columnsUserData.put("agent_onboarding_completed", new TableInfo.Column("agent_onboarding_completed", "INTEGER", false, 0));
        _columnsUserData.put("business_unique_name", new TableInfo.Column("business_unique_name", "TEXT", false, 0));
        _columnsUserData.put("line_before_feedback", new TableInfo.Column("line_before_feedback", "TEXT", false, 0));
        _columnsUserData.put("line_after_feedback_1", new TableInfo.Column("line_after_feedback_1", "TEXT", false, 0));
        _columnsUserData.put("line_after_feedback_2", new TableInfo.Column("line_after_feedback_2", "TEXT", false, 0));
        _columnsUserData.put("business_email", new TableInfo.Column("business_email", "TEXT", false, 0));
        // These three trailing integers are the only NOT NULL columns after billing_plan.
        _columnsUserData.put("is_video_call_enabled", new TableInfo.Column("is_video_call_enabled", "INTEGER", true, 0));
        _columnsUserData.put("is_audio_call_enabled", new TableInfo.Column("is_audio_call_enabled", "INTEGER", true, 0));
        _columnsUserData.put("max_file_size", new TableInfo.Column("max_file_size", "INTEGER", true, 0));
        _columnsUserData.put("unsupported_message", new TableInfo.Column("unsupported_message", "TEXT", false, 0));
        _columnsUserData.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("UserData", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "UserData");
        if (!_infoUserData.equals(_existingUserData)) {
          throw new IllegalStateException("Migration didn't properly handle UserData(com.mellabex.database.entity.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        // Five columns: tag_id is the key, and status is the only other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(5);
        _columnsTags.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 1));
        _columnsTags.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0));
        _columnsTags.put("tagColor", new TableInfo.Column("tagColor", "TEXT", false, 0));
        _columnsTags.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTags.put("tagType", new TableInfo.Column("tagType", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("Tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "Tags");
        if (!_infoTags.equals(_existingTags)) {
          throw new IllegalStateException("Migration didn't properly handle Tags(com.mellabex.database.entity.Tags).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        // Smallest table: an integer key id and a nullable name.
        final HashMap<String, TableInfo.Column> _columnsChannelFilter = new HashMap<String, TableInfo.Column>(2);
        _columnsChannelFilter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChannelFilter.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelFilter = new TableInfo("ChannelFilter", _columnsChannelFilter, _foreignKeysChannelFilter, _indicesChannelFilter);
        final TableInfo _existingChannelFilter = TableInfo.read(_db, "ChannelFilter");
        if (!_infoChannelFilter.equals(_existingChannelFilter)) {
          throw new IllegalStateException("Migration didn't properly handle ChannelFilter(com.mellabex.database.entity.ChannelFilter).\n"
                  + " Expected:\n" + _infoChannelFilter + "\n"
                  + " Found:\n" + _existingChannelFilter);
        }
      }
    }, "c49ff78cca8f401f7fde232d87d168cb", "d12e042b35ea57f1d2068e374ffd083d");
    // Carries the context, file name and the RoomOpenHelper callback into the SQLite layer.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the configuration, so whichever open helper implementation was set on
    // the builder ends up wrapping the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker observes exactly these five names; a table added to createAllTables but missing
  // here would not notify observers of its changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ChannelInfo","ChannelList","UserData","Tags","ChannelFilter");
  }

  // Deletes all rows while keeping tables, index and room_master_table intact.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction means the five deletes either all commit or, if any throws, all roll back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChannelInfo`");
      _db.execSQL("DELETE FROM `ChannelList`");
      _db.execSQL("DELETE FROM `UserData`");
      _db.execSQL("DELETE FROM `Tags`");
      _db.execSQL("DELETE FROM `ChannelFilter`");
      super.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is closed even when a DELETE throws; without
      // setTransactionSuccessful having run, this rolls back.
      super.endTransaction();
      // A full checkpoint copies write-ahead log content into the main file; the cursor is closed
      // at once since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer transaction around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves the common case, and the second null check
  // inside the lock stops two threads that both saw null from building two DAOs.
  @Override
  public ChannelInfoDao channelInfoDao() {
    if (_channelInfoDao != null) {
      return _channelInfoDao;
    } else {
      synchronized(this) {
        if(_channelInfoDao == null) {
          // The DAO receives this database and issues its queries through it.
          _channelInfoDao = new ChannelInfoDao_Impl(this);
        }
        return _channelInfoDao;
      }
    }
  }
}
