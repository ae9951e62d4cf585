/*
 * Shows a league-specific sports consent dialog with accept and deny buttons, or composes nothing
 * when no league is set. The league picks a title and body label pair. That pair is passed, along
 * with the visibility flag and the callbacks, to ConsentDialog. The dialog's sub-content is a row
 * of two buttons wired to the accept and deny callbacks, while dismissal goes through its own
 * callback.
 */
package app.chromecast.sportsconsent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import pz.ConsentDialog

@Composable
fun ChromecastSportsConsentDialog(
    isVisible: Boolean,
    sportsLeague: SportsLeague,
    onAcceptAction: () -> Unit,
    onDenyAction: () -> Unit,
    onDismissAction: () -> Unit,
    modifier: Modifier = Modifier.Companion
) {
    // Returning here means a None league composes no dialog at all, even when isVisible is true.
    if (sportsLeague.isNone()) return
    // The else branch covers Nfl, because None has already returned above. Any league added to the
    // enum later would silently get NFL text unless it gets its own branch.
    val (titleId, messageId) = when (sportsLeague) {
        SportsLeague.Nba -> LabelStringIds.chromecastSportsConsentNbaTitle to LabelStringIds.chromecastSportsConsentNbaBody
        SportsLeague.Wnba -> LabelStringIds.chromecastSportsConsentWnbaTitle to LabelStringIds.chromecastSportsConsentWnbaBody
        else -> LabelStringIds.chromecastSportsConsentNflTitle to LabelStringIds.chromecastSportsConsentNflBody
    }

    ConsentDialog(
        isVisible = isVisible,
        modifier = modifier,
        title = titleId.formattedLabelComposable(),
        body = messageId.formattedLabelComposable(),
        onDismissAction = onDismissAction,
        subContent = { AcceptDenyButtons(onAcceptAction, onDenyAction) },
    )
}

@Composable
private fun AcceptDenyButtons(onAcceptAction: () -> Unit, onDenyAction: () -> Unit) {
    // The 52dp top padding separates the buttons from the dialog body, and 16dp spaces the two
    // buttons apart.
    Row(
        modifier = Modifier.padding(top = 52.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Accept uses the primary style and comes first in the row; deny follows in the secondary
        // dark style.
        ButtonPrimaryBadge(
            onClick = onAcceptAction,
            text = LabelStringIds.chromecastSportsConsentAccept.formattedLabelComposable(),
            null,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
        )
        ButtonSecondaryDarkBadge(
            onClick = onDenyAction,
            text = LabelStringIds.chromecastSportsConsentDeny.formattedLabelComposable(),
            null,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}
