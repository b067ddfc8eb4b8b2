/*
 * Both the Bookmarks payload and its MetaData are nullable, so callers must null-check them.
 */
package jp.co.talterix.catalog.model.api

data class AddBookmarksResult(var data: Bookmarks?, var meta : MetaData?)
