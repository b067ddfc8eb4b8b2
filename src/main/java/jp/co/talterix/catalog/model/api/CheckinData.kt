/*
 * Holds a check-in outcome: whether it succeeded, and the store's name.
 */
package jp.co.talterix.catalog.model.api

data class CheckinData(var isSuccess: Boolean, var storeName: String)
