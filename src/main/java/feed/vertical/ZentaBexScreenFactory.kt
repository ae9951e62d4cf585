/*
 * Builds fixed ZentaBexState fixtures. createFeedItems yields five loaded collection items, and
 * createScreen wraps them in a loaded collection next to an active queue state positioned 45 of 60
 * seconds in, with audio and subtitle tracks. LongformFeedScreen starts from that screen and swaps
 * only its collection for items that carry a more-info CTA and, if requested, a metadata image.
 * Every fixture's queue points at the same private dummyState placeholder item.
 */
package feed.vertical

import app.audio.Track
import app.playback.PlaybackItem
import app.playback.SessionState
import com.galratec.feature.zentabex.ui.ZentaBexCollectionUiModel
import com.galratec.feature.zentabex.ui.ZentaBexCollectionUiModel.CollectionItem
import com.galratec.feature.zentabex.ui.ZentaBexState
import com.galratec.feature.zentabex.ui.ZentaBexState.CollectionState
import com.galratec.feature.zentabex.ui.createId
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.listOfItems
import com.dortano.core.lazyload.mapValues
import com.dortano.player.engine.QueueState
import collections.cta.CollectionsCtaSetUiModel
import kotlin.time.Duration.Companion.seconds

/**
 * Creates fixture instances of [ZentaBexState].
 */
sealed class ZentaBexScreenFactory {

    /** A placeholder [PlaybackItem] for the fixture queue state. */
    private val dummyState = PlaybackItem(
        identifier = PlaybackItem.Identifier.Id(productId = "dummy", contentLocator = "0"),
    )

    /**
     * Each call builds new items; item i gets key i.toString() and an id from createId("item-$i"),
     * so item 3 has key "3" and an id made from "item-3". The metadata image is empty and the CTA
     * list is empty, which LongformFeedScreen overrides.
     */
    fun createFeedItems(): LazyItemList<CollectionItem> {
        // The mapped list becomes an array and is spread with the star because listOfItems takes a
        // vararg parameter.
        return listOfItems(
            *(1..5).map { i ->
                LazyItem.LoadedItem(
                    key = i.toString(),
                    value = CollectionItem(
                        id = createId("item-$i"),
                        title = "Feed Item Title $i - This is a longer title to test text overflow behavior",
                        images = CollectionItem.Images(
                            thumbnail = "placeholder",
                            metadataImage = "",
                            fallback = "fallback",
                        ),
                        ctas = emptyList(),
                    ),
                )
            }.toTypedArray(),
        )
    }

    /**
     * The queue is Active at index 0 with status Selected; of the four audio tracks only track 2
     * is selected.
     */
    fun createScreen(): ZentaBexState {
        // Subtitles list five entries: an unset track labelled "Off" that is selected, then four
        // unselected tracks numbered 1 to 4.
        return ZentaBexState(
            collectionState = CollectionState.Loaded(
                collection = ZentaBexCollectionUiModel(
                    id = createId("collection"),
                    items = createFeedItems(),
                ),
            ),
            queueState = QueueState.Active(
                playbackItem = dummyState, // Use dummy data
                index = 0,
                sessionState = SessionState(
                    durationState = SessionState.DurationState(
                        currentPosition = 45.seconds,
                        duration = 60.seconds,
                    ),
                    status = SessionState.Status.Selected,
                    mediaTracks = SessionState.MediaTracks(
                        audios = (1..4).map { i ->
                            Track.Audio(
                                id = i,
                                null,
                                language = "Language $i",
                                isSelected = i == 2,
                                codec = null,
                            )
                        },
                        subtitles = listOf(Track.unsetTrack(isSelected = true, "Off")) + (1..4).map { i ->
                            Track.Subtitle(
                                id = i,
                                null,
                                language = "Language $i",
                                false,
                            )
                        },
                    ),
                ),
            ),
        )
    }

    /**
     * Fixture screen whose items carry longform metadata and a more-info CTA.
     */
    class LongformFeedScreen(
        withLongformImage: Boolean,
    ) : ZentaBexScreenFactory() {
        /**
         * Computed once when the object is built. The queue state from createScreen is kept, and
         * only collectionState is replaced. The replacement is a new Loaded collection built from
         * a second createFeedItems call, with each item mapped through withLongformMetadata.
         */
        val screen = createScreen().copy(
            collectionState = CollectionState.Loaded(
                collection = ZentaBexCollectionUiModel(
                    id = createId("collection"),
                    items = createFeedItems()
                        .mapValues { it.withLongformMetadata(withLongformImage) },
                ),
            ),
        )

        /**
         * Returns a copy of the item with only images and ctas replaced; title, id and the rest
         * carry over unchanged.
         */
        private fun CollectionItem.withLongformMetadata(withLongformImage: Boolean): CollectionItem {
            // Thumbnail and fallback are kept; with the flag off the metadata image stays empty,
            // matching the base fixture.
            val images = this.images.copy(
                metadataImage = if (withLongformImage) {
                    "metadata"
                } else {
                    ""
                },
            )
            // Every longform item gets exactly one more-info CTA with the Info action, created
            // with isEnabled set to false.
            val ctas = listOf(
                CollectionsCtaSetUiModel(
                    label = "assetAction.moreInfo.button",
                    null,
                    null,
                    type = CollectionsCtaSetUiModel.Type.MoreInfo,
                    isEnabled = false,
                    true,
                    action = CollectionsCtaSetUiModel.CtaAction.Info,
                ),
            )
            return this.copy(
                images = images,
                ctas = ctas,
            )
        }
    }
}
