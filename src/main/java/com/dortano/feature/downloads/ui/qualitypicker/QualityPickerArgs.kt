package com.dortano.feature.downloads.ui.qualitypicker

/**
 * The quality picker's arguments: the key its result is reported under (null when nothing waits
 * for it) and the download it restarts with the chosen quality (null when it only reports).
 */
interface QualityPickerArgs {
    val pickerRequestKey: String?
    val retryDownloadContentId: String?
}
