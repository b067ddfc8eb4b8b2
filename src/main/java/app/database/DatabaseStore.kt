package app.database

import android.content.Context

/**
 * DatabaseHelper over the app's Room database file; nothing reads through it yet.
 */
class DatabaseStore(val context: Context) : DatabaseHelper
