/*
 * Defines the closed set of events a view can emit, each a data class holding only the values that
 * event needs; because the interface is sealed, a `when` over ViewEvent can cover every case
 * without an else branch.
 */
package app.ui.events

import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.arch.UiEvent2

sealed interface ViewEvent : UiEvent2 {
    data class ChannelClick(
        val channel: ChannelUiModel
    ) : ViewEvent

    data class SectionClick(
        val sectionId: String
    ) : ViewEvent

    data class SectionScroll(
        val sectionId: String
    ) : ViewEvent

    data class ProgramClick(
        val channel: ChannelUiModel,
        val program: ProgramUiModel
    ) : ViewEvent

    data class SectionsOnTop(
        val visible: Boolean
    ) : ViewEvent

    data class ProgramBarVisibility(
        val visible: Boolean
    ) : ViewEvent

    data class SectionAutoScrollStateChange(
        val running: Boolean
    ) : ViewEvent

    data class CtaClick(
        val type: CollectionsCtaSetUiModel.Type
    ) : ViewEvent

    /**
     * Data class equality compares all five fields, so impressions of one tileId at a different
     * position or serviceKey are distinct values.
     */
    data class Impression(
        val tileId: String,
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int,
        val serviceKey: String,
    ) : ViewEvent
}
