package com.galratec.feature.veldetro.ui

/**
 * A contract for objects that expose reason and type strings and build a text.
 */
interface VeldeTroInfo {
    val reason: String

    val type: String

    fun text(): String
}
