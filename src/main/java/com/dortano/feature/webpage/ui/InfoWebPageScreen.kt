package com.dortano.feature.webpage.ui

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import navigation.components.SubNav
import navigation.components.SubNavBackButton

/**
 * The info web page: a top bar with a back button and the page's title, then the page. Static
 * HTML is shown as it is, an endpoint is opened in place; links the page follows go out as
 * [InfoWebPageEvent.OpenUrl], and the end of a page load sends [InfoWebPageEvent.HideLoading].
 * An error replaces the page with its message.
 */
@Composable
fun InfoWebPageScreen(
    state: InfoWebPageState,
    onEvent: (InfoWebPageEvent) -> Unit,
) {
    Scaffold(
        containerColor = Theme.colorScheme.surface.screen,
        topBar = {
            SubNav(
                Modifier.background(Theme.colorScheme.surface.topBar).statusBarsPadding(),
                { SubNavBackButton({ onEvent(InfoWebPageEvent.BackClick) }) },
                { Text(text = state.title, style = Theme.typography.title) },
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            val error = state.error
            if (error != null) {
                Text(
                    text = error,
                    color = Theme.colorScheme.text.primary,
                    style = Theme.typography.body,
                    modifier = Modifier.padding(20.dp),
                )
            } else if (state.html != null || state.endpoint != null) {
                InfoWebView(html = state.html, endpoint = state.endpoint, onEvent = onEvent)
            }
            if (state.isLoading) {
                LoadingWorm(Modifier.fillMaxSize())
            }
        }
    }
}

@Composable
private fun InfoWebView(
    html: String?,
    endpoint: String?,
    onEvent: (InfoWebPageEvent) -> Unit,
) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                webViewClient = InfoWebViewClient(onEvent)
            }
        },
        update = { webView ->
            // Loads only when the page changes, so a recomposition keeps the page where it is.
            val page = html ?: endpoint
            if (webView.tag != page) {
                webView.tag = page
                if (html != null) {
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                } else if (endpoint != null) {
                    webView.loadUrl(endpoint)
                }
            }
        },
    )
}

/**
 * Hands the links the page follows to the screen's events (the page itself is not navigated), and
 * reports the end of each page load.
 */
private class InfoWebViewClient(
    private val onEvent: (InfoWebPageEvent) -> Unit,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        onEvent(InfoWebPageEvent.OpenUrl(request.url.toString()))
        return true
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onEvent(InfoWebPageEvent.HideLoading)
    }
}
