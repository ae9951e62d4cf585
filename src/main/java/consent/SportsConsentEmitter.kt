package consent

import com.galratec.feature.sportsconsent.SportsLeague

/** Shows and hides the sports consent prompt over the player. */
interface SportsConsentEmitter {
    fun show(
        sportsLeague: SportsLeague,
        onAccept: () -> Unit,
        onReject: () -> Unit,
        onManualDismiss: () -> Unit,
        onAutoDismiss: () -> Unit,
    )

    fun hide(sportsLeague: SportsLeague?)
}
