package com.dortano.feature.webpage.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class WebPageActivityTest {

    companion object {
        private lateinit var backend: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            DeviceKeyStore.install()
            backend = Backend.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
    }

    // The web page activity opens the pages that the app's links name: a help page by its widget
    // slug, whose HTML the stand-in backend serves (wrapped in the app's fonts), and the terms page
    // by its address on the backend, which the page's web view loads.
    @Test
    fun theActivityOpensTheHelpAndTermsPages() {
        val help = open(InfoWebPageType.Widget, "Help", "/help")
        val helpPage = shadowOf(waitForWebView(help)).lastLoadDataWithBaseURL.data
        assertTrue(helpPage, helpPage.contains("<h1>Help</h1>"))
        assertTrue(helpPage, helpPage.contains("font-family: book"))

        val terms = open(InfoWebPageType.Endpoint, "Terms of use", backend + "pages/terms")
        assertEquals(backend + "pages/terms", shadowOf(waitForWebView(terms)).lastLoadedUrl)
    }

    // A page that the backend does not know ends in the error state: no web view is shown.
    @Test
    fun aPageTheBackendDoesNotKnowShowsTheError() {
        val activity = open(InfoWebPageType.Widget, "Help", "/no-such-page")
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertNull(findWebView(activity.window.decorView))
    }

    private fun open(type: InfoWebPageType, title: String, content: String): WebPageActivity =
        Robolectric.buildActivity(WebPageActivity::class.java, WebPageActivity.createIntent(app, type, title, content))
            .setup().get()

    private fun waitForWebView(activity: WebPageActivity): WebView {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            findWebView(activity.window.decorView)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no page was shown")
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
