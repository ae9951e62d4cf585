/*
 * Enumerates four download task states, including pending cancellation and deletion.
 */
package download

enum class DownloadTaskState {
    DownloadInProgress,
    Downloaded,
    PendingCancellation,
    PendingDelete,
}
