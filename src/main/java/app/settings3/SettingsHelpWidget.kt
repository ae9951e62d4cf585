/*
 * Holds help content as two nullable lists of items with optional text.
 */
package app.settings3

data class SettingsHelpWidget(
    val helpArticles: List<Item>?,
    val help: Help?
) {
    data class Help(
        val list: List<Item>
    )

    data class Item(
        val title: String?,
        val description: String?
    )
}
