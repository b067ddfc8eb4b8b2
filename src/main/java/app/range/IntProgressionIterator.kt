/*
 * Walks an arithmetic progression from first toward last by step, ending right after it returns
 * last.
 */
package app.range

import collections.IntIterator

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement: Int = last
    /**
     * An empty progression sets next to finalElement, so the first nextInt call throws.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Iteration ends only when next equals last exactly, so last must be reachable from first
        // by whole steps.
        if (value == finalElement) {
            if (!hasNext) throw kotlin.NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
