/*
 * Criteria for selecting downloads: by a list of states, by a string value, or by content id.
 */
package com.dortano.feature.downloads

import com.dortano.feature.downloads.model.DownloadItem

sealed class DownloadFilter {

    data class ByState(val value: List<DownloadItem.DownloadState>) : DownloadFilter() {
        /**
         * Allows ByState(a, b) in place of building a list.
         */
        constructor(vararg jobs: DownloadItem.DownloadState) : this(jobs.toList())
    }

    class ByValue(val value: String) : DownloadFilter()

    data class ById(val value: DownloadItem.ContentId) : DownloadFilter()
}
