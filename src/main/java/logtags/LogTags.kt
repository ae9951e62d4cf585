package logtags

import logging.AttributedMarker

/**
 * The marker a log line carries to file it under feature tags, next to its plain tag; sinks read the
 * tags from [attributes]. With no tags given it adds nothing, and the line goes by its tag alone.
 */
class LogTags(vararg tags: String) : AttributedMarker {

    val tags: List<String> = tags.toList()

    override val attributes: Map<String, Any>
        get() = if (tags.isEmpty()) emptyMap() else mapOf("tags" to tags)
}
