/*
 * Turns the callback-based FoldableStateObserver into a one-shot suspending call: the coroutine
 * suspends until the observer reports a state, then resumes with it.
 */
package com.dortano.player.usecase

import android.content.Context
import com.galratec.ui.foldable.FoldableState
import com.galratec.ui.foldable.FoldableStateObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class GetFoldableStateUseCaseImpl(
    private val context: Context
) : GetFoldableStateUseCase {

    override suspend fun getFoldableState(): FoldableState = suspendCancellableCoroutine { continuation ->
        FoldableStateObserver.observe(context) { foldableState ->
            if (continuation.isActive) {
                // The isActive guard ignores later callbacks and any that arrive after
                // cancellation, because resuming a continuation twice throws.
                continuation.resume(foldableState)
            }
        }
    }
}
