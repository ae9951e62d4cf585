/*
 * Holds the comScore publisher credentials and options, and as a NamedAddon its createAddon passes
 * itself with the DI container to app.comscore.createAddon. Instances come from three paths: the
 * public secondary constructor, Builder, which always selects AUDITEL mode, and StackedBuilder,
 * which selects STANDARD mode. Any app version left unset falls back to the private APP_VERSION
 * constant.
 */
package com.sky.core.player.sdk.addon.comScore

import addon.ads.NamedAddon
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.session.AddonName
import org.kodein.di.DI
import sn0.e_2

/**
 * Private, so callers reach it only through the two builders or the public constructor below.
 */
class ComScoreConfiguration private constructor(
    val publisherId: String,
    val publisherSecret: String,
    val appVersion: String = APP_VERSION,
    val comscoreMode: ComScoreMode,
    val applicationName: String = "",
    val audienceMeasurementProject: String = "",
    val broadcasterPlatform: String = "",
    val stackedPublisherId: String? = null,
    val vmxOverrides: VmxOverrides? = null
) : NamedAddon {

    override var addonName: AddonName = AddonName.Comscore

    override fun createAddon(di: DI): Addon = app.comscore.createAddon(di, this)

    /**
     * True only when stackedPublisherId is non-null; the public constructor passes null, so it is
     * false there.
     */
    internal val isStackedTaggingEnabled: Boolean
        get() = stackedPublisherId != null

    class Builder {
        private var appVersion: String = APP_VERSION
        private var applicationName: String = ""
        private var audienceMeasurementProject: String = ""
        private var broadcasterPlatform: String = ""

        fun setAppVersion(appVersion: String): Builder {
            this.appVersion = appVersion;
            return this
        }

        /**
         * Copies the builder's current fields into a new instance with the mode fixed to AUDITEL,
         * leaving stackedPublisherId and vmxOverrides at their null defaults.
         */
        fun build(publisherId: String, publisherSecret: String): ComScoreConfiguration {
            return ComScoreConfiguration(
                publisherId = publisherId,
                publisherSecret = publisherSecret,
                appVersion = appVersion,
                comscoreMode = ComScoreMode.AUDITEL,
                applicationName = applicationName,
                audienceMeasurementProject = audienceMeasurementProject,
                broadcasterPlatform = broadcasterPlatform
            )
        }
    }

    class StackedBuilder {
        private var stackedPublisherId: String? = null
        private var appVersion: String = APP_VERSION

        fun setAppVersion(appVersion: String): StackedBuilder {
            this.appVersion = appVersion;
            return this
        }

        /**
         * Uses STANDARD mode and forwards stackedPublisherId; the three text options keep their
         * empty defaults.
         */
        fun build(publisherId: String, publisherSecret: String): ComScoreConfiguration {
            return ComScoreConfiguration(
                publisherId = publisherId,
                publisherSecret = publisherSecret,
                appVersion = appVersion,
                comscoreMode = ComScoreMode.STANDARD,
                stackedPublisherId = stackedPublisherId
            )
        }
    }

    @e_2
    companion object {
        private const val APP_VERSION: String = "5f94da45f8b0635bdfd6c1ccd9df1227"
    }

    /**
     * Public entry point that always forwards null for stackedPublisherId and vmxOverrides, so
     * stacked tagging is off for instances it creates.
     */
    @e_2
    constructor(
        publisherId: String,
        publisherSecret: String,
        appVersion: String = APP_VERSION,
        comscoreMode: ComScoreMode = ComScoreMode.STANDARD,
        applicationName: String = "",
        audienceMeasurementProject: String = "",
        broadcasterPlatform: String = ""
    ) : this(
        publisherId = publisherId,
        publisherSecret = publisherSecret,
        appVersion = appVersion,
        comscoreMode = comscoreMode,
        applicationName = applicationName,
        audienceMeasurementProject = audienceMeasurementProject,
        broadcasterPlatform = broadcasterPlatform,
        stackedPublisherId = null,
        vmxOverrides = null
    )

}
