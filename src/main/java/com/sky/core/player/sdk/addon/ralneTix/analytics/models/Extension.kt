/*
 * Serializable extension model that, when constructed, wraps its raw content in a Creative element
 * if its type is a recognized ad type, then parses it into a creative that is left out of
 * serialization.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import com.sky.core.player.sdk.addon.freewheel.parser.linear.ExtensionParser

/**
 * An extension object that contains the [Creative] object type.
 */
@Serializable
@Instrumented
@SuppressWarnings("TooGenericExceptionCaught")
data class Extension(
    val content: String,
    val type: String? = null
) {
    /** The extension type [Creative]. */
    @Transient
    val creative = try {
        // Any type outside adTypes, including null, gives null and skips parsing.
        when (type) {
            in adTypes -> "<Creative type=\"$type\">${content}</Creative>"
            else -> null
        }?.let { xmlContent -> ExtensionParser().parseFromXmlWithNoExtensionTag(xmlContent) }
    } catch (exception: Exception) {
        // Any exception from parsing leaves creative null rather than failing construction.
        null
    }

    companion object {
        /** List of ad types. */
        private val adTypes = listOf("FreeWheel", "AdVerifications")
    }
}
