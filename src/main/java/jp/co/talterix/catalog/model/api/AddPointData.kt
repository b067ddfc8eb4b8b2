/*
 * Holds a single integer point value; nothing here limits its range.
 */
package jp.co.talterix.catalog.model.api

data class AddPointData(var point : Int)
