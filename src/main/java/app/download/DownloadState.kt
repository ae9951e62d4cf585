/*
 * Models the stages of a download as a sealed set of states, each giving a label string id for
 * display. Downloading and Paused carry a progress value, and Downloaded carries the time left
 * before it expires. The two extension properties at the end sort states into settled and active
 * groups, and Failed belongs to neither.
 */
package app.download

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.labels.LabelStringIds
import kotlin.time.Duration

@Instrumented
sealed interface DownloadState {
    val label: Int

    @Instrumented
    data object NoEntitlement : DownloadState {
        /**
         * Shares the unavailable label with Expired, so the label alone cannot tell these two
         * states apart.
         */
        override val label = LabelStringIds.unavailable
    }

    @Instrumented
    data class Downloaded(val expiresIn: Duration) : DownloadState {
        override val label = LabelStringIds.downloaded

        /**
         * True when expiresIn is zero or negative, so a Downloaded with Duration.ZERO is already
         * expired while still being a separate case from the Expired object.
         */
        val isExpired: Boolean
            get() = expiresIn <= Duration.ZERO
    }

    @Instrumented
    data object Expired : DownloadState {
        override val label = LabelStringIds.unavailable
    }

    @Instrumented
    data object Queued : DownloadState {
        override val label = LabelStringIds.queued
    }

    @Instrumented
    data class Downloading(val progress: Float) : DownloadState {
        override val label = LabelStringIds.downloading
    }

    @Instrumented
    data class Paused(val progress: Float) : DownloadState {
        override val label = LabelStringIds.paused
    }

    @Instrumented
    data object Failed : DownloadState {
        override val label = LabelStringIds.failed
    }
}

/**
 * Downloaded counts as settled even when its isExpired is true.
 */
val DownloadState.isSettled: Boolean inline get() = this is DownloadState.Downloaded || this is DownloadState.Expired || this is DownloadState.NoEntitlement

val DownloadState.isActive: Boolean inline get() = this is DownloadState.Queued || this is DownloadState.Paused || this is DownloadState.Downloading
