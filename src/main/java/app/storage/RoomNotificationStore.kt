/*
 * Stores push notifications in a Room database that is built lazily on first access.
 */
package app.storage

import android.content.Context
import androidx.room.Room
import jp.co.talterix.catalog.db.AppRoomDatabase
import jp.co.talterix.catalog.model.data.NotificationData

/**
 * NotificationStore on the app's Room database; the database opens on first use and closes in
 * finalize().
 */
class RoomNotificationStore(private val context: Context) : NotificationStore {

    private var database: AppRoomDatabase? = null

    /**
     * Because finalize() clears the field, the next call after it builds a fresh database instead
     * of using the closed one.
     */
    private fun dao() = (database ?: Room.databaseBuilder(context, AppRoomDatabase::class.java, "ecbapp-db").build()
        .also { database = it }).notificationDao()

    override fun fetchAll(): List<NotificationData> = dao().fetchAll()

    override fun insert(notificationData: NotificationData) = dao().insert(notificationData)

    override fun finalize() {
        database?.close()
        database = null
    }
}
