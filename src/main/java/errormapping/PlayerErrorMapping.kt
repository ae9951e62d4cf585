package errormapping

import app.playererror.PlayerError
import app.playererror.PlayerErrorType
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

/** The player error dialog's error for a code that the session or the engine failed with. */
fun createPlayerError(errorCode: PlayerErrorCode, labels: Labels, cause: Throwable?): PlayerError =
    PlayerError(
        errorCode = errorCode.code,
        errorType = PlayerErrorType.Other,
        title = labels.getString(LabelStringIds.genericErrorTitle),
        subtitle = labels.getString(LabelStringIds.genericErrorMessage),
        cause = cause,
    )
