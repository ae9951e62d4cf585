package com.dortano.analytics.api

class ContextDataBuilder {
    /**
     * Every add method overwrites existing keys, so the last write for a field wins.
     */
    private val values = mutableMapOf<AnalyticsField, Any>()

    /**
     * Wraps the live map without copying it, so a later add also changes a ContextData already
     * built.
     */
    fun build() = ContextData(values)

    fun addData(data: ContextData) {
        values.putAll(data.data)
    }

    fun addValues(values: Map<AnalyticsField, String>) {
        this.values.putAll(values)
    }

    // Null values are skipped rather than stored, as with set.
    fun put(field: AnalyticsField, value: Any?) {
        if (value != null) {
            values[field] = value
        }
    }

    fun putAll(values: Map<AnalyticsField, Any>) {
        this.values.putAll(values)
    }

    // Null values are skipped rather than stored.
    fun AnalyticsField.set(value: Any?) {
        if (value != null) {
            values[this] = value
        }
    }
}
