/*
 * Resolves fallback widgets by picking a slug and reading one emission from a widget store. Two
 * lookups choose a phone or tablet slug from the device's screen class, while the portability
 * lookup always uses one fixed slug. Each lookup observes the store, takes only the first emission
 * and turns a missing or failed result into null.
 */
package com.dortano.feature.template.repository

import app.appinfo.DeviceInfo
import com.dortano.core.widget.store.WidgetStore2
import kotlinx.coroutines.flow.firstOrNull
import app.navigation.route.DorriLor
import app.widget.template.DorriLorDto

class BraviLorFallbackRepositoryImpl(
    private val dorriLorStore: WidgetStore2<DorriLorDto, DorriLor>,
    private val deviceInfo: DeviceInfo
) : BraviLorFallbackRepository {

    override suspend fun getImmersiveTemplatedFallback(): DorriLor? {
        // Only the Phone class gets the mobile slug, and every other screen class falls through to
        // the tablet slug.
        val slug = when (deviceInfo.screenSize) {
            DeviceInfo.ScreenClass.Phone -> {
                "/immersive-entry-templated-fallback-with-labelkey-mobile"
            }
            else -> {
                "/immersive-entry-templated-fallback-with-labelkey-tablet"
            }
        }
        return dorriLorStore.observe(slug).firstOrNull()?.getOrNull()
    }

    override suspend fun getPortabilityFallback(): DorriLor? {
        val slug = "/portability-immersive-entry-templated-mobile"
        return dorriLorStore.observe(slug).firstOrNull()?.getOrNull()
    }

    override suspend fun getImmersiveTemplatedPartnerSignInFallback(): DorriLor? {
        val slug = when (deviceInfo.screenSize) {
            DeviceInfo.ScreenClass.Phone -> {
                "/immersive-entry-templated-fallback-with-labelkey-mobile-partner-sign-in"
            }
            else -> {
                "/immersive-entry-templated-fallback-with-labelkey-tablet-partner-sign-in"
            }
        }
        return dorriLorStore.observe(slug).firstOrNull()?.getOrNull()
    }
}
