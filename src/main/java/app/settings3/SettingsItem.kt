/*
 * Models each settings row as one sealed subclass that carries a title, a disclosure flag and the
 * data its row needs, such as an alias, slug, toggle state or action. An exhaustive `when` over
 * SettingsItem must name every subclass, so adding one forces those branches to change. The nested
 * enums give the fixed route paths, disclosure string and action kinds the rows refer to.
 */
package app.settings3

sealed class SettingsItem {

    abstract val title: String
    abstract val showsDisclosureIndicator: Boolean

    enum class DisclosureVisibility(val value: String) {
        ShowAlways("SHOW_ALWAYS")
    }

    enum class ItemAction {
        BuildVersion
    }

    /**
     * Each route pairs a constant with an internal path under "/internal/".
     */
    enum class SettingsRoute(val uri: String) {
        SIGN_OUT("/internal/signout"),
        WIFI("/internal/wifi"),
        DATA_SETTINGS("/internal/data-settings"),
        LICENSES("/internal/licenses"),
        COOKIE_MANAGEMENT("/internal/cookie-management");
    }

    /**
     * Seven subclasses extend this and carry imageUrl; Separator, SettingsToggleModel,
     * TextWithAction and TextWithDescription do not.
     */
    sealed class ImageSettingsItem : SettingsItem() {
        abstract val imageUrl: String?
    }

    data class CookieManagement(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        override val imageUrl: String?,
        val alias: String
    ) : ImageSettingsItem()

    data class DataSettings(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        override val imageUrl: String?
    ) : ImageSettingsItem()

    data class Endpoint(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        override val imageUrl: String?,
        val endpoint: String,
        val alias: String
    ) : ImageSettingsItem()

    data class Licenses(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        override val imageUrl: String?
    ) : ImageSettingsItem()

    /**
     * Inside SettingsItem, the name List resolves to this class rather than the Kotlin collection
     * type.
     */
    data class List(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        override val imageUrl: String?,
        val slug: String
    ) : ImageSettingsItem()

    data class Separator(
        override val title: String,
        override val showsDisclosureIndicator: Boolean
    ) : SettingsItem()

    /**
     * isEnabled holds the current toggle state, and identifier may be null.
     */
    data class SettingsToggleModel(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        val identifier: String?,
        val footer: String?,
        val isEnabled: Boolean
    ) : SettingsItem()

    data class SignOut(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        override val imageUrl: String?,
        val profileAlias: String?
    ) : ImageSettingsItem()

    /**
     * The action picks its behaviour from ItemAction, whose only value is BuildVersion.
     */
    data class TextWithAction(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        val action: ItemAction
    ) : SettingsItem()

    data class TextWithDescription(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        val description: String?
    ) : SettingsItem()

    /**
     * Widget has the same fields as List, but as data classes the two never compare equal.
     */
    data class Widget(
        override val title: String,
        override val showsDisclosureIndicator: Boolean,
        override val imageUrl: String?,
        val slug: String
    ) : ImageSettingsItem()
}
