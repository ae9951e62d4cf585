package app.collections.ui

/**
 * One filter entry of a schedule window: the subgenre title shown to the user, with the genre code
 * and the subgenre code that select it (built in that order by the page window mapper).
 */
data class DeleteProfileNavigator(
    val text: String,
    val type: String,
    val value: String,
)
