/*
 * Holds the goods entries as a read-only list of strings.
 */
package jp.co.talterix.catalog.model.api

data class Bookmarks(var goods: List<String>)
