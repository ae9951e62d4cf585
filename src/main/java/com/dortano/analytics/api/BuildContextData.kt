package com.dortano.analytics.api

/**
 * Builds [ContextData] with [init]; inline, so a caller inside a coroutine may suspend in the
 * block. Later puts for a field replace earlier ones.
 */
inline fun buildContextData(init: ContextDataBuilder.() -> Unit): ContextData =
    ContextDataBuilder().apply(init).build()
