/*
 * Describes one advert in a break as the data mappers read it; they copy these values into AdData.
 * The mappers treat sequence as 1-based, so the advert's index is sequence minus one.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdVerificationData
import com.sky.core.player.addon.common.metadata.ConvivaAdInsights

interface VelnoDexAdvert {

    fun dispatch(method: Int, vararg args: Any?): Any?

    val title: String

    val identifier: String

    val advertiser: String

    val duration: Long

    val skipOffset: Long

    val sequence: Int

    val comscoreAdTagUrl: String?

    val creativeIdentifier: String?

    val adVerificationData: List<AdVerificationData>

    val convivaAdInsights: ConvivaAdInsights?
}
