package styleres

import resources.R

/** The theme of the bottom actions menu's full-screen dialog. */
object ThemeIds {
    val style: Int get() = R.style.ActionsMenuDialogTheme
}
