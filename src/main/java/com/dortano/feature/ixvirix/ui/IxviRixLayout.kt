package com.dortano.feature.ixvirix.ui

/**
 * Tells the layout which view to display depending on the number of sections
 * displayed.
 */
sealed class IxviRixLayout {
    /**
     * Indicates that only one section should be shown so there is no tabs, toggles
     * or anything else.
     */
    data object None : IxviRixLayout()

    /**
     * Indicates that sections should be switchable by toggle style buttons.
     * [left] and [right] are the two available options.
     */
    data class Toggle(
        val left: SectionItem,
        val right: SectionItem
    ) : IxviRixLayout()

    /**
     * Indicates that sections should be switchable by clicking on tabs. The
     * number of tabs depends on the length of [sections].
     */
    data class Tabs(
        val sections: List<SectionItem>
    ) : IxviRixLayout()

    /**
     * Indicates that sections should be switchable by clicking on buttons. The
     * number of button depends on the length of [sections].
     */
    data class Buttons(
        val sections: List<SectionItem>
    ) : IxviRixLayout()
}
