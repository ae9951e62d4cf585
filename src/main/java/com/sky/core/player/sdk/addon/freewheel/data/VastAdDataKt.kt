/*
 * Flattens every verification entry from all AdVerificationExtension elements of an extension list
 * into AdVerificationData, keeping list order and ignoring other extension kinds.
 */
@file:JvmName("VastAdDataKt")

package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.ads.AdVerificationData
import com.sky.core.player.addon.common.metadata.Extension

fun List<Extension>.getAdVerificationData(): List<AdVerificationData> {
    return buildList {
        // An empty list, or one without verification extensions, yields an empty result. A missing
        // JavaScript resource keeps the entry with a null URL.
        filterIsInstance<Extension.AdVerificationExtension>()
            .forEach { extension ->
                extension.verificationList.forEach { verification ->
                    add(
                        AdVerificationData(
                            vendor = verification.vendor,
                            javaScriptResourceUrl = verification.javaScriptResource?.jsUrl,
                            verificationParams = verification.verificationParams,
                        ),
                    )
                }
            }
    }
}
