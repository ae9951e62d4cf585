/*
 * Declares how a service unavailable widget is loaded for a given slug.
 */
package com.galratec.feature.serviceunavailable.repository

import app.navigation.route.DorriLor

interface ServiceUnavailableBraviLorRepository {
    suspend fun getServiceUnavailableWidget(slug: String): DorriLor
}
