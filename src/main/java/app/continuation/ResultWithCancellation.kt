/*
 * Pairs a result with the handler to call on cancellation, and gives the pair value equality over
 * both fields, so two pairs are equal only when their results and their handler objects compare
 * equal.
 */
package app.continuation

/**
 * A result paired with its cancellation handler.
 */
class ResultWithCancellation(
    val result: Any?,
    val onCancellation: (cause: Throwable) -> Unit
) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ResultWithCancellation -> false
            result != other.result -> false
            onCancellation != other.onCancellation -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result1 = result?.hashCode() ?: 0
        // A null result hashes as 0, which matches equals treating two null results as equal.
        result1 = 31 * result1 + onCancellation.hashCode()
        return result1
    }

    override fun toString(): String {
        return "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
    }
}
