package analytics.comscore

import app.comscore.ComScoreLabel

/**
 * Applies custom properties to a Hashmap of ComScoreLabel to String.
 *
 * @param customProperties A map of custom properties to apply. Keys are strings representing the property labels,
 *                        and values are any type.
 */
internal fun HashMap<ComScoreLabel, String>.applyCustomProperties(customProperties: Map<String, Any>?) {
    // Only keys already in the map are replaced, so custom properties never add labels. Assigning
    // to an existing key does not change the map's structure, so writing during forEach is
    // allowed.
    this.forEach { (key, _) ->
        if (customProperties?.containsKey(key.label) == true) {
            val enumKey = try {
                // Looking a key up by its own name gives the same key back.
                ComScoreLabel.valueOf(key.name)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (enumKey != null) this[enumKey] = customProperties[key.label].toString()
        }
    }
}

/**
 * Converts a Boolean to a string representation: "1" for true, "0" for false.
 *
 * @return "1" if true, "0" if false.
 */
internal fun Boolean.booleanToFlag(): String {
    // Boolean values are sent as the flags "1" and "0".
    return if (this) "1" else "0"
}
