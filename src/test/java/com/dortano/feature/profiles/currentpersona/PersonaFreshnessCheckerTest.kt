/*
 * Checks PersonaFreshnessChecker against a clock frozen at one instant and a config built from
 * AppConfig's defaults, so every age is measured back from that instant and the windows are the
 * default ones. Each case asks whether a given last-refresh time is still inside the window for a
 * persona that differs only in its PIN flag.
 */
package com.dortano.feature.profiles.currentpersona

import app.profile.settings.Persona
import appconfig.AppConfig
import configs.Configs
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A cached persona is refreshed after the config's window: six hours behind a PIN, a day without. */
class PersonaFreshnessCheckerTest {

    private val now = Instant.parse("2026-01-01T12:00:00Z")
    private val checker = PersonaFreshnessChecker(
        Clock.fixed(now, ZoneOffset.UTC),
        object : Configs { override fun get() = AppConfig() },
    )

    /**
     * Only the PIN flag varies between the personas these tests build; every other field stays
     * fixed.
     */
    private fun persona(pinProtected: Boolean) = Persona(
        id = "p1", displayName = "Ann", type = Persona.PersonaType.Adult, segments = emptyList(),
        avatar = null, accessibility = null, isAccountHolder = true, obfuscatedIds = emptyMap(),
        failover = false, dataCapture = null,
        controls = Persona.Controls(pinProtected, false, null, null, null),
        links = emptyMap(), displayLanguage = null, displayLanguageLabel = null, canEdit = true,
        canDelete = false, autoplay = null, onboarding = null, games = null,
    )

    @Test
    fun pinProtectedPersonaGoesStaleSoonerAndTheWindowEndIsStillFresh() {
        val sevenHoursAgo = now.minus(Duration.ofHours(7))
        // Seven hours is past the PIN window but inside the plain one, so the same age gives
        // opposite answers.
        assertFalse(checker.isWithinRefreshWindow(persona(pinProtected = true), sevenHoursAgo))
        assertTrue(checker.isWithinRefreshWindow(persona(pinProtected = false), sevenHoursAgo))

        // Exactly one day old is still inside the plain window, so the window's end counts as
        // fresh; one millisecond older, with no persona at all, is outside it.
        assertTrue(checker.isWithinRefreshWindow(persona(pinProtected = false), now.minus(Duration.ofDays(1))))
        assertFalse(checker.isWithinRefreshWindow(null, now.minus(Duration.ofDays(1)).minusMillis(1)))
    }

    @Test
    fun neverRefreshedCountsAsFresh() {
        // A null last-refresh time is reported as within the window, even for a PIN-protected
        // persona.
        assertTrue(checker.isWithinRefreshWindow(persona(pinProtected = true), null))
    }
}
