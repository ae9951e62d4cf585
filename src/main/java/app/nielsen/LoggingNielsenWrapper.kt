/*
 * Logs each NielsenWrapper call at info level and then forwards it unchanged to a wrapper created
 * from the provider. Map arguments are written on one line when short and one entry per line
 * otherwise.
 */
package app.nielsen

import logging.Logger2
import logging.logTag

class LoggingNielsenWrapper(private val actualWrapperProvider: () -> NielsenWrapper): NielsenWrapper{
    private val logTag = logTag()
    /**
     * The provider runs once, on the first forwarded call, not at construction.
     */
    private val wrapper:NielsenWrapper by lazy(actualWrapperProvider)

    /**
     * Length of the entries as if joined with ", ": ["a = 1", "bb = 2"] gives 5 + 6 + 2 = 13, and
     * an empty list gives 0 through coerceAtLeast.
     */
    private fun List<String>.joinedLength(): Int = sumOf { it.length } + 2 * (size - 1).coerceAtLeast(0)

    private fun logCall(name:String, contentInfo: Map<String,String>) {
        with(contentInfo) {
            when {
                isEmpty() -> Logger2.info(logTag) { "$name(<empty map>)" }
                else -> contentInfo.map { (key, value) -> "$key = $value" }.let { joinedEntries ->
                    when {
                        // Up to 60 characters gives one line such as "play(a = 1, bb = 2)"; longer
                        // lists log the name, each entry indented, then ")" as separate lines.
                        joinedEntries.joinedLength() <= 60 -> Logger2.info(logTag) { joinedEntries.joinToString(prefix = "$name(", postfix = ")") }
                        else -> with(joinedEntries) {
                            Logger2.info(logTag) { "$name(" }
                            forEach { Logger2.info(logTag) { "    $it" } }
                            Logger2.info(logTag) { ")" }
                        }
                    }
                }
            }
        }
    }

    override fun setPlayheadPosition(playheadPosition: Long) {
        Logger2.info(logTag) { "setPlayheadPosition($playheadPosition)" }
        wrapper.setPlayheadPosition(playheadPosition)
    }

    override fun sendID3(tag: String) {
        Logger2.info(logTag) { "sendID3($tag)" }
        wrapper.sendID3(tag)
    }

    override fun play(
        contentInfo: Map<String, String>,
    ) {
        logCall("play", contentInfo)

        wrapper.play(contentInfo)
    }

    override fun loadMetadata(
        metadata: Map<String, String>,
    )
    {
        logCall("loadMetadata", metadata)
        wrapper.loadMetadata(metadata)
    }

    override fun end() {
        Logger2.info(logTag) { "end()" }
        wrapper.end()
    }

    override fun stop() {
        Logger2.info(logTag) { "stop()" }
        wrapper.stop()
    }
}
