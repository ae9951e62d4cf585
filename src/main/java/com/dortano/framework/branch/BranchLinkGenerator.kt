/*
 * Builds share links for content. generateLink puts the id, deep-link URL, title and optional
 * image into a Branch universal object and asks the SDK for a short URL tagged with feature and
 * channel. buildDeeplink assembles the app's own scheme URL, with the given map carried in its
 * deeplinkData query parameter.
 */
package com.dortano.framework.branch

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties

import app.labels4.LabelProvider

import sharing.LinkGenerator

@Instrumented
class BranchLinkGenerator(
    private val context: Context,
    private val deeplinkSchemeProvider: LabelProvider
) : LinkGenerator {

    override fun generateLink(
        id: String,
        deeplinkUrl: String,
        title: String,
        imageUrl: String?,
        feature: String,
        channel: String
    ): String {
        val buo = BranchUniversalObject()
            .setCanonicalIdentifier(id)
            .setCanonicalUrl(deeplinkUrl)
            .setTitle(title)

        // A null or empty image URL is skipped, so the object keeps no content image.
        if (!imageUrl.isNullOrEmpty()) {
            buo.setContentImageUrl(imageUrl)
        }

        val linkProperties = LinkProperties()
            .setFeature(feature)
            .setChannel(channel)

        return buo.getShortUrl(context, linkProperties)
    }

    override fun buildDeeplink(data: Map<String, String>): String {
        // For example, a map of a to 1 and b to 2 becomes "a":"1","b":"2", which is wrapped in
        // braces below; an empty map gives deeplinkData={}.
        val encodedData = data.entries.joinToString(",") { (key, value) ->
            "\"$key\":\"$value\""
        }
        return "${deeplinkSchemeProvider.title}://${deeplinkSchemeProvider.label}${deeplinkSchemeProvider.prefix}?deeplinkData={$encodedData}"
    }
}
