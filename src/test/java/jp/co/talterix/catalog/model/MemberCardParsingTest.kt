/*
 * Checks the member card path from the API: toMemberCardData converts a CardNumberData into
 * MemberCardData, which must then survive toJson and fromJson. The Moshi instance has no extra
 * adapters added, so MemberCardData must bring its own. The JSON from toJson is then edited as
 * plain text to test a null count and a missing required field.
 */
package jp.co.talterix.catalog.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import jp.co.talterix.catalog.model.api.CardNumberData
import jp.co.talterix.catalog.model.api.toMemberCardData
import jp.co.talterix.catalog.model.data.MemberCardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The member card as the API gives it, stored and read back through the checked-in Moshi adapter. */
class MemberCardParsingTest {

    private val adapter = Moshi.Builder().build().adapter(MemberCardData::class.java)

    private val card = CardNumberData(
        "0001234567", true, true, "R2", "Silver", null, true, "R3", "Gold", "2027/03/31",
        true, false, 2, true, false, 5000, null, "a1", "a2", "a3", "1", "front.png", "back.png",
        "append", 2, 3000, 1, "Free shipping over 3,000 yen"
    )

    @Test
    fun apiCardSurvivesTheStoredForm() {
        val memberCard = card.toMemberCardData()
        assertEquals("append", memberCard.getCardNumberAppend)
        // The card read back must equal the one written, field for field.
        assertEquals(memberCard, adapter.fromJson(adapter.toJson(memberCard)))
    }

    @Test
    fun optionalCountsMayBeNullButRequiredFieldsMayNotBeMissing() {
        val json = adapter.toJson(card.toMemberCardData())
        // The replace only works while toJson writes this field as "rankNextQty":2 with no spaces.
        // If the text is not found, the JSON is unchanged and the assertion fails.
        assertNull(adapter.fromJson(json.replace("\"rankNextQty\":2", "\"rankNextQty\":null"))!!.rankNextQty)
        try {
            // The number is removed together with its trailing comma so the JSON stays valid, and
            // the only thing wrong is the missing field.
            adapter.fromJson(json.replace("\"cardNumber\":\"0001234567\",", ""))
            // Reached only when fromJson accepts the card. A JsonDataException skips it, and the
            // test passes.
            throw AssertionError("a card without its number was accepted")
        } catch (expected: JsonDataException) {
        }
    }
}
