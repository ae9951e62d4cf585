/*
 * Logs each NielsenWrapper call through a NativeLogger, then forwards the same arguments to a real
 * wrapper obtained from the provider on first use. Map arguments go through logMetadata, which
 * prints them on one line when short enough and one pair per line otherwise, while the other calls
 * log a single line. Each method logs before it forwards, so a call is still logged if the real
 * wrapper throws.
 */
package com.sky.core.player.sdk.addon.nielsen

import com.sky.core.player.addon.common.internal.util.NativeLogger

/**
 * Wrapper around an actual [NielsenWrapper] that outputs messages to a [NativeLogger]
 *
 * @param logger [NativeLogger] to use for output
 * @param actualWrapperProvider Provides the real [NielsenWrapper] that will be called by this wrapper.
 */
class LoggingNielsenWrapper(private val logger: NativeLogger, private val actualWrapperProvider: () -> NielsenWrapper) : NielsenWrapper {

    companion object {
        private const val MAX_SINGLE_LINE_KEY_VALUE_PAIRS_LENGTH = 60
    }

    /**
     * This is created on the first forwarded call rather than at construction, so the provider
     * runs only once a method is actually called.
     */
    private val actualWrapper by lazy {
        actualWrapperProvider()
    }
    override fun end() {
        logger.info("end()")
        actualWrapper.end()
    }

    override fun loadMetadata(metadata: Map<String, String?>) {
        logMetadata("loadMetadata", metadata)
        actualWrapper.loadMetadata(metadata)
    }

    override fun play(contentInfo: Map<String, String?>) {
        logMetadata("play", contentInfo)
        actualWrapper.play(contentInfo)
    }

    override fun sendID3(tag: String) {
        logger.info("sendID3($tag)")
        actualWrapper.sendID3(tag)
    }

    override fun setPlayheadPosition(playheadPosition: Long) {
        logger.info("setPlayheadPosition($playheadPosition)")
        actualWrapper.setPlayheadPosition(playheadPosition)
    }

    override fun stop() {
        logger.info("stop()")
        actualWrapper.stop()
    }

    override fun updateOTT(ottInfo: Map<String, String?>) {
        logMetadata("updateOTT", ottInfo)
        actualWrapper.updateOTT(ottInfo)
    }

    private fun logMetadata(method: String, contentInfo: Map<String, String?>) {
        if (contentInfo.isEmpty()) {
            logger.info("$method(<empty map>)")
            return
        }

        val logLines = contentInfo.map {
            "${it.key} = ${it.value}"
        }

        val totalLength = getJoinedLength(logLines)

        // The limit counts only the pairs joined with ", " and leaves out the method name and
        // parentheses. For example, pairs of 25 and 30 characters give 25 + 30 + 2 = 57, which
        // fits on one line.
        if (totalLength <= MAX_SINGLE_LINE_KEY_VALUE_PAIRS_LENGTH) {
            logger.info(logLines.joinToString(prefix = "$method(", postfix = ")"))
        } else {
            logger.info("$method(")
            logLines.forEach { logger.info("    $it") }
            logger.info(")")
        }
    }

    private fun getJoinedLength(logLines: List<String>): Int {
        val totalLength: Int = logLines.sumBy { logLine -> logLine.length }
        val separatorLength = ((logLines.size - 1).coerceAtLeast(0) * ", ".length)
        return totalLength + separatorLength
    }
}
