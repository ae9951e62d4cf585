/*
 * Hosts the web app's WebView. onCreate first lets the MainActivityHost base set up, then
 * registers five bridge objects on the WebView so page scripts can call them by name, and hands
 * the auth bridge to authHolder. The setup that continues in the background is started on its own
 * coroutine. Every lifecycle callback is wrapped in an Analytics metric that starts before the
 * super call and stops after it, paired by the returned trace id.
 */
package com.fenrario.dortano

import android.os.Bundle

import com.fenrario.dortano.util.CoroutineUtils
import com.fenrario.dortano.util.performance.PerformanceMetric
import com.fenrario.dortano.web.amazon.AmazonIapInterface

import common.ActivityDelegate

import host.MainActivityHost

import kotlinx.coroutines.launch

import metrics.Analytics

import partnerdata.CompanionAdMetadataUpdate

import signin.PositionEmitAction

import tvinput.AmazonTvInputInterface

import webauth.ErrorAdMetadataUpdate

@Suppress("ktlint:standard:no-blank-line-before-rbrace")
class AmazonMainActivity : MainActivityHost() {
    /**
     * Created along with the activity, so it exists before onCreate stores the auth bridge in it
     * and before onDestroy reads that bridge back.
     */
    val authHolder = ActivityDelegate(25, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        val metric = PerformanceMetric.ActivityIsCreated
        val traceId = Analytics.startMetric(metric)
        super.onCreate(savedInstanceState)
        // Timing marks; their values are not used.
        System.nanoTime()
        System.nanoTime()
        System.nanoTime()
        val webView = requireWebView()
        val signInInterface = PositionEmitAction(applicationContext)
        val iapInterface = AmazonIapInterface(applicationContext, requireWebView())
        val authInterface = ErrorAdMetadataUpdate(requireWebView())
        val tvInputInterface = AmazonTvInputInterface(applicationContext)
        val personalizationInterface = CompanionAdMetadataUpdate(this)
        val holder = authHolder

        // Each object becomes a JavaScript global under the given name, so these strings must
        // match the names the web code calls; renaming one breaks the page side.
        webView.addJavascriptInterface(signInInterface, "AmazonSignIn")
        webView.addJavascriptInterface(iapInterface, "IAP")
        webView.addJavascriptInterface(authInterface, "AmazonAuth")
        webView.addJavascriptInterface(tvInputInterface, "AmazonTvInput")
        webView.addJavascriptInterface(personalizationInterface, "PartnerPersonalization")

        // Kept here so onDestroy can call handleOnDestroy on the same auth bridge the page uses.
        holder.amazonAuthInterface = authInterface

        System.nanoTime()
        System.nanoTime()
        val scope = CoroutineUtils.createNewSafetyScope()
        // Launched on a new scope and not awaited, so onCreate returns, and its metric is stopped,
        // without waiting for onActivityCreated.
        scope.launch { holder.onActivityCreated(this@AmazonMainActivity) }
        System.nanoTime()
        System.nanoTime()
        System.nanoTime()
        Analytics.stopMetric(metric, null, traceId)
    }

    override fun onStart() {
        val metric = PerformanceMetric.ActivityIsStarted
        // The trace id from startMetric is passed back to stopMetric so the two calls close the
        // same measurement.
        val traceId = Analytics.startMetric(metric)
        super.onStart()
        Analytics.stopMetric(metric, null, traceId)
    }

    override fun onResume() {
        val metric = PerformanceMetric.ActivityIsResumed
        val traceId = Analytics.startMetric(metric)
        super.onResume()
        Analytics.stopMetric(metric, null, traceId)
    }

    override fun onPause() {
        val metric = PerformanceMetric.ActivityIsPaused
        val traceId = Analytics.startMetric(metric)
        super.onPause()
        Analytics.stopMetric(metric, null, traceId)
    }

    override fun onStop() {
        val metric = PerformanceMetric.ActivityIsStopped
        val traceId = Analytics.startMetric(metric)
        super.onStop()
        Analytics.stopMetric(metric, null, traceId)
    }

    override fun onDestroy() {
        val metric = PerformanceMetric.ActivityIsDestroyed
        val traceId = Analytics.startMetric(metric)
        super.onDestroy()
        // Runs after super.onDestroy but inside the destroy metric, so its time counts toward
        // ActivityIsDestroyed.
        authHolder.amazonAuthInterface.handleOnDestroy()
        Analytics.stopMetric(metric, null, traceId)
    }

    override fun onRestart() {
        val metric = PerformanceMetric.ActivityIsRestarted
        val traceId = Analytics.startMetric(metric)
        super.onRestart()
        Analytics.stopMetric(metric, null, traceId)
    }
}
