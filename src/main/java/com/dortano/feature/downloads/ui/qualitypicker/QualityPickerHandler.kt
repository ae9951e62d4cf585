package com.dortano.feature.downloads.ui.qualitypicker

/**
 * Asks the user for a download's quality (the legacy downloads drawer, DownloadDrawerMenuFragment).
 * In no file: written from that caller.
 */
public interface QualityPickerHandler {
    public fun requestQuality(
        contentId: String,
        onSuccessCallback: (QualityPickerResultRegistrar.QualityPickerResult) -> Unit,
        onCancelCallback: () -> Unit,
    )
}
