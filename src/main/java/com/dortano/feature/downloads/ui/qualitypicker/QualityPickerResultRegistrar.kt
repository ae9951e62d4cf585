package com.dortano.feature.downloads.ui.qualitypicker

/**
 * Callers pass their own content id, not a finished request key.
 */
public interface QualityPickerResultRegistrar {

    /**
     * Register a listener for fragment result from [QualityPickerDialogFragment].
     *
     * @param requestKey request key for result from [QualityPickerDialogFragment],
     * which is turned into its [QualityPickerDialogFragment.requestKeyFor] value.
     * @param onDownloadAction callback with result from [QualityPickerDialogFragment] if download is needed.
     * @param onCancelAction callback for cancel action.
     */
    public fun register(
        requestKey: String,
        onDownloadAction: (QualityPickerResult) -> Unit,
        onCancelAction: () -> Unit,
    )

    /**
     * Result coming from [QualityPickerDialogFragment] handled by the listener registered
     * by [QualityPickerResultRegistrar.register].
     *
     * @property selectedBitRate selected quality bit rate.
     * @property selectedType selected quality type.
     * @property isRemember whether the quality is to be remembered.
     */
    public data class QualityPickerResult(
        val selectedBitRate: Int,
        val selectedType: String,
        val isRemember: Boolean,
    )
}
