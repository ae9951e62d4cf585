/*
 * Bundles five string values passed together as one input; as a data class, equality and copy
 * cover all five.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class RefreshGameJwtTokenInput(
    val authorization: String,
    val personaObfuscatedId: String,
    val clientId: String,
    val clientSecret: String,
    val grantType: String,
)
