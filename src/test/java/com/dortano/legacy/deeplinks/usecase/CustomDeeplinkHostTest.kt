/*
 * Builds the custom deeplink use case from the real host checker, Kochava resolver and Branch
 * resolver with a fixed flag set. It checks what the use case returns for two links that carry the
 * same encoded DeeplinkData: one on an unrelated host, and one on a smart-link host. The second
 * result is passed to ParseDeeplinkDataUseCase to show that the data survives resolution intact.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import app.deeplink2.DeepLinkHostChecker
import app.deeplink3.BranchDeeplinkNavigation
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.navigation5.DeeplinkException
import com.dortano.framework.branch.BranchDeeplinkResolverImpl
import com.dortano.framework.branch.BranchInfo
import com.dortano.framework.branch.BranchProviderImpl
import com.dortano.framework.kochava.KochavaDeeplinkResolver
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.ui.core.DeviceScreenProvider
import common.result.Result
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uri.DefaultUriResolver

@RunWith(RobolectricTestRunner::class)
class CustomDeeplinkHostTest {

    // Kochava's smart links and Branch's links both switched on.
    private val flags = object : FeatureFlags {
        // Only these two flags are on; every other flag reads as disabled.
        private val on = setOf(FeatureFlag2.KochavaSmartLinks, FeatureFlag2.BranchDeepLinks)
        override fun isEnabled(feature: FeatureFlag2) = feature in on
        // True when the first flag or any of the others is in the set.
        override fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2) =
            isEnabled(feature) || other.any(::isEnabled)
        // A single-value flow: it emits the current answer once and completes, so no flag ever
        // changes during a test.
        override fun observe(feature: FeatureFlag2) = flowOf(isEnabled(feature))
    }

    /**
     * A fresh use case is built on each call, so nothing carries over from one test to the next.
     */
    private fun resolve(link: String): Result<Uri, DeeplinkException.CustomDeeplinkException> {
        val app = RuntimeEnvironment.getApplication()
        val branchInfo = object : BranchInfo {
            // Branch itself is reported as off and tracking as unrestricted.
            override val isEnabled = false
            override val isTrackingRestricted = false
            override val facebookAppId = ""
            override val key = ""
        }
        val useCase = GetCustomDeeplinkDataUseCaseImpl(
            DeepLinkHostChecker(app),
            KochavaDeeplinkResolver(flags),
            BranchDeeplinkResolverImpl(DeviceScreenProvider(), BranchProviderImpl(app, branchInfo)),
            flags,
        )
        // The use case is a suspend call, so the test thread blocks until it returns.
        return runBlocking {
            useCase(GetCustomDeeplinkDataUseCase.Params(Uri.parse(link), BranchDeeplinkNavigation.Default))
        }
    }

    /**
     * Encoded as JSON, with Uri.encode applied to it in each link, so its braces and quotes travel
     * as one query value.
     */
    private val data = Json.encodeToString(DeeplinkData.serializer(), DeeplinkData(pvid = "pv-1", action = DeeplinkActionType.Play))

    // A link from a host that is neither the app's nor a partner's is refused as no custom link,
    // with both resolvers on; the deeplink screen then goes on with the link as it came.
    @Test
    fun aLinkFromAnotherHostIsRefused() {
        val link = "https://links.example.org/open?deeplinkData=${Uri.encode(data)}"

        // The failure wraps the link's own Uri, and the comparison relies on Result's equality.
        assertEquals(
            Result.Failure<Uri, DeeplinkException.CustomDeeplinkException>(
                DeeplinkException.CustomDeeplinkException.NotCustomDeeplinkException(Uri.parse(link)),
            ),
            resolve(link),
        )
    }

    // A partner's smart link is accepted and resolved through Kochava to the link to open, whose
    // deeplink data the app reads.
    @Test
    fun aPartnerSmartLinkIsResolvedToItsDeeplinkData() {
        val link = "https://dortano.smart.link/open?deeplinkData=${Uri.encode(data)}"

        val resolved = resolve(link)

        // Resolution hands back the same Uri, unchanged.
        assertEquals(Result.Success<Uri, DeeplinkException.CustomDeeplinkException>(Uri.parse(link)), resolved)
        // Reads the deeplinkData parameter back out of the resolved link and decodes it into the
        // original object.
        val parsed = ParseDeeplinkDataUseCase(Json, DefaultUriResolver())((resolved as Result.Success).value.toString())
        assertEquals(
            Result.Success<DeeplinkData, DeeplinkException>(DeeplinkData(pvid = "pv-1", action = DeeplinkActionType.Play)),
            parsed,
        )
    }
}
