package addon.metadata.nielsen

import app.nielsen.NielsenConstant
import app.nielsen.NielsenKey

/**
 * A null filter keeps every key; a non-null filter keeps only keys in the set, so an empty set
 * drops everything.
 */
internal class FilteredAttributeSink(private val filter: Set<NielsenKey>?) : AttributeSink {
    private val values = mutableMapOf<NielsenKey, String?>()

    /**
     * Putting the same key twice overwrites the earlier value.
     */
    override fun put(key: NielsenKey, value: String?) {
        if (filter == null || filter.contains(key)) {
            values[key] = value
        }
        // If filter is provided and key is not in the set, drop it.
    }

    /**
     * Null values become the NotAvailable constant; a prefixed key yields "prefix,value".
     */
    fun buildMap(): Map<String, String> {
        return kotlin.collections.buildMap<String, String> {
            for ((key, value) in this@FilteredAttributeSink.values) {
                // Missing values are reported as "not available".
                put(key.keyName, value?.formatNielsenAttributeValue(key) ?: NielsenConstant.NotAvailable.value)
            }
        }
    }

    // Prepends the key's value prefix, if it has one.
    private fun String.formatNielsenAttributeValue(key: NielsenKey): String {
        return if (key.valuePrefix != null) "${key.valuePrefix},$this" else this
    }

}
