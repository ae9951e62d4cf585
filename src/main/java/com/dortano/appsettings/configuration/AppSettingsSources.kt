/*
 * Bundles the build, ab and appSettings map sources into a single list of MapFlowSource values,
 * always in that fixed order.
 */
package com.dortano.appsettings.configuration

import app.state2.ProfileMapSourceA as AbMapSource
import app.state2.ProfileMapSourceB as AppSettingsMapSource
import app.state2.ProfileMapSourceC as BuildMapSource
import app.state2.MapFlowSource

internal object AppSettingsSources {
    fun sources(
        build: BuildMapSource,
        ab: AbMapSource,
        appSettings: AppSettingsMapSource,
    ): List<MapFlowSource> = listOf(build, ab, appSettings)
}
