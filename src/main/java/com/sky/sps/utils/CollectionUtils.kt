package com.sky.sps.utils

object CollectionUtils {

    /**
     * Convert a [Map] containing a list of [String] values into a map containing the entry set where each entry value is a [String].
     * Each entry value is a comma separated set of strings.
     *
     * @param multiMap Map containing the keys with a list of strings as a value.
     * @return Map containing the keys and a single comma separated string as their value from [multiMap].
     */
    @JvmStatic
    fun convertMultiMapToMap(multiMap: Map<String, List<String>>): Map<String, String> {
        // The result is a new HashMap, so the input's key order is not kept.
        val map = HashMap<String, String>()

        // Each key maps to all of its values joined into one comma-separated string.
        for ((key, valueList) in multiMap) {
            val pipeSeparatedHeaderValues =
                TextUtils.join(TextUtils.COMMA, TextUtils.COMMA, valueList)
            map[key] = pipeSeparatedHeaderValues
        }

        return map
    }
}
