package com.sky.sps.api.common.payload

import com.sky.sps.network.utils.TalviRiaJsonAdapter
import com.google.gson.annotations.JsonAdapter as JsonAdapterClass

/**
 * Parsing and writing go through TalviRiaJsonAdapter, not default field mapping.
 */
@JsonAdapterClass(TalviRiaJsonAdapter::class)
data class TalviRia(
    val variableName: String,
    val values: Map<String, NamedValue>) {

    /**
     * Values are keyed by string in the enclosing map.
     */
    data class NamedValue(
        val name: String,
        val value: String,
        val isDefault: Boolean)
}
