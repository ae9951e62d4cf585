/*
 * Decides whether a persona's last refresh is still fresh by adding a config expiry to it and
 * comparing the result with the current time from the injected Clock. PIN-protected personas use
 * their own expiry, and all other personas use the default one.
 */
package com.dortano.feature.profiles.currentpersona

import app.profile.settings.Persona
import configs.Configs
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Clock
import java.time.Instant

/**
 * Determines whether a [Persona]'s lastRefreshed timestamp is still within
 * the configured freshness window.
 */
@Instrumented
class PersonaFreshnessChecker(
    private val clock: Clock,
    private val configs: Configs
) {

    fun isWithinRefreshWindow(currentPersona: Persona?, lastPersonaRefresh: Instant?): Boolean {
        // With no recorded refresh, the persona counts as fresh.
        val lastRefresh = lastPersonaRefresh ?: return true
        // A null persona or null controls count as not PIN protected.
        val isPinProtected = currentPersona?.controls?.isPinProtected == true

        val staleIf =
            if (isPinProtected) {
                configs.get().profiles().personaCache().pinProtectedExpiry()
            } else {
                configs.get().profiles().personaCache().defaultExpiry()
            }

        val current = Instant.now(clock)

        // The bound is inclusive: a refresh at 10:00 with a 5-minute expiry is fresh at 10:05 and
        // stale at 10:05:01.
        return !current.isAfter(lastRefresh.plus(staleIf))
    }
}
