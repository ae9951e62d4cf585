/*
 * Runs a suspending block on a fresh ContextDataBuilder, then returns the ContextData it built.
 */
package com.dortano.analytics.api

suspend fun contextData(
    init: suspend ContextDataBuilder.() -> Unit
): ContextData {
    val builder = ContextDataBuilder()
    builder.init()
    return builder.build()
}
