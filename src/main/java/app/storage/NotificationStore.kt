/*
 * Reads and adds received push notifications, with finalize() marking the end of one use.
 */
package app.storage

import jp.co.talterix.catalog.model.data.NotificationData

/**
 * The received push notifications. finalize() releases the store after a use.
 */
interface NotificationStore {
    fun fetchAll(): List<NotificationData>
    fun insert(notificationData: NotificationData)
    fun finalize()
}
