/*
 * Converts the API card-number payload into the app's MemberCardData model by copying fields
 * across by name. isLogin is not passed on, and getcardnumberAppend is renamed to
 * getCardNumberAppend.
 */
package jp.co.talterix.catalog.model.api

import jp.co.talterix.catalog.model.data.MemberCardData

/**
 * Nullable values such as rankDuration, rankNextQty, rankNextMoney and totalMoney pass through
 * unchanged, so a null from the API stays null in the result.
 */
fun CardNumberData.toMemberCardData(): MemberCardData {
    // Named arguments keep the many same-typed String, Boolean and Int fields bound to the right
    // parameters even if MemberCardData's parameter order changes.
    return MemberCardData(
        cardNumber = cardNumber,
        rankShow = rankShow,
        rankCurrent = rankCurrent,
        rankCurrentName = rankCurrentName,
        rankDuration = rankDuration,
        rankShowNext = rankShowNext,
        rankNext = rankNext,
        rankNextName = rankNextName,
        rankNextSumdt = rankNextSumdt,
        rankNextC1Show = rankNextC1Show,
        rankNextQtyClear = rankNextQtyClear,
        rankNextQty = rankNextQty,
        rankNextC2Show = rankNextC2Show,
        rankNextMoneyClear = rankNextMoneyClear,
        rankNextMoney = rankNextMoney,
        totalMoney = totalMoney,
        customerAppend1 = customerAppend1,
        customerAppend2 = customerAppend2,
        customerAppend3 = customerAppend3,
        customerStatus = customerStatus,
        cardImageFront = cardImageFront,
        cardImageBack = cardImageBack,
        getCardNumberAppend = getcardnumberAppend,
        rankNextPointRatio = rankNextPointRatio,
        rankNextPostageFreeline = rankNextPostageFreeline,
        rankPointRatio = rankPointRatio,
        rankPostageMessage = rankPostageMessage

    )
}
