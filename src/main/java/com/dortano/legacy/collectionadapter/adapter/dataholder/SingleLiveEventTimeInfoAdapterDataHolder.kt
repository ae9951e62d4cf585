/*
 * Serves the localized strings for a live event's time-info UI, such as start, end, now, today and
 * date labels, from thirteen `DataHolder` caches filled from `Labels` on demand. Each getter reads
 * through one holder and passes a lambda that looks its label up by a `LabelStringIds` key. A
 * coroutine started at construction watches the locale flow and writes null into every holder
 * whenever the locale value changes.
 */
package com.dortano.legacy.collectionadapter.adapter.dataholder

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The locale watcher is launched in `scope`, so it lives as long as that scope and stops only when
 * the scope is cancelled.
 */
class SingleLiveEventTimeInfoAdapterDataHolder(
    private val labels: Labels,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val getLocaleUseCase: LocaleFlowUseCase
) {

    /**
     * The thirteen holders begin empty and are only written by the getters' lookups and by
     * `clearCaches`.
     */
    private val titleCache: DataHolder<String> = DataHolder()
    private val startLabelCache: DataHolder<String> = DataHolder()
    private val endLabelCache: DataHolder<String> = DataHolder()
    private val nowLabelCache: DataHolder<String> = DataHolder()
    private val liveLabelCache: DataHolder<String> = DataHolder()
    private val remainingLabelCache: DataHolder<String> = DataHolder()
    private val startedLabelCache: DataHolder<String> = DataHolder()
    private val upNextLabelCache: DataHolder<String> = DataHolder()
    private val endedLabelCache: DataHolder<String> = DataHolder()
    private val todayLabelCache: DataHolder<String> = DataHolder()
    private val tomorrowLabelCache: DataHolder<String> = DataHolder()
    private val dateLabelCache: DataHolder<String> = DataHolder()
    private val timeLabelCache: DataHolder<String> = DataHolder()

    init {
        // Drop the cached labels whenever the locale changes so they are read again.
        scope.launch(dispatcherProvider.main()) {
            // `distinctUntilChanged` drops an emission equal to the one before it, so re-emitting
            // the same locale does not clear anything. The flow's first value also triggers a
            // clear, which touches only holders that may still be empty.
            getLocaleUseCase().distinctUntilChanged().collect {
                clearCaches()
            }
        }
    }

    /**
     * The lookup lambda is passed to `readAndSetIfNull`, which decides when `labels.getString` is
     * actually called; this getter holds no state of its own.
     */
    val title: String
        get() = this.startedLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoTitle) }

    val endLabel: String
        get() = this.timeLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoEndLabel) }

    val startLabel: String
        get() = this.endLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoStartLabel) }

    val nowLabel: String
        get() = this.todayLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoNowLabel) }

    val liveLabel: String
        get() = this.tomorrowLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoLiveLabel) }

    val remainingLabel: String
        get() = this.dateLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoRemainingLabel) }

    val startedLabel: String
        get() = this.endedLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoStartedLabel) }

    val upNextLabel: String
        get() = this.liveLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoUpNextLabel) }

    val endedLabel: String
        get() = this.upNextLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoEndedLabel) }

    val todayLabel: String
        get() = this.titleCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoTodayLabel) }

    val tomorrowLabel: String
        get() = this.nowLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoTomorrowLabel) }

    val dateLabel: String
        get() = this.remainingLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoDateLabel) }

    /**
     * Every getter from `title` down to here follows the same pattern with a different
     * `LabelStringIds` key.
     */
    val timeLabel: String
        get() = this.startLabelCache.readAndSetIfNull { labels.getString(LabelStringIds.timeInfoTimeLabel) }

    /**
     * Called from the collector on the main dispatcher. It resets all thirteen holders, so no
     * label from the previous locale is left cached.
     */
    private fun clearCaches() {
        this.titleCache.write(null)
        this.startLabelCache.write(null)
        this.endLabelCache.write(null)
        this.nowLabelCache.write(null)
        this.liveLabelCache.write(null)
        this.remainingLabelCache.write(null)
        this.startedLabelCache.write(null)
        this.upNextLabelCache.write(null)
        this.endedLabelCache.write(null)
        this.todayLabelCache.write(null)
        this.tomorrowLabelCache.write(null)
        this.dateLabelCache.write(null)
        this.timeLabelCache.write(null)
    }
}
