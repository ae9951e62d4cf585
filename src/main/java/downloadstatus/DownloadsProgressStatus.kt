package downloadstatus

/**
 * Summary of the downloads list: how many are still pending (downloading, paused or queued), their
 * average progress as a fraction in 0..1, whether every item is finished, and whether a finished
 * item was just added.
 */
data class DownloadsProgressStatus(
    val pendingDownloadCount: Int,
    val totalDownloadProgress: Float,
    val completed: Boolean,
    val itemAdded: Boolean,
)
