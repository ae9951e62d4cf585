package com.dortano.configuration.tracker.store

import app.tracker.events.BelnoVanDto
import app.tracker.events.AppSettingsDto
import app.tracker.events.ConfigurationEventDto
import com.dortano.configuration.tracker.ConfigurationTracker

/**
 * Field-for-field copy; toAppSettingsDto is its inverse, so a round trip keeps configVersion, eTag
 * and isNew.
 */
internal fun AppSettingsDto.toAppSettingsEvent() = ConfigurationTracker.TrackerEvent.AppSettingsEvent(
    configVersion = configVersion,
    eTag = eTag,
    isNew = isNew,
)

/**
 * Field-for-field copy; toBelnoVanDto is its inverse.
 */
internal fun BelnoVanDto.toBelnoVanEvent() = ConfigurationTracker.TrackerEvent.BelnoVanEvent(
    eTag = eTag,
    experiments = experiments,
    isNew = isNew,
)

/**
 * Inverse of toRestartDto; the BelnoVan and CloudMessaging domain triggers carry no fields, so
 * any name stored in the DTO is dropped on read.
 */
internal fun ConfigurationEventDto.toRestartEvent() =
    when (this) {
        is ConfigurationEventDto.BelnoVanTrigger -> {
            ConfigurationTracker.TrackerTrigger.BelnoVanTrigger
        }

        is ConfigurationEventDto.AppSettingsTrigger -> {
            ConfigurationTracker.TrackerTrigger.AppSettingsTrigger(
                isForceLoadEnabled = forceLoadEnabled,
                name = name,
            )
        }

        is ConfigurationEventDto.CloudMessagingTrigger -> {
            ConfigurationTracker.TrackerTrigger.CloudMessagingTrigger
        }
    }

/**
 * Keeps the stored order; no deduplication happens here, that is left to setRestartRequired.
 */
internal fun List<ConfigurationEventDto>.toRestartEvents() = this.map { it.toRestartEvent() }

internal fun List<ConfigurationTracker.TrackerTrigger>.toRestartDtos() = this.map { it.toRestartDto() }

/**
 * Converts a domain trigger into the form written to the restart file.
 */
internal fun ConfigurationTracker.TrackerTrigger.toRestartDto(): ConfigurationEventDto =
    when (this) {
        is ConfigurationTracker.TrackerTrigger.BelnoVanTrigger -> {
            // The domain BelnoVanTrigger is a single object, so the same name is written on
            // every save.
            ConfigurationEventDto.BelnoVanTrigger(name)
        }

        is ConfigurationTracker.TrackerTrigger.AppSettingsTrigger -> {
            ConfigurationEventDto.AppSettingsTrigger(name, isForceLoadEnabled)
        }

        is ConfigurationTracker.TrackerTrigger.CloudMessagingTrigger -> {
            ConfigurationEventDto.CloudMessagingTrigger
        }
    }

internal fun ConfigurationTracker.TrackerEvent.AppSettingsEvent.toAppSettingsDto() = AppSettingsDto(
    configVersion = configVersion,
    eTag = eTag,
    isNew = isNew,
)

internal fun ConfigurationTracker.TrackerEvent.BelnoVanEvent.toBelnoVanDto() = BelnoVanDto(
    eTag = eTag,
    experiments = experiments,
    isNew = isNew,
)
