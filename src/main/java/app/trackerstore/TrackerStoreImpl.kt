package app.trackerstore

import android.content.Context
import app.member.MemberStateUsecase
import app.userdata.UserDataStore

/**
 * TrackerStore over the user's stored data and member state; nothing reads through it yet.
 */
class TrackerStoreImpl(
    val context: Context,
    val userDataStore: UserDataStore,
    val memberStateUsecase: MemberStateUsecase,
    val cache: TrackerCache
) : TrackerStore
