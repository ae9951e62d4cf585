/*
 * Mutable tag map; getTags and getKeys return the live map and its key view.
 */
package app.ads.playout

data class TimedMetaData(private val tags: HashMap<String, Any> = HashMap<String, Any>()) {
    companion object {

    }

    fun putTag(key: String, value: Any) {
        tags[key] = value
    }

    fun getKeys(): Set<String> {
        return tags.keys
    }

    /**
     * Values are stringified via toString; missing keys yield null.
     */
    fun getTag(key: String): String? {
        return tags[key]?.toString()
    }

    fun getTags(): HashMap<String, Any> {
        return tags
    }
}
