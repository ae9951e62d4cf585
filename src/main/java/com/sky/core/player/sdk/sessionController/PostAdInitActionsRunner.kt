/*
 * Deferred action that calls performPostAdInitActions with the success response captured when it
 * was built.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

class PostAdInitActionsRunner(
    private val impl: SessionPrecursorImpl,
    private val success: PrecursorSessionResponse.Success
) : () -> Unit {
    override fun invoke() = impl.performPostAdInitActions(success)
}
