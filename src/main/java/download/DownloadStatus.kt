package download

/**
 * The possible states of a [DownloadItem]
 */
enum class DownloadStatus {
    /**
     * DownloadRequest is initialising
     */
    Initialising,

    /**
     * DownloadRequest is created on demand and is waiting for download scheduling
     */
    Queued,

    /**
     * DownloadRequest is in paused state
     */
    Paused,

    /**
     * DownloadRequest is in progress
     */
    Downloading,

    /**
     * DownloadRequest is complete
     */
    Downloaded,

    /**
     * DownloadRequest is in failed state
     */
    Failed,

    /**
     * DownloadRequest is in deleted state
     */
    Deleted,

    /**
     * DownloadRequest is in expired state
     */
    Expired,
}
