/*
 * Persists the member card as Moshi JSON, together with the login flag, in one private preferences
 * file.
 */
package app.storage

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.talterix.catalog.model.api.CardNumberData

/**
 * CardNumberStore in shared preferences; the card is kept as JSON.
 */
class SharedPrefsCardNumberStore(context: Context) : CardNumberStore {

    private val preferences = context.getSharedPreferences("CardNumberStore", Context.MODE_PRIVATE)

    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(CardNumberData::class.java)

    /**
     * Null when no card has been saved, or when one has been cleared.
     */
    override fun load(): CardNumberData? =
        preferences.getString(CARD, null)?.let { adapter.fromJson(it) }

    override fun save(cardNumberData: CardNumberData) {
        // apply() writes to disk in the background, but a load() right after still sees the new
        // value from memory.
        preferences.edit().putString(CARD, adapter.toJson(cardNumberData)).apply()
    }

    override fun setLoggedIn(loggedIn: Boolean) {
        preferences.edit().putBoolean(LOGGED_IN, loggedIn).apply()
    }

    override fun isLoggedIn(): Boolean = preferences.getBoolean(LOGGED_IN, false)

    override fun clear() {
        // Also drops the login flag, so isLoggedIn() reads false afterwards.
        preferences.edit().clear().apply()
    }

    companion object {
        private const val CARD = "card"
        private const val LOGGED_IN = "logged_in"
    }
}
