/*
 * Starts a suspend block with a receiver directly on the caller's thread instead of through a
 * dispatcher, reaching kotlinx.coroutines internals that the suppressed visibility errors allow.
 * startCoroutineUndispatched reports every outcome to its completion. startUndispatchedOrReturn
 * instead returns the value, throws the failure, or returns COROUTINE_SUSPENDED so that the caller
 * of the scope coroutine suspends. Both rely on the block running synchronously up to its first
 * suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Starts the coroutine with [receiver] immediately in the current thread,
 * running it under the context of [completion].
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // All later resumes go through the probed continuation, not through completion directly.
    val actualCompletion = probeCoroutineCreated(completion)
    // value is either the block's result or COROUTINE_SUSPENDED; an exception skips past it to the
    // catch.
    val value = try {
        val context = completion.context
        // The completion's thread context is installed only for the synchronous part of the start,
        // and finally restores it even when the body throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension completes the coroutine with a failure instead of
        // reaching the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended coroutine resumes its completion itself later, so resuming here as well would
    // complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Use this internal function as the last step inside [ScopeCoroutine] to
 * start coroutine immediately while working with the undispatched result.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        // The scope coroutine itself is the continuation, so a later resume completes the scope.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (t: Throwable) {
        // The exception is wrapped so it goes through makeCompletingOnce like any other result.
        CompletedExceptionally(t)
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            // The returned state can differ from result, for example when the scope was already
            // cancelled before the block finished.
            val state = makeCompletingOnce(result)
            when {
                // Children are still running, so the scope completes later and the caller suspends
                // until then.
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                // The failure reaches the caller of this scope as a plain throw.
                state is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
        }
    }
}
