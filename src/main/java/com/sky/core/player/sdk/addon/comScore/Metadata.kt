/*
 * Holds labelled metadata values and converts them to a map keyed by each label's string.
 */
package com.sky.core.player.sdk.addon.comScore

open class Metadata(val props: Map<Label, String>) {
    fun toNative() = props.entries.map {
        it.key.label to it.value
    }.toMap()
}
