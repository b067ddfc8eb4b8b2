/*
 * Holds the last fetched member card and the login flag; load() gives null when no card is kept.
 */
package app.storage

import jp.co.talterix.catalog.model.api.CardNumberData

/**
 * The member card as last fetched, and whether the member is logged in.
 */
interface CardNumberStore {
    fun load(): CardNumberData?
    fun save(cardNumberData: CardNumberData)
    fun setLoggedIn(loggedIn: Boolean)
    fun isLoggedIn(): Boolean
    fun clear()
}
