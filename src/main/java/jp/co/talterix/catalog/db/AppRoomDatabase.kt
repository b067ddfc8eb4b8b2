/*
 * Room database with a single table, NotificationData, at schema version 1, whose rows are reached
 * through notificationDao.
 */
package jp.co.talterix.catalog.db

import androidx.room.Database
import androidx.room.RoomDatabase
import jp.co.talterix.catalog.dao.NotificationDao
import jp.co.talterix.catalog.model.data.NotificationData

@Database(entities = [NotificationData::class], version = 1, exportSchema = false)
abstract class AppRoomDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
}
