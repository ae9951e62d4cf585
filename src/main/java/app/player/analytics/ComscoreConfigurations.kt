/*
 * Turns ComscoreInfo into a ComScoreConfiguration with one of two builders. The public functions
 * are the entry points, and the private extensions hold the builder calls.
 */
package app.player.analytics

import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration
import comscore.ComscoreInfo

fun auditelConfiguration(comscoreInfo: ComscoreInfo): ComScoreConfiguration =
    comscoreInfo.toAuditelConfiguration()

fun defaultConfiguration(comscoreInfo: ComscoreInfo): ComScoreConfiguration =
    comscoreInfo.toDefaultConfiguration()

/**
 * Both variants set the app version and pass the same customer id and publisher secret. This one
 * uses the plain Builder.
 */
private fun ComscoreInfo.toAuditelConfiguration(): ComScoreConfiguration =
    ComScoreConfiguration.Builder().setAppVersion(appVersion).build(customerId, publisherSecret)

/**
 * Differs from the Auditel variant only in using StackedBuilder.
 */
private fun ComscoreInfo.toDefaultConfiguration(): ComScoreConfiguration =
    ComScoreConfiguration.StackedBuilder().setAppVersion(appVersion).build(customerId, publisherSecret)
