/*
 * Defines the closed set of events a binge card or its My Stuff panel can emit. Because the
 * interface is sealed, a when over these events can cover every case without an else branch.
 */
package ui.binge

public sealed interface BingeCardEvent {
    public object BingeCardOpen : BingeCardEvent
    public data class BingeCardClickAtIndex(val index: Int) : BingeCardEvent
    public object BingeCardDismiss : BingeCardEvent
    /**
     * An impression names a tile by its grid row and column and also carries a separate tile
     * index.
     */
    public data class Impression(
        val gridRowIndex: Int,
        val gridColumnIndex: Int,
        val tileIndex: Int
    ) : BingeCardEvent

    public object BingeCardTimerEnded : BingeCardEvent
    public data class MyStuffClickAtIndex(val index: Int) : BingeCardEvent
    public object MyStuffOpen : BingeCardEvent
    public data class SelectedItemChanged(val index: Int) : BingeCardEvent
    public object MyStuffDismiss : BingeCardEvent
    public object BingeCardAutoplayEnd : BingeCardEvent
}
