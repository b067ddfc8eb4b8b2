package app.trackerstore

/**
 * In-memory cache beside the tracker store.
 */
class TrackerCache
