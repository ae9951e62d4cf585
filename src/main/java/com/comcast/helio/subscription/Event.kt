package com.comcast.helio.subscription

/**
 * Superclass of all events that can be delivered in one way or the other
 */
sealed class Event {
    /**
     * Returns a one-line, human-readable summary of this event for logging. Because Event is
     * sealed, this when must cover every subclass and adding a new event type will not compile
     * until a branch is added here. Some labels differ from the class name, such as
     * AdBreakStartedEvent, PlayerStateChangedEvent and LoadStatusChanged, so log searches should
     * match these strings rather than the type names. Timestamps come from eventTime?.realtimeMs
     * and print as "null" when no event time was supplied. The ManifestAdDataEvent branch
     * lists the per-ad descriptions in the returned text. LoadErrorHandlingEvent is the only branch without the "->" prefix and
     * type name.
     */
    fun describe() : String{
        // Exhaustive over the sealed hierarchy, so no else branch is needed.
        return when (this) {
            is AdaptiveTrackSelectionInfoEvent -> "-> AdaptiveTrackSelectionInfoEvent : [$trackType, $selectedTrackIndex, $idealTrackIndex]"
            is AdBreakCompleteEvent -> "-> AdBreakCompleteEvent : [$adBreakId]"
            is AdBreakExitedEvent -> "-> AdBreakExitedEvent : [$adBreakId, $reason]"
            is AdBreakMissedEvent -> "-> AdBreakMissedEvent : [$adBreakId, $reason]"
            is AdBreakStartEvent -> "-> AdBreakStartedEvent : [$adBreakId]"
            is AdCompleteEvent -> "-> AdCompleteEvent : [$adBreakId, $adId]"
            is AdInsertionFailureEvent -> "-> AdInsertionFailureEvent : [${exception.message}]"
            is AdProgressEvent -> "-> AdProgressEvent : [$adBreakId, $adId]"
            is AdStartedEvent -> "-> AdStartedEvent : [$adBreakId, $adId]"
            is AllocationEvent -> "-> AllocationEvent : [$allocation]"
            is AudioCapabilitiesChangedEvent -> "-> AudioCapabilitiesChangedEvent"
            is BandwidthFractionEvent -> "-> BandwidthFractionEvent [$bandwidthFraction]"
            is BitrateChangedEvent -> "-> BitrateChangedEvent : Track type ${this.trackType}, bitrate ${this.bitrate}bps"
            is BufferingEvent -> "-> BufferingEvent"
            is DrmInfoEvent -> "-> DrmInfoEvent"
            is DrmSessionManagerError -> "-> DrmSessionManagerError"
            is DroppedFramesEvent -> "-> DroppedFramesEvent"
            is DurationChangedEvent -> "-> DurationChangedEvent : $durationMs"
            is EstimatedBandwidthChangedEvent -> "-> EstimatedBandwidthChangedEvent : $bandwidthBps bps, $bytes bytes, $elapsedMs ms"
            is EstimatedTtfbChangedEvent -> "-> EstimatedTtfbChangedEvent : ${ttfbUs}us"
            is FrameRateEvent -> "-> FrameRateEvent"
            is ElteRoCompleteEvent -> "-> ElteRoCompleteEvent : lastAdBreakId: $lastAdBreakId"
            is LoadErrorEvent -> "-> LoadErrorEvent"
            is LoadCanceledEvent -> "-> LoadCanceledEvent"
            is LoadingChangedEvent -> "-> LoadingChangedEvent"
            is LoadStartedEvent -> "-> LoadStartedEvent"
            is LoadCompletedEvent -> "-> LoadCompletedEvent"
            is MetaDataEvent -> "->  MetaDataEvent : $primaryMetadata"
            is ManifestAdDataEvent -> "->  ManifestAdDataEvent : ${ssaiAdsArray.map { it.getDescription() }}"
            is ManifestDownloadEvent -> "-> ManifestDownloadEvent"
            is ManifestParseEvent -> "-> ManifestParseEvent"
            is ManifestMinUpdatePeriodEvent -> "-> ManifestMinUpdatePeriodEvent"
            is NetworkTransferEvent -> "-> NetworkTransferEvent"
            is PlaybackSpeedChangedEvent -> "-> PlaybackSpeedChangedEvent : $playbackSpeed at ${this.eventTime?.realtimeMs} ms"
            is PlaybackSuppressionReasonChangedEvent -> "-> PlaybackSuppressionReasonChangedEvent : $suppressionReason at ${this.eventTime?.realtimeMs} ms"
            is PlayStartedEvent -> "-> PlayStartedEvent : Video started playing at ${this.eventTime?.realtimeMs} ms"
            is PlayStateChangedEvent -> "-> PlayerStateChangedEvent : $newPlaybackState"
            is PlayerErrorEvent -> "-> PlayerErrorEvent : ${error.cause.message}"
            is PlayerFormatFallbackEvent -> "-> PlayerFormatFallback : $trackType, ${format.codecs} ${error.message}"
            is PositionDiscontinuityEvent -> "-> PositionDiscontinuityEvent : $reason"
            is PreloadEvent -> "-> PreloadEvent : $media, $state"
            is PreloadErrorEvent -> "-> PreloadErrorEvent : ${error.message}"
            is ProducerReferenceTimeInitialisedEvent -> "-> ProducerReferenceTimeInitialisedEvent : $baseProducerReferenceTimeMs"
            is SeekEvent -> "-> SeekEvent : $state"
            is SignalsExtractionCompletedEvent -> "-> SignalsExtractionCompletedEvent"
            is SignalsExtractionStartEvent -> "-> SignalsExtractionStartEvent"
            is SurfaceSizeChangedEvent -> "-> SurfaceSizeChangedEvent"
            is ThumbnailsEvent -> "-> ThumbnailsEvent (${this.thumbnailDataList.size})"
            is TimelineChangedEvent -> "-> TimelineChangedEvent : reason=$reason"
            is TracksChangedEvent -> "-> TracksChangedEvent"
            is TrackVariantChangedEvent -> "-> TrackVariantChangedEvent $trackType ${trackFormat.id}"
            is VideoFramesPerSecondChangedEvent -> "-> VideoFramesPerSecondChangedEvent"
            is VideoLoadStatusChangedEvent -> "-> LoadStatusChanged: $loadStatus"
            is VideoSizeChangedEvent -> "-> VideoSizeChangedEvent"
            is VolumeChangedEvent -> "-> VolumeChangedEvent : $volume"
            is WarningEvent -> "-> WarningEvent : ${exception.message}"
            is BufferHealthChangedEvent -> "-> BufferHealthChangedEvent : minBuffer: $minBufferMs ms, maxBuffer: $maxBufferMs ms, bufferDuration: $bufferedDurationMs ms"
            is LoadErrorHandlingEvent -> "exception: $exception"
            is DrmKeysLoadedEvent -> "-> DrmKeysLoadedEvent : at ${this.eventTime?.realtimeMs} ms"
            is ErrorEvent -> "-> ${javaClass.simpleName} : ${exception.message}"
        }

    }
}
