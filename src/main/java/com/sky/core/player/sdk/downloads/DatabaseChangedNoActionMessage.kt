package com.sky.core.player.sdk.downloads

/**
 * Log message for database changed with no action required.
 *
 * @property oldContentId The old content ID
 * @property newContentId The new content ID
 * @property localId The local ID
 */
class DatabaseChangedNoActionMessage(
    private val oldContentId: String,
    private val newContentId: String,
    private val localId: String?
) : () -> String {

    /**
     * Built on each call so it can serve as a lazy log supplier; a null localId appears literally
     * as "null" in the text.
     */
    override fun invoke(): String = "Database changed [$oldContentId, $newContentId, $localId]. No action required."

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage(): String = invoke()
}
