package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes [completion] with [exception] and rethrows it.
 */
private fun failAndRethrow(completion: Continuation<*>, exception: Throwable) {
    // Completion is resumed before the rethrow, so whoever waits on it sees the failure while the
    // caller still gets the exception.
    completion.resumeWith(Result.failure(exception))
    throw exception
}

/**
 * Dispatches this continuation in a cancellable way.
 * If dispatching fails, [completion] is resumed with the exception, which is then rethrown.
 */
@InternalCoroutinesApi
public fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) {
    try {
        // The first step runs on the interceptor's dispatcher rather than inline on the caller's
        // thread.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failAndRethrow(completion, e)
    }
}

/**
 * Starts the coroutine with [receiver] in a cancellable way, dispatched by its interceptor.
 * If starting fails, [completion] is resumed with the exception, which is then rethrown.
 */
@InternalCoroutinesApi
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created unintercepted, then wrapped, so the start goes through the
        // dispatcher and onCancellation is handed over with it.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failAndRethrow(completion, e)
    }
}
