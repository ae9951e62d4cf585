// Stands in for v4.DownloadRecord, the renamed offline-download record of the media library:
// one download's state code and how far it has got.
package v4

open class DownloadRecord(
    /** 0 queued, 1 stopped, 2 downloading, 3 completed, 4 failed, 5 removing, 7 restarting. */
    val state: Int,
    private val bytesDownloaded: Long,
    private val percentDownloaded: Float,
) {
    fun bytesDownloaded(): Long = bytesDownloaded

    /** Completed share in percent (0 to 100); C.PERCENTAGE_UNSET (-1) when not known. */
    fun percentDownloaded(): Float = percentDownloaded
}
