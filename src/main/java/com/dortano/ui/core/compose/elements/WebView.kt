/*
 * Shows HTML content full screen under a toolbar whose only action is a Close label. The Close
 * label and the system back gesture both call onCloseClick, so the caller decides how to dismiss.
 * The Scaffold passes its content padding down to a Box that hosts a platform WebView, which is
 * built and given its HTML once.
 */
package com.dortano.ui.core.compose.elements

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.webview.loadHtml

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun WebViewScreen(
    webViewContent: String,
    onCloseClick: () -> Unit,
) {
    // Routes system back to the same callback as the Close label while this screen is composed.
    BackHandler {
        onCloseClick()
    }

    Scaffold(
        topBar = { WebViewTopBar(onCloseClick = onCloseClick) },
        containerColor = Color.Unspecified,
    ) { paddingValues ->
        WebViewContent(webViewContent, paddingValues)
    }
}

@Composable
private fun WebViewTopBar(
    onCloseClick: () -> Unit,
) {
    ToolbarTopRightAction(
        leftElement = LeftElement(action = { /* No "back" action */ }),
        rightElements = listOf(
            ToolbarItem.ClickableText(
                text = LabelStringIds.webViewClose.formattedLabelComposable(),
                textColor = Color.Unspecified,
                action = { onCloseClick() },
            ),
        ),
        modifier = Modifier
            .background(color = Color.Unspecified)
            .statusBarsPadding(),
    )
}

@Composable
private fun WebViewContent(
    webViewContent: String,
    paddingValues: PaddingValues,
) {
    // Modifier order matters: the background is applied after the Scaffold padding but before the
    // navigation-bar inset and 16dp margin, so it also fills those margins.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(color = Color.Unspecified)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp),
    ) {
        // The factory runs only when the view is first created, so a later webViewContent does not
        // reach the existing WebView.
        AndroidView(factory = { context ->
            createWebView(webViewContent, context)
        })
    }
}

private fun createWebView(webViewContent: String, context: Context): WebView {
    return WebView(context).apply {
        // Setting a WebViewClient keeps link navigation inside this WebView.
        webViewClient = WebViewClient()
        // Render the web content with a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        loadHtml(webViewContent)
    }
}
