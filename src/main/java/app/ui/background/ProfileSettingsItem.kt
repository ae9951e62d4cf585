/*
 * Base for settings rows: a view type plus a section position that builders overwrite, starting as
 * None.
 */
package app.ui.background

import adapter.DelegateAdapterItem

abstract class ProfileSettingsItem : DelegateAdapterItem {

    abstract val viewType: Int

    var position: SectionPosition = SectionPosition.None
}
