package com.dortano.backend.config.cookie

import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Provider
import okhttp3.CookieJar

/**
 * Wrapper class for [CookieJar] of choice so that it can be injected based
 * upon flag state.
 *
 * @property [featureFlags] The set of current feature flags for the application.
 * @param [persistentCookieJar] The [PersistentCookieJar] for persisting cookies.
 */
public class CookieJarProvider(
    private val featureFlags: Provider<FeatureFlags>,
    private val persistentCookieJar: Provider<PersistentCookieJar>
) {

    /**
     * The correct [CookieJar] to provide.
     *
     * @return the relevant [CookieJar]
     */
    public fun getCookieJar(): CookieJar {
        // The flag is read on every call, so a flag change takes effect the next time a jar is
        // requested.
        return if (featureFlags.get().isEnabled(FeatureFlag.PersistCanaryCookie)) {
            persistentCookieJar.get()
        } else {
            // When the flag is off, no cookies are stored or sent, so any canary cookie is
            // dropped.
            CookieJar.NO_COOKIES
        }
    }
}
