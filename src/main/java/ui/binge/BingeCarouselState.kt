/*
 * Holds carousel visibility, the card variant and the ordered card states.
 */
package ui.binge

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class BingeCarouselState(
    val isVisible: Boolean = false,
    val bingeCardType: BingeCardVariant = BingeCardVariant.BingeCard,
    val items: List<BingeCardState> = emptyList(),
) {
    /**
     * This is null when items is empty.
     */
    val firstItem: BingeCardState? get() = items.firstOrNull()
}
