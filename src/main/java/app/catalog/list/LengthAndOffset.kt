/*
 * Mutable pair holding an integer length and offset, both starting at zero.
 */
package app.catalog.list

class LengthAndOffset {
    var length: Int = 0
    var offset = 0
}
