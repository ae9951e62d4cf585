package playererror

import app.playererror.PlayerError
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

/**
 * The error as a dialog shows it: a title or subtitle the error does not carry is filled from the
 * generic error labels.
 */
fun PlayerError.toPlaybackError(labels: Labels): PlayerError =
    copy(
        title = title ?: labels.getString(LabelStringIds.genericError),
        subtitle = subtitle ?: labels.getString(LabelStringIds.errorMessage),
    )
