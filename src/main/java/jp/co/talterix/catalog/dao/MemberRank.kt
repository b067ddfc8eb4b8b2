/*
 * Names the special member ranks by their server numbers; other numbers have no entry.
 */
package jp.co.talterix.catalog.dao

/**
 * Ranks the member card treats apart, by the numeric rankCurrent the server sends.
 */
enum class MemberRank(val id: Int) {
    PLATINUM(4),
    EMPLOYEE(7),
    CORPORATE(8),
    INBOUND(9)
}
