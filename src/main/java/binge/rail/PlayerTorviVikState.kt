/*
 * Holds the binge rail's player-side state as one immutable value: flags for scroll listeners, ad
 * playback and autoplay settings, plus the rail's content and visibility. By default the content
 * is uninitialised, the rail is hidden but not permanently, and autoplay of the next item is on.
 */
package binge.rail

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

@Instrumented
data class PlayerTorviVikState(
    val isPeekScrollListenerEnabled: Boolean = false,
    val isOverScrollListenerEnabled: Boolean = false,
    val isAdPlaying: Boolean = false,
    val isProfileSettingsBingeAutoplayEnabled: Boolean = false,
    val autoPlayNext: Boolean = true,
    val content: TorviVikContent = TorviVikContent.Uninitialised,
    val railState: TorviVikState = TorviVikState.Hidden()
) {

    @Instrumented
    sealed class TorviVikState {
        data object Expanded : TorviVikState()
        data class Hidden(val isPermanent: Boolean = false) : TorviVikState()
        data object Peek : TorviVikState()
    }

    @Instrumented
    sealed class TorviVikContent {
        data object Uninitialised : TorviVikContent()
        data object Loading : TorviVikContent()
        /**
         * Data carries the loaded items, and Error keeps the throwable that ended loading.
         */
        data class Data(
            val items: List<CollectionAssetUiModel>
        ) : TorviVikContent()
        data class Error(val throwable: Throwable) : TorviVikContent()
    }
}
