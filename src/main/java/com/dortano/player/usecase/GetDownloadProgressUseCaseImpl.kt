/*
 * Serves the GetDownloadProgressUseCase flow straight from
 * SessionOptionsStore.observeSessionOptions, with no mapping, filtering or caching of its own.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.repository.SessionOptionsStore
import kotlinx.coroutines.flow.Flow
import playback.session2.SessionOptions

@Instrumented
internal class GetDownloadProgressUseCaseImpl(
    private val repository: SessionOptionsStore,
) : GetDownloadProgressUseCase {
    override fun invoke(): Flow<SessionOptions?> = repository.observeSessionOptions()
}
