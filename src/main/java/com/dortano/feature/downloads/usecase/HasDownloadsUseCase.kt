package com.dortano.feature.downloads.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * Checks whether [DownloadItem]'s exist.
 */
@Instrumented
interface HasDownloadsUseCase : SuspendUseCase<Boolean>
