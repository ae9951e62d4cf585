/*
 * Turns a DownloadErrorCode into a PlayerError whose code and message text come from Labels,
 * keeping displayName as platform and errorType as source.
 */
package playback.error

import app.playererror.PlayerError
import com.dortano.ui.labels.Labels

internal val DownloadErrorCode.isDefault: Boolean
    get() = this == DownloadErrorCode.Default

internal fun DownloadErrorCode.toPlaybackError(
    labels: Labels,
    cause: Throwable? = null
): PlayerError {
    // Falls back to the code's toString() when errorCodeValue is null or the label lookup gives
    // null.
    val formattedErrorCode = errorCodeValue?.toInt()?.let {
        labels.getFormattedString(it)
    } ?: run {
        toString()
    }
    // Both branches use labelId and displayName. Only the placeholder key differs,
    // DEFAULT_PLACEHOLDER for Default and ERRORCODE otherwise, so each label must use the matching
    // key.
    val formattedErrorMessage = if (isDefault) {
        labels.getFormattedString(
            labelId,
            "DEFAULT_PLACEHOLDER" to displayName
        )
    } else {
        labels.getFormattedString(
            labelId,
            "ERRORCODE" to displayName
        )
    }
    return PlayerError(
        platform = displayName,
        source = errorType,
        code = formattedErrorCode,
        message = formattedErrorMessage,
        throwable = cause
    )
}
