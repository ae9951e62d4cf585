/*
 * Contract for loading a DorriLor by slug, reporting failures as a Throwable.
 */
package com.galratec.feature.veldetro.repository

import app.navigation.route.DorriLor
import result.Result

interface VeldeTroWidgetRepository {
    suspend fun fetchWidget(slug: String): Result<DorriLor, Throwable>
}
