/*
 * Holds process-wide settings that decide which network URLs are tracked, which requests get a
 * traceparent header, and which request and response attributes are collected. All state lives in
 * the companion object as concurrent collections and atomics, so callers reach it statically. URL
 * decisions are substring matches against a set, and each answer is cached per URL in a map that
 * the matching setter or reset clears. isAllowedToTrack asks the inherited conditional matching
 * first and uses the block list only when no condition matched.
 */
package com.conviva.instrumentation.tracker

import android.util.Pair
import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class NetworkRequestConfig {
     companion object : AbstractConditionalCollectionConfig() {
        val TAG = NetworkRequestConfig::class.java.simpleName
        /**
         * Caches isBlocked answers per full URL. Entries are only valid for the current
         * blockedURLs, so setBlockList and resetBlockListCollectAttr clear it.
         */
        private val blockedUrlCache: MutableMap<String, Boolean> = ConcurrentHashMap()
        /**
         * Per-URL cache for isAllowedToAddTraceparentHeader, cleared whenever
         * traceparentTargetUrls is replaced or reset.
         */
        private val traceparentUrlcache: MutableMap<String, Boolean> = ConcurrentHashMap()

        /**
         * Built-in fragments that setBlockList always merges into the caller's set. They play no
         * part while only the startup wildcard is present.
         */
        private val BLOCKED_LIST: Set<String> =
            "pings.conviva.com,/wsg,/ctp,.m3u8,.mpd,.ism,.m4,.mp4,.ts,.jpeg,.jpg,.png,.bmp,google-analytics.com,googlesyndication.com,googleapis,stats.g.doubleclick,chartbeat.com,omtrdc.net,app-measurement.com,firebase,newrelic,bitmovin.com/impression,bitmovin.com/analytics,api.segment.io,youbora,hotjar,mixpanel.com,nr-data.net,clevertap,auryc,.aac,.vtt,.googlevideo,webp,appsflyer,facebook,dynatrace,mparticle,npaw,doubleclick,.pdf,bookkeeper,kochava,mp3,marketingcloudapis,demdex,scorecardresearch,lura.live,perimeterx.net,permutive.app,segment.com,vaicore.site,boomtrain,ketchcdn,qualtrics,.svg,amplitude,datadoghq,branch.io,hotjar,splunkcloud,heap".split(
                ","
            ).toSet()

        private val blockedURLs: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

        /**
         * The wildcard makes isBlocked return true for every URL until setBlockList replaces the
         * set.
         */
        init {
            blockedURLs.add("*")
        }

        private val collectAttr: AtomicReference<JSONArray> = AtomicReference(JSONArray())
        private val traceparentTargetUrls = CopyOnWriteArraySet<String>()
        /**
         * Set by setCollectAttr when Utils.hasKey finds "rqb" in the parsed array.
         * RSBCollectionEnabled does the same for "rsb".
         */
        var RQBCollectionEnabled = AtomicBoolean(false)
        var RSBCollectionEnabled = AtomicBoolean(false)
        val maxQueryParamsLength = AtomicInteger(10_000)
        private val maxRequestResponseBodySize = AtomicInteger(10_000)

        @JvmStatic
        fun getCollectAttr(): JSONArray {
            return collectAttr.get()
        }

        @JvmStatic
        fun getMaxRequestResponseBodySize(): Int {
            return maxRequestResponseBodySize.get()
        }

        @JvmStatic
        @Synchronized
        fun isAllowedToAddTraceparentHeader(url: String): Boolean {
            Logger.d(
                "NetworkRequestConfig",
                "isAllowedToAddTraceparentHeader: $url::::: traceparentTargetUrls=${traceparentTargetUrls.toString()}"
            )
            val t = traceparentUrlcache[url]
            if (t != null) {
                return t
            }
            for (traceparentTargetUrl in traceparentTargetUrls) {
                if (traceparentTargetUrl == "*" || url.contains(traceparentTargetUrl)) {
                    traceparentUrlcache[url] = true
                    return true
                }
            }
            traceparentUrlcache[url] = false
            return false
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun isAllowedToTrack(key: String, constant: String): Pair<Boolean, JSONObject> {
            // These fragments are rejected before any condition is checked, so no collect
            // condition can re-enable them.
            if (key.contains("/ctp") || key.contains("/wsg")) {
                return Pair(false, JSONObject())
            }
            val couldCollect = super.extractMatchingOptionalConditions(key, constant)
            // When no condition matched, the URL is tracked only if it is not blocked, and it
            // carries an empty JSONObject. Otherwise the condition's pair is returned unchanged.
            if (!couldCollect.first) {
                return Pair(!isBlocked(key), JSONObject())
            }
            return couldCollect
        }

        @Synchronized
        fun isBlocked(url: String): Boolean {
            val t = blockedUrlCache[url]
            if (t != null) {
                return t
            }
            // With only the startup "*" in the set, every URL yields true.
            for (blocked_url in blockedURLs) {
                if (blocked_url == "*" || url.contains(blocked_url)) {
                    blockedUrlCache[url] = true
                    return true
                }
            }
            blockedUrlCache[url] = false
            return false
        }

        @JvmStatic
        @Synchronized
        fun resetBlockListCollectAttr() {
            // Restores the startup state: wildcard block, empty collect attributes, both body
            // flags off, and the inherited pattern sets and caches cleared so no stale answer
            // survives.
            RQBCollectionEnabled.set(false)
            RSBCollectionEnabled.set(false)
            blockedURLs.clear()
            blockedURLs.add("*")
            collectAttr.set(JSONArray())
            patternSetFromCollectConditions.get().clear()
            patternSetFromBlockConditions.get().clear()
            blockedUrlCache.clear()
            clearCache()
        }

        @JvmStatic
        @Synchronized
        fun resetTraceparentTargetUrls() {
            traceparentTargetUrls.clear()
            traceparentUrlcache.clear()
        }

        @JvmStatic
        @Synchronized
        fun setBlockList(blockedURLSet: Set<String>) {
            blockedURLs.clear()
            blockedURLs.addAll(blockedURLSet)
            // The wildcard is dropped unless the caller passes "*". An empty caller set still
            // leaves the built-in list in force.
            blockedURLs.addAll(BLOCKED_LIST)
            blockedUrlCache.clear()
        }

        @JvmStatic
        fun setCollectAttr(attr: String) {
            try {
                // Clearing first means a parse failure leaves an empty array rather than the
                // previous one. The two flags keep their prior values when attr is empty or
                // parsing throws.
                collectAttr.set(JSONArray())
                if (attr.isNotEmpty()) {
                    collectAttr.set(JSONArray(attr))
                    RQBCollectionEnabled.set(
                        Utils.hasKey(
                            "rqb",
                            collectAttr.get()
                        )
                    )
                    RSBCollectionEnabled.set(
                        Utils.hasKey(
                            "rsb",
                            collectAttr.get()
                        )
                    )
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in setCollectAttr :: ${e.localizedMessage}")
            }
        }

        @JvmStatic
        override fun setCollectBlockConditions(attr: String) {
            // Re-declared only to expose the inherited method as a static for Java callers.
            super.setCollectBlockConditions(attr)
        }

        @JvmStatic
        fun setMaxQueryParamsLength(maxQueryParamsLength: Int) {
            // Stored as given, with no bounds check. setMaxRequestResponseBodySize behaves the
            // same way.
            NetworkRequestConfig.maxQueryParamsLength.set(maxQueryParamsLength)
        }

        @JvmStatic
        fun setMaxRequestResponseBodySize(maxRequestResponseBodySize: Int) {
            this.maxRequestResponseBodySize.set(maxRequestResponseBodySize)
        }

        @JvmStatic
        @Synchronized
        fun setTraceparentTargetUrls(urls: Set<String>) {
            // Runs under the same companion lock as isAllowedToAddTraceparentHeader, so a lookup
            // never sees the new set alongside old cached answers.
            traceparentTargetUrls.clear()
            traceparentTargetUrls.addAll(urls)
            traceparentUrlcache.clear()
        }
    }

}
