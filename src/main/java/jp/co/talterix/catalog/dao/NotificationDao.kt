/*
 * Room reads and writes of stored NotificationData rows.
 */
package jp.co.talterix.catalog.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import jp.co.talterix.catalog.model.data.NotificationData

@Dao
interface NotificationDao {
    /** Newest first. */
    @Query("SELECT * FROM NotificationData ORDER BY createDate DESC")
    fun fetchAll(): List<NotificationData>

    /**
     * Room's default conflict strategy aborts, so inserting a row with an existing key throws.
     */
    @Insert
    fun insert(notificationData: NotificationData)
}
