/*
 * Exposes a stream of overall download progress status for observers.
 */
package com.dortano.feature.downloads.usecase

import downloadstatus.DownloadsProgressStatus
import core.usecase.FlowUseCase

interface GetDownloadsProgressStatusUseCase : FlowUseCase<DownloadsProgressStatus>
