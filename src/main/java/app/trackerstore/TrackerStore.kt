package app.trackerstore

/**
 * What the tracker keeps about the user between launches, as the tracker module binds it.
 */
interface TrackerStore
