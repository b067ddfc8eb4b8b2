/*
 * Keeps the unread notification count in UserDataStore and mirrors it on count. It also relays
 * stored notifications through notifications.
 */
package app.catalog

import app.storage.NotificationStore
import app.userdata.UserDataStore
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.co.talterix.catalog.model.data.NotificationData
import kotlin.concurrent.thread

class NotificationModel(
    private val messageDataSource: NotificationStore,
    private val userDataService: UserDataStore,
) {
    private val mNotifications: BehaviorSubject<List<NotificationData>> = BehaviorSubject.create()
    private val mCount: BehaviorSubject<Int> = BehaviorSubject.create()
    val notifications: Observable<List<NotificationData>>
        get() = mNotifications
    val count: Observable<Int>
        get() = mCount

    /**
     * The value is read back from the store after writing, so subscribers see what was saved.
     */
    fun resetCount() {
        userDataService.notificationCount = 0
        mCount.onNext(userDataService.notificationCount)
    }

    fun incrementCount() {
        val newCount = userDataService.notificationCount + 1
        userDataService.notificationCount = newCount
        mCount.onNext(newCount)
    }

    /**
     * Fetches every stored notification on a new thread and emits the list from that thread, then
     * calls finalize on the store.
     */
    fun clearNotifications() {
        thread {
            mNotifications.onNext(messageDataSource.fetchAll())
            messageDataSource.finalize()
        }
    }

    /**
     * Runs on the caller's thread; the callback fires only after the insert and finalize return.
     */
    fun insertNotification(notificationData: NotificationData, onInsertFinished:()->Unit){
        messageDataSource.insert(notificationData)
        messageDataSource.finalize()
        onInsertFinished.invoke()
    }
}
