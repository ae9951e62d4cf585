/*
 * Clears the stored game token, then waits on the IO dispatcher for the buffer's write-check
 * callback, and flushes the buffer only when that callback reports true.
 */
package com.dortano.feature.browse.usecase

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.ImpressionBuffer
import com.dortano.feature.browse.repository.GameJwtTokenRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

class DeleteGameJwtTokenImpl(
    private val gameJwtTokenRepository: GameJwtTokenRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val cookieManager: ImpressionBuffer,
) : RefreshAllPagesUseCase {
    override suspend fun refreshAllPages() {
        // The token clear, the wait and the flush all run inside the main-dispatcher context, so
        // the flush happens after the clear.
        withContext(dispatcherProvider.main()) {
            gameJwtTokenRepository.clearGameJwtToken()
            val hasFlushed = withContext(dispatcherProvider.io()) {
                // Bridges the callback API into a suspending call: the coroutine resumes with
                // whatever Boolean the callback passes.
                suspendCoroutine { continuation ->
                    cookieManager.checkWriteResult { success: Boolean ->
                        continuation.resume(success)
                    }
                }
            }
            // Flush only when the callback reported success.
            if (hasFlushed) cookieManager.flush()
        }
    }
}
