package com.sky.core.player.sdk.downloads

/**
 * Log message for downgrade migration causing no action required.
 *
 * @property name The name of the download asset.
 */
class DowngradeNoActionMessage(private val name: String) : () -> String {
    /**
     * The name is inserted unchanged, so an empty name leaves a double space before the full stop.
     */
    override fun invoke() = "Downgrade migration detected for $name. No action required."

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage() = invoke()
}
