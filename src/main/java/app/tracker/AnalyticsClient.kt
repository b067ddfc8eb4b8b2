/*
 * Passes screen states and actions, with their data maps, straight to TrackingHelper and returns
 * its result.
 */
package app.tracker

import app.tracking.TrackingHelper

/**
 * Sends screens and events to the analytics service (Adobe, through TrackingHelper).
 */
class AnalyticsClient {
    fun sendState(name: String, data: HashMap<String, String>): Boolean = TrackingHelper.trackState(name, data)

    fun sendAction(name: String, data: HashMap<String, String>): Boolean = TrackingHelper.trackAction(name, data)
}
