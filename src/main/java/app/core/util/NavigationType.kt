/*
 * Lists navigation sections, each carrying the lowercase key under which its configuration is
 * looked up.
 */
package app.core.util

enum class NavigationType(private val typeName: String) {
    SHOP("shop"),
    BOOKMAKR("bookmarks"),
    GOODS("goods"),
    HISTORY("history"),
    HOME("home");

    fun getTypeName(): String {
        return typeName
    }
}
