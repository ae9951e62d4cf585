/*
 * Decides whether COPPA handling applies. It does when the current persona is Kid or Teen, or when
 * any privacy restriction starts with "coppa", ignoring case.
 */
package com.dortano.player.helper

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase

@Instrumented
class MetadataHelper(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) {
    companion object

    /**
     * A null list is treated as empty and yields false. The loop returns true on the first match,
     * so ["COPPA_US"] gives true.
     */
    private fun List<String>?.containsCoppaRestriction(): Boolean {
        val privacyRestrictions = this ?: emptyList()
        when (privacyRestrictions.isEmpty()) {
            true -> return false
            else -> {
                for (restriction in privacyRestrictions) {
                    if (restriction.startsWith("coppa", true)) {
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * A null persona passes a null type to contains, which matches neither listed type and yields
     * false.
     */
    private fun Persona?.isKidOrTeenPersona(): Boolean =
        listOf(Persona.PersonaType.Kid, Persona.PersonaType.Teen).contains(this?.type)

    suspend fun shouldApplyCoppa(privacyRestrictions: List<String>?): Boolean {
        // The persona is fetched on every call, before the restrictions are checked, so the use
        // case runs even when a restriction alone would decide.
        val currentPersona = getCurrentPersonaUseCase()
        return (currentPersona.isKidOrTeenPersona() || privacyRestrictions.containsCoppaRestriction())
    }
}
