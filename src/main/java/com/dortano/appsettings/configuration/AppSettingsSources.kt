package com.dortano.appsettings.configuration

import state.AbMapSource
import state.AppSettingsMapSource
import state.BuildMapSource
import app.state2.MapFlowSource

/**
 * Lists map sources in the fixed order build, ab, appSettings.
 */
internal object AppSettingsSources {
    fun sources(
        build: BuildMapSource,
        ab: AbMapSource,
        appSettings: AppSettingsMapSource,
    ): List<MapFlowSource> = listOf(build, ab, appSettings)
}
