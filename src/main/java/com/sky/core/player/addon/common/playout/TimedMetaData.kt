/*
 * Stores timed metadata as a mutable map of tags; addTag replaces any earlier value stored under
 * the same key.
 */
package com.sky.core.player.addon.common.playout

import java.util.HashMap

data class TimedMetaData(
    val tags: HashMap<String, Any> = hashMapOf()
) {
    fun addTag(key: String, value: Any) {
        tags[key] = value
    }

    fun getKeys(): Set<String> {
        return tags.keys
    }

    /**
     * Missing keys give null; other values are returned via toString.
     */
    fun getString(key: String): String? {
        return tags[key]?.toString()
    }

    fun getValue(key: String): Any? {
        return tags[key]
    }

    companion object {
        const val ID3_TEXT_FIELD_KEY = "text"
    }
}
