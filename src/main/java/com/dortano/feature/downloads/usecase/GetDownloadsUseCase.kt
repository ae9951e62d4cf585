/*
 * Supplies the live list of download items as a flow.
 */
package com.dortano.feature.downloads.usecase

import com.dortano.feature.downloads.model.DownloadItem
import core.usecase.FlowUseCase

interface GetDownloadsUseCase : FlowUseCase<List<DownloadItem>>
