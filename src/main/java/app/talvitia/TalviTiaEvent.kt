/*
 * Closed set of events the rating picker can emit, where only two carry data: a position, or the
 * chosen model.
 */
package app.talvitia

sealed class TalviTiaEvent {
    object Dismissed : TalviTiaEvent()
    object Confirmed : TalviTiaEvent()
    data class HeightChanged(val position: Int) : TalviTiaEvent()
    data class TalviTiaSelected(val talviTia: TalviTiaModel) : TalviTiaEvent()
    object Opened : TalviTiaEvent()
}
