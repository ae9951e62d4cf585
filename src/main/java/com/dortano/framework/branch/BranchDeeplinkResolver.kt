/*
 * Turns a Branch link or session into an app Uri for deep-link navigation. resolve first rejects a
 * null uri once the deferred link has been handled, then tries the canonical URL the SDK already
 * holds in its latest referring params. Otherwise it starts a Branch session on the current
 * activity and suspends until the SDK callback returns a result. Deferred and Default sessions use
 * init and PushNotification uses reInit; Deferred and PushNotification parse the callback's
 * referring params, while Default parses the universal object and link properties. Both parsers
 * check the latest referring params before their own arguments, and hasHandledInitialLink is the
 * only shared state.
 */
package com.dortano.framework.branch

import android.net.Uri

import androidx.core.net.toUri

import com.newrelic.agent.android.instrumentation.Instrumented

import com.dortano.ui.core.DeviceScreenProvider

import app.deeplink3.BranchDeeplinkNavigation
import app.deeplink3.BranchDeeplinkResolver
import app.deeplink3.DeeplinkConsumeResult

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.json.JSONObject

import common.result.Result

@Instrumented
class BranchDeeplinkResolverImpl(
    private val configurationInfo: DeviceScreenProvider,
    private val branchInstanceWrapper: BranchProvider
) : BranchDeeplinkResolver {

    /**
     * Sources are tried in order: the latest params, then the object's canonical URL, then the
     * link properties' control params; an empty string counts as missing and moves on to the next
     * source.
     */
    private fun resolveFromUniversalObject(
        branchUniversalObject: BranchUniversalObject?,
        linkProperties: LinkProperties?
    ): Result<Uri, DeeplinkConsumeResult> {
        branchInstanceWrapper.branch.latestReferringParamsSync.let {
            val uri = it?.optString(CANONICAL_URL, "")
            if (!uri.isNullOrEmpty()) {
                return Result.Success(uri.toUri())
            }
        }
        branchUniversalObject?.let { universalObject ->
            universalObject.canonicalUrl?.let { url ->
                if (url.isNotEmpty()) {
                    return Result.Success(url.toUri())
                }
            }
        }

        // Once control params exist the result is decided here, so a missing or empty
        // CANONICAL_URL entry fails without reaching the final failure.
        linkProperties?.let { properties ->
            properties.controlParams?.let { controlParams ->
                val uri = controlParams[CANONICAL_URL]
                // Used only in the success branch, where uri is already known to be non-empty.
                val nonNullPath = uri ?: ""
                return if (uri.isNullOrEmpty()) {
                    Result.Failure(
                        DeeplinkConsumeResult.DeeplinkErrorResult(Throwable("No valid data found in the linkProperties"))
                    )
                } else {
                    Result.Success(nonNullPath.toUri())
                }
            }
        }

        // Reached when linkProperties or its controlParams is null.
        return Result.Failure(
            DeeplinkConsumeResult.DeeplinkErrorResult(Throwable("No valid data found in the linkProperties"))
        )
    }

    /**
     * The callback's params are used only when the latest params lack a non-empty canonical URL.
     */
    private fun resolveFromReferringParams(
        referringParams: JSONObject?
    ): Result<Uri, DeeplinkConsumeResult> {
        branchInstanceWrapper.branch.latestReferringParamsSync.let {
            val uri = it?.optString(CANONICAL_URL, "")
            if (!uri.isNullOrEmpty()) {
                return Result.Success(uri.toUri())
            }
        }
        referringParams?.let { params ->
            val uri = params.optString(CANONICAL_URL)
            return if (uri.isNullOrEmpty()) {
                Result.Failure(
                    DeeplinkConsumeResult.DeeplinkErrorResult(Throwable("No valid data found in the referring params"))
                )
            } else {
                Result.Success(uri.toUri())
            }
        }
        // Reached only when the callback passed null params.
        return Result.Failure(
            DeeplinkConsumeResult.DeeplinkErrorResult(Throwable("No valid data found in the referring params"))
        )
    }

    /**
     * Set only by the Deferred callback, and never reset afterwards.
     */
    private var hasHandledInitialLink = false
    override suspend fun resolve(
        uri: Uri?,
        branchDeeplinkNavigation: BranchDeeplinkNavigation
    ): Result<Uri, DeeplinkConsumeResult> {
        // Before the deferred link is handled, a null uri still goes on to start a session;
        // afterwards it reports DeferredDeeplinkConsumed without contacting the SDK.
        if (uri == null && hasHandledInitialLink) {
            return Result.Failure(
                DeeplinkConsumeResult.DeferredDeeplinkConsumed
            )
        }

        // A non-empty canonical URL already held by the SDK is returned without a new session only
        // when uri is non-null and navigation is not PushNotification, so push navigation always
        // reaches reInit.
        branchInstanceWrapper.branch.latestReferringParamsSync.let { params ->
            val canonicalUrl = params?.optString(CANONICAL_URL, "")
            if (!canonicalUrl.isNullOrEmpty() && uri != null && branchDeeplinkNavigation != BranchDeeplinkNavigation.PushNotification) {
                return Result.Success(canonicalUrl.toUri())
            }
        }

        // A session needs an activity, so this fails before any SDK call.
        val activity = configurationInfo.activity ?: return Result.Failure(
            DeeplinkConsumeResult.DeeplinkErrorResult(Throwable("No current activity"))
        )

        val builder = Branch.sessionBuilder(activity) ?: return Result.Failure(
            DeeplinkConsumeResult.DeeplinkErrorResult(Throwable("Branch Builder is null"))
        )

        // The coroutine resumes when the SDK calls onInitFinished; the error argument is never
        // read, so results come only from the parsed data.
        return suspendCoroutine { continuation ->
            when (branchDeeplinkNavigation) {
                BranchDeeplinkNavigation.Deferred -> {
                    builder.withCallback(object : Branch.BranchReferralInitListener {
                        override fun onInitFinished(
                            referringParams: JSONObject?,
                            error: BranchError?
                        ) {
                            val result = resolveFromReferringParams(referringParams)
                            // Set after parsing and before resuming, so the next call with a null
                            // uri returns DeferredDeeplinkConsumed.
                            hasHandledInitialLink = true
                            continuation.resume(result)
                        }
                    })?.withData(uri)?.init()
                }

                // Uses reInit instead of init and leaves hasHandledInitialLink unchanged.
                BranchDeeplinkNavigation.PushNotification -> {
                    builder.withCallback(object : Branch.BranchReferralInitListener {
                        override fun onInitFinished(
                            referringParams: JSONObject?,
                            error: BranchError?
                        ) {
                            val result = resolveFromReferringParams(referringParams)
                            continuation.resume(result)
                        }
                    })?.withData(uri)?.reInit()
                }

                BranchDeeplinkNavigation.Default -> {
                    // Default uses the universal-object listener, so its result comes from
                    // resolveFromUniversalObject.
                    builder.withCallback(object : Branch.BranchUniversalReferralInitListener {
                        override fun onInitFinished(
                            branchUniversalObject: BranchUniversalObject?,
                            linkProperties: LinkProperties?,
                            error: BranchError?
                        ) {
                            val result = resolveFromUniversalObject(
                                branchUniversalObject,
                                linkProperties
                            )
                            continuation.resume(result)
                        }
                    })?.withData(uri)?.init()
                }
            }
        }
    }

    companion object {
        /**
         * The dollar sign is escaped so the key keeps it literally instead of being read as a
         * string template.
         */
        private const val CANONICAL_URL = "\$canonical_url"
    }
}
