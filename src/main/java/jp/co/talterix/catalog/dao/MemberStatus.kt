/*
 * Lists the session states the app tells apart for a user.
 */
package jp.co.talterix.catalog.dao

/**
 * NONE: no customer yet (no session); NORMAL: a customer who is not logged in; MEMBER: logged in.
 */
enum class MemberStatus {
    NONE,
    MEMBER,
    NORMAL
}
