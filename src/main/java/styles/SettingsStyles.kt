package styles

import androidx.compose.ui.unit.dp
import com.dortano.ui.playbackcomponents.weldetor.SettingsListStyle

/** The settings lists' cell modes by where they are shown. */
object SettingsStyles {
    /** The media tracks menu labels its audio and subtitles groups, the label above the cells. */
    val MediaTracksMenu: SettingsListStyle.CellMode =
        SettingsListStyle.CellMode.Expandable(SettingsListStyle.CellMode.Expandable.Style.Arrow(spacing = 8.dp))
}
