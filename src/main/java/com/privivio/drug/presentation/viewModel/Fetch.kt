/*
 * Turns a thrown server error into Result.failure, so the view models can fold success and failure
 * into their state.
 */
package com.privivio.drug.presentation.viewModel

import kotlinx.coroutines.CancellationException

// Runs one server call; a cancelled call is passed on, not kept as a failed result.
internal suspend fun <T> fetch(call: suspend () -> T): Result<T> = try {
    Result.success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}
