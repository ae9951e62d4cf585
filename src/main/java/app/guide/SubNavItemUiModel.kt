package app.guide

/**
 * Immutable UI model of a single sub-navigation item: its id and the title to show.
 */
data class SubNavItemUiModel(
    val id: String,
    val title: String,
)
