/*
 * Converts MemberCardData to and from a JSON object with Moshi. It looks up one adapter per value
 * type once, in the constructor, and reuses it for every property of that type. Reading matches
 * each key against a fixed list of 27 names and fills one local per property. It builds the object
 * only after the closing brace, so keys may come in any order and unknown keys are skipped. Four
 * integer properties may be absent or null; every other property must appear with a non-null value
 * or reading fails with a JsonDataException. Writing emits all 27 keys in one fixed order.
 */
package jp.co.talterix.catalog.model.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

//noinspection SpellCheckingInspection
class MemberCardDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberCardData>() {
    /**
     * A name's position in this list is the index selectName returns, and each index is tied to
     * one branch of fromJson. For example, "rankDuration" at position 4 lands in branch 4.
     * Inserting or reordering a name here without renumbering the branches would route values into
     * the wrong properties. Names are matched exactly, case included.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardNumber",
        "rankShow",
        "rankCurrent",
        "rankCurrentName",
        "rankDuration",
        "rankShowNext",
        "rankNext",
        "rankNextName",
        "rankNextSumdt",
        "rankNextC1Show",
        "rankNextQtyClear",
        "rankNextQty",
        "rankNextC2Show",
        "rankNextMoneyClear",
        "rankNextMoney",
        "totalMoney",
        "customerAppend1",
        "customerAppend2",
        "customerAppend3",
        "customerStatus",
        "cardImageFront",
        "cardImageBack",
        "getCardNumberAppend",
        "rankNextPointRatio",
        "rankNextPostageFreeline",
        "rankPointRatio",
        "rankPostageMessage"
    )

    /**
     * Shared by all fourteen String properties; the field name passed is just the first property
     * that uses it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cardNumber")

    /**
     * Primitive boolean adapter shared by the six flag properties; a JSON null or a non-boolean
     * for any of them ends reading with an error instead of a default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "rankShow")

    /**
     * Boxed Int adapter, so a JSON null comes back as null instead of failing. It serves the four
     * properties passed to MemberCardData without a null check: rankDuration, rankNextQty,
     * rankNextMoney and totalMoney.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "rankDuration")

    /**
     * Primitive Int adapter for the three required integers, kept apart from nullableIntAdapter so
     * that a null for them is an error, not an absent value.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "rankNextPointRatio")

    /**
     * The capacity of 36 is exactly the result's length: 21 characters of "GeneratedJsonAdapter(",
     * 14 of "MemberCardData" and the closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("MemberCardData").append(')')
        }

    /**
     * Reads one JSON object in a single pass, collecting values as their keys arrive. Only after
     * the object is closed does the constructor call check that each required value was seen. A
     * key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): MemberCardData {
        // Every local starts as null, meaning not yet seen. For required properties that null is
        // what the missingProperty checks below detect; for the four nullable integers, an absent
        // key and an explicit null end up the same.
        var cardNumber: String? = null
        var rankShow: Boolean? = null
        var rankCurrent: String? = null
        var rankCurrentName: String? = null
        var rankDuration: Int? = null
        var rankShowNext: Boolean? = null
        var rankNext: String? = null
        var rankNextName: String? = null
        var rankNextSumdt: String? = null
        var rankNextC1Show: Boolean? = null
        var rankNextQtyClear: Boolean? = null
        var rankNextQty: Int? = null
        var rankNextC2Show: Boolean? = null
        var rankNextMoneyClear: Boolean? = null
        var rankNextMoney: Int? = null
        var totalMoney: Int? = null
        var customerAppend1: String? = null
        var customerAppend2: String? = null
        var customerAppend3: String? = null
        var customerStatus: String? = null
        var cardImageFront: String? = null
        var cardImageBack: String? = null
        var getCardNumberAppend: String? = null
        var rankNextPointRatio: Int? = null
        var rankNextPostageFreeline: Int? = null
        var rankPointRatio: Int? = null
        var rankPostageMessage: String? = null
        // The reader must be at an object start; a top-level array, string or null throws here
        // before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key against options and returns its index, or -1
            // without consuming the key when nothing matches.
            when (reader.selectName(options)) {
                // A present but null string fails at once with unexpectedNull, naming the property
                // and the reader's path, rather than waiting for the missing-property check.
                0 -> {
                    cardNumber =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cardNumber", "cardNumber", reader)
                }

                // Boolean flags go through the primitive adapter; the elvis throw only covers the
                // nullable return type of fromJson.
                1 ->
                    rankShow =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankShow", "rankShow", reader)

                2 -> {
                    rankCurrent =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankCurrent", "rankCurrent", reader)
                }

                3 -> {
                    rankCurrentName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankCurrentName", "rankCurrentName", reader)
                }

                // No elvis here: a JSON null leaves rankDuration null, and a later duplicate key
                // can overwrite an earlier number with null.
                4 ->
                    rankDuration = nullableIntAdapter.fromJson(reader)

                5 ->
                    rankShowNext =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankShowNext", "rankShowNext", reader)

                6 -> {
                    rankNext =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNext", "rankNext", reader)
                }

                7 -> {
                    rankNextName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNextName", "rankNextName", reader)
                }

                8 -> {
                    rankNextSumdt =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNextSumdt", "rankNextSumdt", reader)
                }

                9 ->
                    rankNextC1Show =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNextC1Show", "rankNextC1Show", reader)

                10 ->
                    rankNextQtyClear =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNextQtyClear", "rankNextQtyClear", reader)

                11 ->
                    rankNextQty = nullableIntAdapter.fromJson(reader)

                12 ->
                    rankNextC2Show =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNextC2Show", "rankNextC2Show", reader)

                13 ->
                    rankNextMoneyClear =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNextMoneyClear", "rankNextMoneyClear", reader)

                14 ->
                    rankNextMoney = nullableIntAdapter.fromJson(reader)

                15 ->
                    totalMoney = nullableIntAdapter.fromJson(reader)

                16 -> {
                    customerAppend1 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customerAppend1", "customerAppend1", reader)
                }

                17 -> {
                    customerAppend2 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customerAppend2", "customerAppend2", reader)
                }

                18 -> {
                    customerAppend3 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customerAppend3", "customerAppend3", reader)
                }

                19 -> {
                    customerStatus =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customerStatus", "customerStatus", reader)
                }

                20 -> {
                    cardImageFront =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cardImageFront", "cardImageFront", reader)
                }

                21 -> {
                    cardImageBack =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cardImageBack", "cardImageBack", reader)
                }

                22 -> {
                    getCardNumberAppend =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("getCardNumberAppend", "getCardNumberAppend", reader)
                }

                // The required integers use intAdapter plus an elvis throw, so a null for them is
                // rejected while reading, unlike the nullable integers above.
                23 ->
                    rankNextPointRatio =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankNextPointRatio", "rankNextPointRatio", reader)

                24 ->
                    rankNextPostageFreeline =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "rankNextPostageFreeline",
                                "rankNextPostageFreeline",
                                reader
                            )

                25 ->
                    rankPointRatio =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rankPointRatio", "rankPointRatio", reader)

                26 -> {
                    rankPostageMessage =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "rankPostageMessage",
                                "rankPostageMessage",
                                reader
                            )
                }

                -1 -> {
                    // Both calls are needed. Because an unmatched name is not consumed, the name
                    // is skipped first and then its value, which may be a whole nested object or
                    // array. Extra keys are thus ignored without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. The required-property checks below run only after this, so a
        // missing field is reported at the object's end, not where it would have appeared.
        reader.endObject()
        // Each required local is checked here in constructor argument order. The first missing
        // one, for example cardNumber before rankShow, raises missingProperty, so each failure
        // reports only one missing name.
        return MemberCardData(
            cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "cardNumber", reader),
            rankShow = rankShow ?: throw Util.missingProperty("rankShow", "rankShow", reader),
            rankCurrent = rankCurrent ?: throw Util.missingProperty("rankCurrent", "rankCurrent", reader),
            rankCurrentName = rankCurrentName
                ?: throw Util.missingProperty("rankCurrentName", "rankCurrentName", reader),
            rankDuration = rankDuration,
            rankShowNext = rankShowNext ?: throw Util.missingProperty("rankShowNext", "rankShowNext", reader),
            rankNext = rankNext ?: throw Util.missingProperty("rankNext", "rankNext", reader),
            rankNextName = rankNextName ?: throw Util.missingProperty("rankNextName", "rankNextName", reader),
            rankNextSumdt = rankNextSumdt ?: throw Util.missingProperty("rankNextSumdt", "rankNextSumdt", reader),
            rankNextC1Show = rankNextC1Show ?: throw Util.missingProperty(
                "rankNextC1Show",
                "rankNextC1Show",
                reader
            ),
            rankNextQtyClear = rankNextQtyClear ?: throw Util.missingProperty(
                "rankNextQtyClear",
                "rankNextQtyClear",
                reader
            ),
            rankNextQty = rankNextQty,
            rankNextC2Show = rankNextC2Show ?: throw Util.missingProperty(
                "rankNextC2Show",
                "rankNextC2Show",
                reader
            ),
            rankNextMoneyClear = rankNextMoneyClear ?: throw Util.missingProperty(
                "rankNextMoneyClear",
                "rankNextMoneyClear",
                reader
            ),
            rankNextMoney = rankNextMoney,
            totalMoney = totalMoney,
            customerAppend1 = customerAppend1 ?: throw Util.missingProperty(
                "customerAppend1",
                "customerAppend1",
                reader
            ),
            customerAppend2 = customerAppend2 ?: throw Util.missingProperty(
                "customerAppend2",
                "customerAppend2",
                reader
            ),
            customerAppend3 = customerAppend3 ?: throw Util.missingProperty(
                "customerAppend3",
                "customerAppend3",
                reader
            ),
            customerStatus =
                customerStatus
                    ?: throw Util.missingProperty("customerStatus", "customerStatus", reader),
            cardImageFront =
                cardImageFront
                    ?: throw Util.missingProperty("cardImageFront", "cardImageFront", reader),
            cardImageBack =
                cardImageBack
                    ?: throw Util.missingProperty("cardImageBack", "cardImageBack", reader),
            getCardNumberAppend = getCardNumberAppend ?: throw Util.missingProperty(
                "getCardNumberAppend",
                "getCardNumberAppend",
                reader
            ),
            rankNextPointRatio = rankNextPointRatio ?: throw Util.missingProperty(
                "rankNextPointRatio",
                "rankNextPointRatio",
                reader
            ),
            rankNextPostageFreeline = rankNextPostageFreeline
                ?: throw Util.missingProperty(
                    "rankNextPostageFreeline",
                    "rankNextPostageFreeline",
                    reader
                ),
            rankPointRatio =
                rankPointRatio
                    ?: throw Util.missingProperty("rankPointRatio", "rankPointRatio", reader),
            rankPostageMessage = rankPostageMessage ?: throw Util.missingProperty(
                "rankPostageMessage",
                "rankPostageMessage",
                reader
            )
        )
    }

    /**
     * Writes every property under the same key fromJson reads, so this method's output can be read
     * back by fromJson.
     */
    override fun toJson(writer: JsonWriter, data: MemberCardData?) {
        // The parameter admits null only because of the JsonAdapter signature; here null is an
        // error, and writing a JSON null needs the nullSafe wrapper.
        if (data == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys follow the order of options, although fromJson does not depend on order.
        writer.beginObject()
        writer.name("cardNumber")
        stringAdapter.toJson(writer, data.cardNumber)
        writer.name("rankShow")
        booleanAdapter.toJson(writer, data.rankShow)
        writer.name("rankCurrent")
        stringAdapter.toJson(writer, data.rankCurrent)
        writer.name("rankCurrentName")
        stringAdapter.toJson(writer, data.rankCurrentName)
        // The four nullable integers may write null. Whether that key then appears as null or is
        // dropped depends on the writer's serializeNulls setting, and either form reads back as
        // null.
        writer.name("rankDuration")
        nullableIntAdapter.toJson(writer, data.rankDuration)
        writer.name("rankShowNext")
        booleanAdapter.toJson(writer, data.rankShowNext)
        writer.name("rankNext")
        stringAdapter.toJson(writer, data.rankNext)
        writer.name("rankNextName")
        stringAdapter.toJson(writer, data.rankNextName)
        writer.name("rankNextSumdt")
        stringAdapter.toJson(writer, data.rankNextSumdt)
        writer.name("rankNextC1Show")
        booleanAdapter.toJson(writer, data.rankNextC1Show)
        writer.name("rankNextQtyClear")
        booleanAdapter.toJson(writer, data.rankNextQtyClear)
        writer.name("rankNextQty")
        nullableIntAdapter.toJson(writer, data.rankNextQty)
        writer.name("rankNextC2Show")
        booleanAdapter.toJson(writer, data.rankNextC2Show)
        writer.name("rankNextMoneyClear")
        booleanAdapter.toJson(writer, data.rankNextMoneyClear)
        writer.name("rankNextMoney")
        nullableIntAdapter.toJson(writer, data.rankNextMoney)
        writer.name("totalMoney")
        nullableIntAdapter.toJson(writer, data.totalMoney)
        writer.name("customerAppend1")
        stringAdapter.toJson(writer, data.customerAppend1)
        writer.name("customerAppend2")
        stringAdapter.toJson(writer, data.customerAppend2)
        writer.name("customerAppend3")
        stringAdapter.toJson(writer, data.customerAppend3)
        writer.name("customerStatus")
        stringAdapter.toJson(writer, data.customerStatus)
        writer.name("cardImageFront")
        stringAdapter.toJson(writer, data.cardImageFront)
        writer.name("cardImageBack")
        stringAdapter.toJson(writer, data.cardImageBack)
        writer.name("getCardNumberAppend")
        stringAdapter.toJson(writer, data.getCardNumberAppend)
        writer.name("rankNextPointRatio")
        intAdapter.toJson(writer, data.rankNextPointRatio)
        writer.name("rankNextPostageFreeline")
        intAdapter.toJson(writer, data.rankNextPostageFreeline)
        writer.name("rankPointRatio")
        intAdapter.toJson(writer, data.rankPointRatio)
        writer.name("rankPostageMessage")
        stringAdapter.toJson(writer, data.rankPostageMessage)
        // Closes the object opened above; beginObject and endObject must stay paired or the writer
        // is left inside an unclosed object.
        writer.endObject()
    }
}
