/*
 * Hosts the app's web front end in a WebView. It configures settings, cookies and clients once at
 * construction, loads either a caller-supplied URL or a built default URL behind a splash image,
 * and relays lifecycle, deeplink and back-key events to the page through the host activity's
 * emitter. Three flags, pageFinished, webViewLoaded and requestFailed, are reset by load and then
 * driven by the WebViewClient callbacks and dismissSplashScreen. Error callbacks open an error
 * screen only while webViewLoaded is false, and onWebViewRestart reloads when requestFailed is
 * set. Exiting takes two steps: requestExitApplication records the request once and asks the
 * activity to exit, and performExitApplicationIfNeeded later finishes the task only if that
 * request was recorded.
 */
package com.fenrario.dortano.web

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.fenrario.dortano.R
import com.fenrario.dortano.ui.SplashScreenImageView
import com.fenrario.dortano.util.ActivityLifecycleListener
import com.fenrario.dortano.util.ErrorCode
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.ResilienceManager
import com.fenrario.dortano.util.performance.logStartupEvent
import com.fenrario.dortano.util.performance.PerformanceMetric

import app.MainActivityHost
import certs.ClientCertificateHolder
import debug.isDebuggable
import input.XTVCompositeKeyListener
import metrics.Analytics
import startup.NumberConversions
import Z4.m_2

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

@SuppressLint("SetJavaScriptEnabled")
class XTVWebView : WebView {
    /**
     * Set by the first requestExitApplication call and never cleared here;
     * performExitApplicationIfNeeded reads it to decide whether to finish the task.
     */
    private val exitApplicationRequested = AtomicBoolean()

    /**
     * Every constructor delegates to a WebView super constructor and then runs the property
     * initializers and init block below in textual order.
     */
    constructor(context: Context) : super(context)

    companion object {
        const val TAG = "XTVWebView"
        private const val URL_GOLD_MIGRATION = "gold-migration.html"

        const val AUDIENCE_NUCS = "NUCS"
        private val IGNORE_HANDLED_ERROR_PROPOSITION = Regex("now|wow")

    }

    /**
     * Built with this view during initialization; init adds it to the activity emitter's
     * listeners, and setCallback forwards a callback string to it.
     */
    private val webCallback: WebCallback = WebCallback(this)

    private val keyHandler: XTVCompositeKeyListener =
        XTVCompositeKeyListener(this)

    /**
     * The view's context must be a MainActivityHost, or this cast throws while the view is being
     * constructed.
     */
    private val activity = getContext() as MainActivityHost

    /**
     * Reset to false by load; set by onPageFinished on the first full-progress report, so later
     * reports for the same load are ignored.
     */
    private var pageFinished = false
    /**
     * Reset by load and set by dismissSplashScreen; while it is false, back exits the app and load
     * errors open the error screen.
     */
    private var webViewLoaded = false
    /**
     * Set by handleWebViewError; it blocks onPageFinished from recording the page and makes
     * onWebViewRestart reload.
     */
    private var requestFailed = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * Dismiss the SplashScreen: hide the local image view and set the webViewLoaded flag.
     */
    fun dismissSplashScreen() {

        // The span wraps hiding the splash image and setting the flag, and the details record the
        // splash as no longer visible.
        val name = PerformanceMetric.SplashScreenDismissed
        val details: Map<String, Any?> = mapOf(
            "splashScreenVisible" to false
        )
        val span = Analytics.begin(name)

        // Hides the splash image that load made visible; the id is looked up in the activity's
        // layout on each call.
        activity.findViewById<SplashScreenImageView>(R.id.xtv_startup_splash_image).visibility = View.GONE
        webViewLoaded = true

        Analytics.end(name, details, span)
    }

