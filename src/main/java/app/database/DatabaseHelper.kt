package app.database

/**
 * The app's local database, as the data-source module binds it.
 */
interface DatabaseHelper
