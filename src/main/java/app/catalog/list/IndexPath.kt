/*
 * A mutable pair of integers, length and offset, both defaulting to zero.
 */
package app.catalog.list

class IndexPath(var length: Int = 0, var offset: Int = 0)
