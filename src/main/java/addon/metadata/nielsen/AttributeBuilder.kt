/*
 * Runs the block against a filtering sink, then returns its collected values as strings.
 */
package addon.metadata.nielsen

import app.nielsen.NielsenKey

fun buildNielsenMetadata(
    filter: Set<NielsenKey>? = null,
    block: AttributeSink.() -> Unit
): Map<String, String> {
    // A null filter keeps every key.
    val sink = FilteredAttributeSink(filter)
    sink.block()
    return sink.buildMap()
}
