/*
 * Extension helpers that build Int ranges and progressions and clamp Int and Long values to
 * bounds.
 */
package app.range

infix fun Int.until(to: Int): IntRange {
    // Computing to - 1 would overflow for Int.MIN_VALUE, so that case returns the empty range. For
    // example, 0 until 3 gives 0..2.
    return if (to <= Int.MIN_VALUE) {
        IntRange.EMPTY
    } else {
        IntRange(this, to - 1)
    }
}
infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}
infix fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // The new step keeps the original direction's sign, so (10 downTo 1) step 3 passes -3 as the
    // step.
    return IntProgression.fromClosedRange(this.first, this.last, if (this.step > 0) step else -step)
}
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Inverted bounds are rejected, while equal bounds are allowed and return that single value.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * For example, 7.coerceAtMost(5) is 5 and 3.coerceAtMost(5) stays 3.
 */
public fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

public fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}

public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

public fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}
