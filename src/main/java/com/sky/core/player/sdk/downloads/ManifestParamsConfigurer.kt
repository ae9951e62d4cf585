/*
 * Configures a URI builder through the manager's manifest-manipulator factory, adding the
 * forced-narrative parameter and enabling every audio and subtitle language.
 */
package com.sky.core.player.sdk.downloads

import android.net.Uri

internal class ManifestParamsConfigurer(
    private val manager: DownloadManagerImpl,
) : (Uri.Builder) -> Unit {
    override fun invoke(builder: Uri.Builder) {
        manager.manifestManipulatorUtilFactory.invoke(builder)
            .appendForcedNarrativeParam()
            .enableAllAudioLanguages()
            .enableAllSubtitleLanguages()
    }
}
