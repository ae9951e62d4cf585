package com.sky.core.player.addon.common.playout

data class CommonTimedMetaData(val tags: HashMap<String, String> = hashMapOf()) {

    // The first argument is stored as the value under the second argument as key
    fun addTag(value: String, key: String) {
        // A repeated key overwrites the earlier value.
        tags[key] = value
    }

    fun getString(key: String): String? {
        return tags[key]?.toString()
    }

}
