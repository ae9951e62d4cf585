/*
 * Describes how incoming log events become startup milestones. Each mapping pairs an event class,
 * a predicate over events of that class and a factory that builds a milestone from an optional
 * timestamp. The sealed subclasses fix the type pairs: an OVP event can only yield a
 * playout-request milestone, a DRM event a DRM milestone, and so on. The filter and factory come
 * from whoever builds the list. StartupMilestoneProvider tests eventType before filter and takes
 * the first match, so list order decides which mapping wins when several accept the same event.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.addon.common.data.StartupMilestone
import kotlin.reflect.KClass

/**
 * eventType is tested with isInstance before filter runs, so filter only ever sees events already
 * of type T. The factory gets the timestamp passed to dispatch, which may be null.
 */
sealed class StartupMilestoneMapping<T : Event, U : StartupMilestone>(
    val eventType: KClass<T>,
    val filter: (T) -> Boolean,
    val milestoneFactory: (timestamp: Long?) -> U,
) {
    /**
     * Each subclass only narrows the generic types and forwards its three arguments unchanged to
     * the base class.
     */
    class OvpRequestResponded(
        eventType: KClass<Event.OVP>,
        filter: (Event.OVP) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.PlayoutRequest,
    ) : StartupMilestoneMapping<Event.OVP, StartupMilestone.PlayoutRequest>(eventType, filter, milestoneFactory)

    class AddonLoaded(
        eventType: KClass<Event.Addon>,
        filter: (Event.Addon) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.Addons,
    ) : StartupMilestoneMapping<Event.Addon, StartupMilestone.Addons>(eventType, filter, milestoneFactory)

    class DrmRequestResponded(
        eventType: KClass<Event.DRM>,
        filter: (Event.DRM) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.DRM,
    ) : StartupMilestoneMapping<Event.DRM, StartupMilestone.DRM>(eventType, filter, milestoneFactory)

    class PlayerInitialized(
        eventType: KClass<Event.PlayerInit>,
        filter: (Event.PlayerInit) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.PlayerInitialization,
    ) : StartupMilestoneMapping<Event.PlayerInit, StartupMilestone.PlayerInitialization>(eventType, filter,
        milestoneFactory
    )

    class ManifestLoading(
        eventType: KClass<Event.Manifest>,
        filter: (Event.Manifest) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.Manifest,
    ) : StartupMilestoneMapping<Event.Manifest, StartupMilestone.Manifest>(eventType, filter, milestoneFactory)

    class InitialBufferLoaded(
        eventType: KClass<Event.InitialBuffer>,
        filter: (Event.InitialBuffer) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.InitialBuffer,
    ) : StartupMilestoneMapping<Event.InitialBuffer, StartupMilestone.InitialBuffer>(eventType, filter,
        milestoneFactory
    )

    class SessionPlaying(
        eventType: KClass<Event.Session>,
        filter: (Event.Session) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.SessionPlaying,
    ) : StartupMilestoneMapping<Event.Session, StartupMilestone.SessionPlaying>(eventType, filter, milestoneFactory)

    class VAMResponded(
        eventType: KClass<Event.VAM>,
        filter: (Event.VAM) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.VAM,
    ) : StartupMilestoneMapping<Event.VAM, StartupMilestone.VAM>(eventType, filter, milestoneFactory)

    /**
     * AdsLoadingStart and AdsSessionInit use distinct event classes, so their eventType checks
     * alone keep them apart.
     */
    class AdsLoadingStart(
        eventType: KClass<Event.AdsLoadingStart>,
        filter: (Event.AdsLoadingStart) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.AdsLoadingStart,
    ) : StartupMilestoneMapping<Event.AdsLoadingStart, StartupMilestone.AdsLoadingStart>(eventType, filter,
        milestoneFactory
    )

    class AdsSessionInit(
        eventType: KClass<Event.AdsSession>,
        filter: (Event.AdsSession) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.AdSession,
    ) : StartupMilestoneMapping<Event.AdsSession, StartupMilestone.AdSession>(eventType, filter, milestoneFactory)

    /**
     * MonitoringPaused and MonitoringResumed both take Event.Monitoring, so only their filters
     * tell a pause from a resume. If both filters accept an event, the mapping earlier in the list
     * wins.
     */
    class MonitoringPaused(
        eventType: KClass<Event.Monitoring>,
        filter: (Event.Monitoring) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.MonitoringPaused,
    ) : StartupMilestoneMapping<Event.Monitoring, StartupMilestone.MonitoringPaused>(eventType, filter, milestoneFactory)

    class MonitoringResumed(
        eventType: KClass<Event.Monitoring>,
        filter: (Event.Monitoring) -> Boolean,
        milestoneFactory: (timestamp: Long?) -> StartupMilestone.MonitoringResumed,
    ) : StartupMilestoneMapping<Event.Monitoring, StartupMilestone.MonitoringResumed>(eventType, filter, milestoneFactory)

    companion object
}
