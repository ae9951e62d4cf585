/*
 * Bundles seven string parameters used to request a game JWT; all are required and none may be
 * null.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class GameJwtTokenInput(
    val clientId: String,
    val redirectUri: String,
    val scope: String,
    val responseType: String,
    val personaObfuscatedId: String,
    val authorization: String,
    val grantType: String,
)
