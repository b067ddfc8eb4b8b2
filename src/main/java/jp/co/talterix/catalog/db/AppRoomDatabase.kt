package jp.co.talterix.catalog.db

import androidx.room.RoomDatabase
import jp.co.talterix.catalog.dao.NotificationDao

/**
 * Abstract because Room generates the concrete database class; it cannot be instantiated directly.
 */
abstract class AppRoomDatabase : RoomDatabase() {
    /**
     * Room implements this accessor; callers get the notification DAO from it.
     */
    abstract fun notificationDao(): NotificationDao
}
