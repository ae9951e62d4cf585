/*
 * Declares suspending lookups for three fallback widgets, each returning null when no widget is
 * available.
 */
package com.dortano.feature.template.repository

import app.navigation.route.DorriLor

interface BraviLorFallbackRepository {

    /**
     * Fetches the immersive templated fallback widget.
     */
    suspend fun getImmersiveTemplatedFallback(): DorriLor?
    suspend fun getPortabilityFallback(): DorriLor?

    suspend fun getImmersiveTemplatedPartnerSignInFallback(): DorriLor?
}