    /**
     * Force the WebView size to be measured only when the application is in Background.
     */
    private fun forceMeasureWebView() {
        val width: Int
        val height: Int

        // API 30 and later read the current window bounds, and earlier levels read the default
        // display's metrics; both give the window size in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metric = activity.getWindowManager().getCurrentWindowMetrics()
            width = metric.getBounds().width()
            height = metric.getBounds().height()

        } else {
            val metrics = DisplayMetrics()
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics)
            width = metrics.widthPixels
            height = metrics.heightPixels
        }

        // EXACTLY specs give the view real dimensions even when no layout pass has run; for
        // example, a 1920x1080 window gives measuredWidth 1920 and measuredHeight 1080.
        this.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )

    }

    /**
     * True when the package manager reports the given system feature string.
     */
    val isFire: Boolean
        get() = activity.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")

    /**
     * Check whether an HTTP error for the given URL should be handled.
     * @param url the URL to be checked
     * @return True if the URL points to a page or script with one of the handled extensions. Otherwise, False.
     */
    fun isHttpExceptionErrorAllowed(url: String): Boolean {

         if (IGNORE_HANDLED_ERROR_PROPOSITION.containsMatchIn("peacock")
             && url.endsWith(URL_GOLD_MIGRATION)
         ) {
             return false
         }

        val httpExceptionIgnoredExtensions = arrayOf("html", "js")
        for (extension in httpExceptionIgnoredExtensions) {
            val pattern = Pattern.compile("\\bhttps?://\\S+\\.$extension(?:\\?[^#]*)?(?:#.*)?(?:\\b)?")
            val matcher = pattern.matcher(url)
            if (matcher.matches()) {
                return true
            }
        }
        return false
    }

    val isVoiceGuidanceEnabled: Boolean
        get() {
            // True only when the accessibility manager exists, is enabled and lists at least one
            // enabled service that gives spoken feedback.
            val am = activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
            if (am != null && am.isEnabled()) {
                val serviceList = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
                if (serviceList!!.isNotEmpty()) {
                    return true
                }
            }
            return false
        }

    fun load(customUrl: String? = null, loadContext: String = "WebView") {

        // Clearing all three flags starts a new load cycle, so onPageFinished and the error
        // handlers treat this load as fresh even after a failure or an earlier finished page.
        requestFailed = false
        webViewLoaded = false
        pageFinished = false

        val userAgent = settings.userAgentString
        val attributes = mapOf(
            "userAgent" to userAgent
        )

        val loadUrl: String = if (customUrl != null) {
            val containerVersion = "6.11.200"
            val uri = Uri.parse(customUrl)
            val builder = uri.buildUpon()
            builder.appendQueryParameter("containerVersion", containerVersion)
            builder.build().toString()
        } else {
            NumberConversions.buildUrl(activity, true)
        }
        Logger.info(
            "XTVWebView.load",
            "customUrl=" + customUrl + ", loadUrl=" + loadUrl + ", deeplinkParam=" + deeplinkParam.get() + ", launchSource=" + launchSource.get(),
            attributes
        )
        MainActivityHost.tracker.trackWebViewStartLoading()

        val method = PerformanceMetric.WebViewLoading
        val details =
            mapOf(
                "loadContext" to loadContext,
                "splashScreenVisible" to true,
                "url" to loadUrl
            )
        val span = Analytics.begin(method)

        // The splash image is shown before loading and stays until dismissSplashScreen hides it.
        activity.findViewById<ImageView>(R.id.xtv_startup_splash_image).visibility = View.VISIBLE

        // WebView.loadUrl returns before the page loads, so the span around it covers only
        // starting the load; progress is reported later through the client callbacks.
        this.loadUrl(loadUrl)

        Analytics.end(method, details, span)
    }

    /**
     * Hook into the Android Back Button.
     */
    fun onBackPressed() {
        // Once the page is loaded, back is handed to the page as an Escape key-down through
        // dispatchKeyEvent; before that, the app is asked to exit.
        if (webViewLoaded) {
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE))
        } else {
            requestExitApplication("XTVWebView.onBackPressed")
        }
    }

    /**
     * @param data The deep link url to be sent to the web app.
     */
    fun onDeeplink(data: String?) {
        Logger.info(
            "XTVWebView.onDeeplink", "deeplinkParam=" + data + ", launchSource=" + launchSource.get()
        )

        // A null deeplink is only logged; a non-null one is emitted on the deeplink channel.
        if (data != null) {
            activity.emitter
                .emit("deeplink", data)
        }
    }

    /**
     * All generic motion events go to the key listener, and its result is returned in place of
     * WebView's own handling.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return keyHandler.onGenericMotionEvent(event)
    }

    fun setCallback(callback: String?) {
        Logger.info("XTVWebView.setCallback", "callback=" + callback)
        webCallback.setCallback(callback)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newHeight = MeasureSpec.getSize(heightMeasureSpec)
        val newWidth = MeasureSpec.getSize(widthMeasureSpec)
        val oldHeight = measuredHeight
        val oldWidth = measuredWidth

        // When the incoming size differs from the last measured size while the app is in the
        // background, onSizeChanged is called with the new size as both the new and old values,
        // before the normal measure runs.
        if ((oldHeight != newHeight || oldWidth != newWidth) && ActivityLifecycleListener.isAppInBackground()) {
            onSizeChanged(newWidth, newHeight, newWidth, newHeight)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * URL containing the Deep Link redirection to the web app.
     */
    val deeplinkParam = AtomicReference<String?>()

    /**
     * Source from which the application was launched.
     */
    val launchSource = AtomicReference<String>("")

    /**
     * Forward the pause event to the web app.
     */
    fun onWebViewPause() {
        Logger.info("XTVWebView.onWebViewPause", "")
        activity.emitter.emit("lifecycle", "onPause")
    }

    /**
     * Like the other lifecycle hooks, it emits the event name on the lifecycle channel, and it
     * also retries a failed load.
     */
    fun onWebViewRestart() {
        Logger.info("XTVWebView.onWebViewRestart", "requestFailed=" + requestFailed)
        activity.emitter.emit("lifecycle", "onRestart")

        // Only a load that ended in handleWebViewError is retried, and the retry uses the default
        // URL rather than any earlier custom URL.
        if (requestFailed) {
            load(null, "WebView.onWebViewRestart")
        }
    }

    /**
     * Forward the resume event to the web app.
     */
    fun onWebViewResume() {
        Logger.info("XTVWebView.onWebViewResume", "")
        activity.emitter.emit("lifecycle", "onResume")
    }

    /**
     * Forward the start event to the web app.
     */
    fun onWebViewStart() {
        Logger.info("XTVWebView.onWebViewStart", "")
        activity.emitter.emit("lifecycle", "onStart")
    }

    /**
     * Forward the stop event to the web app.
     */
    fun onWebViewStop() {
        Logger.info("XTVWebView.onWebViewStop", "")
        activity.emitter.emit("lifecycle", "onStop")
    }

    /**
     * Only stores the values; load and onDeeplink log them, and onDeeplink emits its own argument
     * rather than this stored value.
     */
    fun setDeeplink(deeplinkParam: String?, launchSource: String) {
        this.deeplinkParam.set(deeplinkParam)
        this.launchSource.set(launchSource)
    }

    ////////////////////////////
    // Application Lifecycle  //
    ////////////////////////////
    /**
     * Finish the activity if an application exit was requested.
     */
    fun performExitApplicationIfNeeded(exitContext: String) {
        val details =
            mapOf(
                "exitContext" to exitContext
            )

        Logger.info(
            "XTVWebView.performExitApplicationIfNeeded", exitContext, details
        )

        // Has no effect until requestExitApplication has set the flag, so it can be called on any
        // exit path before a request is made.
        if (exitApplicationRequested.get()) {

            val name = PerformanceMetric.ActivityIsFinishing
            Analytics.track(name, details)

            activity.finishAndRemoveTask()
        }
    }

    @Synchronized
    fun requestExitApplication(exitContext: String) {

        val details =
            mapOf(
                "exitContext" to exitContext
            )
        // Every request is tracked, including repeats after the first.
        Analytics.track(PerformanceMetric.ExitApplicationRequested, details)

        // getAndSet returns the previous value, so only the first request sees false and calls
        // exitApp; later requests, whatever their context, are only tracked.
        val flag = exitApplicationRequested.getAndSet(true)
        if (!flag) {
            activity.exitApp(exitContext)
        }
    }

    private val xtvClient: WebViewClient = object : WebViewClient() {

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {

            val eventBuilder = StringBuilder(detail.toString())
            // The crash flag and renderer priority are appended only on API 26 and later, where
            // RenderProcessGoneDetail provides them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                eventBuilder.append(", crash: ").append(detail.didCrash())
                eventBuilder.append(", rendererPriorityAtExit: ")
                    .append(detail.rendererPriorityAtExit())
            }
            Logger.error(
                "XTVWebView.onRenderProcessGone", eventBuilder.toString()
            )
            // Returns the base WebViewClient result, leaving the outcome of the lost renderer to
            // the default handling.
            return super.onRenderProcessGone(view, detail)
        }

        override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
            val method = PerformanceMetric.ClientCertIsProvided
            val span = Analytics.begin(method)
            // The span measures the whole blocking certificate load, including the wait for the
            // loader thread.
            loadClientCertificate(request)
            Analytics.end(method, null, span)
        }

        /**
         * Load client certificate into [ClientCertRequest]
         *
         * @param request ClientCertRequest object, before processed should be loaded client certificate.
         */
        private fun loadClientCertificate(request: ClientCertRequest): Long {
            val startTime = System.nanoTime()
            try {
                // Under the holder's monitor, the first request notifies one thread waiting on the
                // holder and marks isLoaded, so later requests skip the notify and only join.
                synchronized(ClientCertificateHolder) {
                    if (!ClientCertificateHolder.isLoaded) {
                        // Wake up the thread waiting to load the certificate
                        (ClientCertificateHolder as java.lang.Object).notify()
                        ClientCertificateHolder.isLoaded = true
                    }
                }
                // join blocks the calling thread until the loader thread ends; if it has already
                // ended, join returns at once.
                ClientCertificateHolder.loaderThread.join()
                val certificate = ClientCertificateHolder.certificate
                if (certificate != null) {
                    request.proceed(certificate.privateKey, certificate.certificateChain)
                } else {
                    // A missing certificate becomes an exception, so it goes through the same
                    // log-and-cancel path as a failed load.
                    throw Exception("Keystore is null")
                }

            } catch (e: Exception) {
                Logger.error("XTVWebView", "Failed load certificate", e)
                request.cancel()
            }
            val endTime = System.nanoTime()
            return endTime - startTime
        }

        /*
         * @see android.webkit.WebViewClient#onLoadResource(android.webkit.WebView,
         * java.lang.String)
         */
        override fun onLoadResource(view: WebView, url: String?) {

            // Startup events and resource tracking run only before the splash is dismissed;
            // resources loaded after that are not reported.
            if (!webViewLoaded && url != null) {
                val prefix = "WebViewClient.onLoadResource."
                logStartupEvent(
                    prefix + m_2.H0(110, url)
                )

                // Scripts and pages are matched by plain suffix, so a URL with a query, such as
                // main.js?v=2, is not tracked.
                if (url.endsWith(".js") || url.endsWith(".html")) {
                    Analytics.track(
                        PerformanceMetric.WebViewLoadingResource,
                        mapOf(
                            "url" to url
                        )
                    )
                }
            }
        }

        /**
         * @see android.webkit.WebViewClient.onPageFinished
         */
        override fun onPageFinished(view: WebView?, url: String?) {

            val progress = view?.progress ?: 0

            // Requires full progress, no earlier finish for this load and no failure. For example,
            // a report at 80 or a second report at 100 is ignored, and after handleWebViewError
            // nothing is recorded until load resets the flags.
            if (progress == 100 && !pageFinished && !requestFailed) {
                super.onPageFinished(view, url)

                pageFinished = true

                val name = PerformanceMetric.WebViewPageFinished
                Analytics.track(
                    name,
                    mapOf(
                        "url" to (url ?: "null"),
                        "progress" to progress
                    )
                )

                logStartupEvent("WebViewClient.onPageFinished")
            }
        }

        /**
         * @see android.webkit.WebViewClient.onPageStarted
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            val name = PerformanceMetric.WebViewPageStarted
            Analytics.track(
                name,
                mapOf(
                    "url" to (url ?: "null"),
                    "progress" to (view?.progress ?: 0)
                )
            )
            logStartupEvent("WebViewClient.onPageStarted")

            // If the view still has zero width while the app is in the background, it is measured
            // against the window size before the page starts.
            if (this@XTVWebView.measuredWidth == 0 && ActivityLifecycleListener.isAppInBackground()) {
                forceMeasureWebView()
            }
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Handle the occurrence of WebView error.
         *
         * @param errorCode the specific error occurred.
         */
        private fun handleWebViewError(errorCode: ErrorCode) {
            Logger.info(
                "XTVWebView.handleWebViewError", "errorCode=" + errorCode + ", calling openErrorActivity"
            )

            // Marking the request failed stops onPageFinished from recording this load and lets
            // onWebViewRestart reload it.
            requestFailed = true

            ResilienceManager.openErrorActivity(context, errorCode)
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {

            // Only the host lookup, connect and timeout codes get their own ErrorCode; every other
            // code, such as ERROR_FAILED_SSL_HANDSHAKE, maps to ERROR_WEBVIEW_UNKNOWN.
            val ec = when (errorCode) {
                WebViewClient.ERROR_HOST_LOOKUP -> ErrorCode.ERROR_WEBVIEW_HOST_LOOKUP
                WebViewClient.ERROR_CONNECT -> ErrorCode.ERROR_WEBVIEW_NO_INTERNET
                WebViewClient.ERROR_TIMEOUT -> ErrorCode.ERROR_WEBVIEW_TIMEOUT
                else -> ErrorCode.ERROR_WEBVIEW_UNKNOWN
            }

            Logger.error(
                "XTVWebView.onReceivedError",
                "($errorCode) $description",
                ec.name,
                mapOf(
                    "url" to failingUrl,
                    "statusCode" to errorCode,
                    "webViewLoaded" to webViewLoaded,
                    "pageFinished" to pageFinished,
                    "requestFailed" to requestFailed)
            )

            // Errors after the splash is dismissed are only logged, and the loaded page stays in
            // place.
            if (!webViewLoaded) {
                handleWebViewError(ec)
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            val url = request.url.toString()
            // Debuggable builds log every HTTP error, while other builds log only those for .html
            // or .js URLs; the error screen below still needs both a matching URL and a splash
            // that has not been dismissed.
            if (isDebuggable(context) || isHttpExceptionErrorAllowed(url)) {
                // For example, a 503 maps to ERROR_HTTP_SERVICE_UNAVAILABLE_503, while a 500 or a
                // 401 falls through to ERROR_HTTP_UNKNOWN.
                val ec = when (errorResponse.statusCode) {
                    400 -> ErrorCode.ERROR_HTTP_BAD_REQUEST_400
                    403 -> ErrorCode.ERROR_HTTP_FORBIDDEN_403
                    404 -> ErrorCode.ERROR_HTTP_NOT_FOUND_404
                    408 -> ErrorCode.ERROR_HTTP_TIMEOUT_408
                    502 -> ErrorCode.ERROR_HTTP_BAD_GATEWAY_502
                    503 -> ErrorCode.ERROR_HTTP_SERVICE_UNAVAILABLE_503
                    504 -> ErrorCode.ERROR_HTTP_GATEWAY_TIMEOUT_504
                    else -> ErrorCode.ERROR_HTTP_UNKNOWN
                }

                Logger.error(
                    "XTVWebView.onReceivedHttpError",
                    "(" + errorResponse.statusCode + ") " + errorResponse.reasonPhrase,
                    ec.name,
                    mapOf(
                        "url" to url,
                        "statusCode" to errorResponse.statusCode,
                        "webViewLoaded" to webViewLoaded,
                        "pageFinished" to pageFinished,
                        "requestFailed" to requestFailed
                    )
                )

                if (!webViewLoaded && isHttpExceptionErrorAllowed(url)) {
                    handleWebViewError(ec)
                }
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // The base call applies WebViewClient's default handling of the error, which cancels
            // the load; the code after it only decides whether to log.
            super.onReceivedSslError(view, handler, error)

            if (error != null && error.url != null) {
                val errorUrl = error.url
                val baseUrl = context.getString(R.string.static_global_base_url)
                // Logged only when the failing URL contains the configured base URL string or the
                // build is debuggable; other SSL errors are not logged.
                if (errorUrl!!.contains(baseUrl) || isDebuggable(context)) {
                    Logger.error(
                        "XTVWebView.onReceivedSslError",
                        error.toString(),
                        ErrorCode.ERROR_SSL_GENERIC.name,
                        mapOf(
                            "url" to errorUrl,
                            "statusCode" to ErrorCode.ERROR_SSL_GENERIC,
                            "primaryError" to error.primaryError
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs after every property initializer above it, so xtvClient, webCallback and activity are
     * already set when they are used here.
     */
    init {

        settings.allowFileAccess = true
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.saveFormData = false
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.useWideViewPort = true
        webViewClient = xtvClient

        // Only debuggable builds enable web contents debugging and route page console output to
        // Logger by level: errors as errors, warnings as warnings and everything else as info.
        if (isDebuggable(getContext())) {
            setWebContentsDebuggingEnabled(true)
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    val value = super.onConsoleMessage(consoleMessage)
                    // A null message is not logged; the base result is returned unchanged.
                    if (consoleMessage == null) return value
                    when (consoleMessage.messageLevel()) {
                        ConsoleMessage.MessageLevel.ERROR -> Logger.error(
                            "XTVWebView.onConsoleMessage", consoleMessage.message()
                        )
                        ConsoleMessage.MessageLevel.WARNING -> Logger.warning(
                            "XTVWebView.onConsoleMessage", consoleMessage.message()
                        )
                        else -> Logger.info(
                            "XTVWebView.onConsoleMessage", consoleMessage.message()
                        )
                    }
                    return value
                }
            }
        }

        // A transparent background lets views behind the WebView show through wherever the page
        // draws nothing.
        this.setBackgroundColor(Color.TRANSPARENT)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are accepted for this view only, while the CookieManager instance
        // and its accept-cookie setting are shared across the process.
        cookieManager.setAcceptThirdPartyCookies(this, true)

        // Registers webCallback as a listener on the activity's emitter; nothing in this class
        // removes it.
        activity.emitter.listeners.add(this.webCallback)

    }
}
