/*
 * Renders the game flow inside a rounded scaffold. Depending on the stage in GameUiState, it shows
 * an empty container, a gamer-tag picker or a full-size WebView that loads the game endpoint, and
 * a close toolbar is added after the stage content. The composables keep no state of their own and
 * draw from the state they are given. Every user action, WebView error and vendor message leaves
 * through the single onEvent callback as a GameEvent. The WebView is built once by AndroidView's
 * factory: message bridges come from a Hilt entry point, then settings are applied, and the URL is
 * loaded last.
 */
package com.dortano.feature.browse.ui.screens.games

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.newrelic.agent.android.webView.WebViewInstrumentationCallbacks
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import dagger.hilt.EntryPoints as EntryPointProvider
import drawableres.DrawableResourceIds
import navigation.components.SubNav
import vendor.message.MessageBridge
import vendor.message.VendorMessage

@SuppressLint("ResourceAsColor", "SetJavaScriptEnabled")
@Composable
fun GameWebView(
    state: GameUiState,
    onEvent: (GameEvent) -> Unit
) {
    // The theme colour is read in the composable body and turned into an ARGB Int, because
    // View.setBackgroundColor takes an Int rather than a Compose Color.
    val backgroundColor = Theme.colorScheme.background.primary.toArgb()
    // The factory runs only when the view is first created, and there is no update block. Later
    // changes to state or onEvent are therefore never pushed into the existing WebView; a new
    // endpoint or header choice only takes effect if the view is recreated.
    AndroidView(
        factory = { context ->
            createGameWebView(
                state = state,
                onEvent = onEvent,
                backgroundColor = backgroundColor,
                context = context
            )
        },
        modifier = Modifier.fillMaxSize()
    )
}

private fun createGameWebView(
    state: GameUiState,
    onEvent: (GameEvent) -> Unit,
    backgroundColor: Int,
    context: Context
): WebView {
    // The entry point is looked up on the application context, so whatever context AndroidView
    // passes in gives the same lookup.
    val adTrackingUtil = EntryPointProvider.get(context.applicationContext, AdTrackingUtil::class.java)
    val messageBridges: Set<MessageBridge> = adTrackingUtil.messageBridges()

    return WebView(context).apply {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // onPageFinished can fire more than once for one WebView, for example on later
                // navigations, so each bridge's attach may run repeatedly on the same view.
                messageBridges.forEach { it.attach(this@apply) }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // The platform may pass nulls here, so each field is read with safe calls. A
                // missing value is sent as null in the event rather than dropping the event. This
                // overload is called for failing subresources as well as the main page.
                super.onReceivedError(view, request, error)
                val failingUrl = request?.url?.toString()
                val errorCode = error?.errorCode
                val description = error?.description?.toString()
                onEvent(
                    GameEvent.WebViewError(
                        errorCode = errorCode,
                        errorDescription = description,
                        url = failingUrl
                    )
                )
            }
        }
        // Listeners are registered once at creation, before any URL is loaded. Each incoming
        // VendorMessage is wrapped in GameEvent.VendorEvent and forwarded.
        messageBridges.forEach {
            it.addMessageListener(this@apply) { message: VendorMessage ->
                onEvent(GameEvent.VendorEvent(message))
            }
        }
        // JavaScript and DOM storage are enabled for the game page. useWideViewPort lets the
        // page's viewport meta tag set the layout width instead of the view width.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        setBackgroundColor(backgroundColor)
        settings.useWideViewPort = true
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // When gameEndpoint is null, nothing is loaded and no event is sent, so the view shows
        // only its background colour.
        val gintUrl = state.gameEndpoint
        if (gintUrl != null) {
            // Send the UserId header with the url. Third-party games don't get it
            val headerMap = mapOf("X-Sky3rdParty-UserId" to state.gameUserId)
            // For example, isGameV2 = true loads the URL with an empty header map, while false
            // sends a single header carrying gameUserId.
            val headers = if (state.isGameV2) {
                emptyMap()
            } else {
                headerMap
            }
            // The instrumentation callback is called immediately before loadUrl so that the load
            // is recorded for this view.
            WebViewInstrumentationCallbacks.loadUrlCalled(this)
            loadUrl(gintUrl, headers)
        }
    }
}

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun GameScreen(
    state: GameUiState,
    onEvent: (GameEvent) -> Unit
) {
    // While this screen is composed, system back is intercepted and becomes BackClick, so the
    // event handler decides what back does.
    BackHandler {
        onEvent(GameEvent.BackClick)
    }

    // Insets padding is applied before fillMaxSize, so the scaffold fills only the area inside the
    // safe-drawing insets.
    val modifier = Modifier
        .windowInsetsPadding(insets = WindowInsets.safeDrawing)
        .fillMaxSize()

    // The top corners are clipped to 16dp. In the content, the stage composable is emitted first
    // and the close toolbar afterwards, so the toolbar is placed after whatever the stage shows.
    Scaffold(
        modifier = modifier
            .clip(shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .testTag("game-screen"),
        containerColor = Theme.colorScheme.background.primary,
        content = {
            when (state.screenState) {
                // Do nothing here. Just show the scaffold
                GameStage.Blank -> Unit
                GameStage.GamerTagSelection -> GamerTagScreen(state = state, onEvent = onEvent)
                GameStage.Game -> GameWebView(state = state, onEvent = onEvent)
            }
            ToolbarWithClose(onClose = { onEvent(GameEvent.CloseClick) })
        }
    )
}

@Composable
private fun ToolbarWithClose(
    onClose: () -> Unit = {}
) {
    // Only an end action is given. The 40dp touch box minus 11dp padding on each side leaves 18dp
    // for the close drawable, and Color.Unspecified keeps the drawable's own colours.
    SubNav(
        endAction = {
            Icon(
                painter = painterResource(id = DrawableResourceIds.close),
                contentDescription = formattedLabelComposable(key = LabelStringIds.accessibilityClose),
                tint = Color.Unspecified,
                modifier = Modifier
                    .clickable {
                        onClose()
                    }
                    .size(40.dp)
                    .padding(11.dp),

            )
        }

    )
}

@Composable
fun GamerTagScreen(
    state: GameUiState,
    onEvent: (GameEvent) -> Unit
) {
    // Dark grey at the top fades to transparent at the bottom across the column's full height.
    val gradientColors = listOf(Color(0xFF202020), Color.Transparent)
    val brush = Brush.verticalGradient(gradientColors)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = brush)
            .padding(top = 56.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TopGameConsentBar(modifier = Modifier.padding(horizontal = 11.dp))
        Spacer(modifier = Modifier.height(60.dp))
        // Selection is by index: the chip whose index equals selectedGamerTagIndex is marked
        // selected, and -1 selects none. A click sends the tag string itself, not its index. Test
        // tags use the index, for example "game-consent-chip-0".
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                itemsIndexed(
                    items = state.gamerTags,
                    itemContent = { index, item ->
                        GameConsentChip(
                            gamerTag = item,
                            onClick = { onEvent(GameEvent.GamerTagClick(item)) },
                            selected = index == state.selectedGamerTagIndex,
                            modifier = Modifier.testTag(
                                tag = "game-consent-chip-$index"
                            )
                        )
                    }
                )
            }
        )
        Spacer(modifier = Modifier.height(60.dp))
        val gamerTagAgreement = formattedLabelComposable(
            key = LabelStringIds.GamerTagAgreement
        )
        Text(
            text = gamerTagAgreement,
            style = Theme.typography.bodyM,
            color = Color(0xFFE7E7E7),
            textAlign = TextAlign.Center,
            modifier = Modifier.width(281.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        val confirm = formattedLabelComposable(
            key = LabelStringIds.GamerTagConfirm
        )
        // Confirm is enabled only when a tag is chosen and no request is running. Index 2 with
        // isProcessing false is enabled; index -1, or isProcessing true, is disabled.
        ButtonPrimaryBadge(
            onClick = { onEvent(GameEvent.GamerTagConfirmClick) },
            text = confirm,
            contentDescription = confirm,
            modifier = Modifier.testTag("gamertag-button-confirm"),
            enabled = state.selectedGamerTagIndex != -1 && !state.isProcessing
        )

    }
}

@Composable
fun TopGameConsentBar(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val title = formattedLabelComposable(
            key = LabelStringIds.GamerTagTitle
        )
        Text(
            text = title,
            style = Theme.typography.titleLarge,
            color = Theme.colorScheme.screen.onBackground,
            textAlign = TextAlign.Center,
            modifier = Modifier.testTag("gamertag-screen-title")
        )
    }
}

@Composable
fun GameConsentChip(
    gamerTag: String,
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    // The chip is pill-shaped (100 percent corners). Its border is transparent when unselected and
    // becomes a 2dp primary-coloured border when selected.
    FilterChip(
        modifier = modifier,
        onClick = onClick,
        label = {
            if (selected.not()) {
                Spacer(modifier = Modifier.width(12.dp))
            }
            Text(
                text = gamerTag.map { char -> char.uppercaseChar() }.joinToString(separator = ""),
                style = Theme.typography.labelLarge,
                letterSpacing = 0.96.sp,
                maxLines = 1,
                modifier = Modifier.padding(vertical = 12.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
        },
        selected = selected,
        colors = FilterChipDefaults.filterChipColors(
            containerColor = Theme.colorScheme.screen.surface,
            labelColor = Theme.colorScheme.content.onSurface,
            selectedContainerColor = Theme.colorScheme.screen.surface,
            selectedLabelColor = Theme.colorScheme.button.contentColor,
            selectedLeadingIconColor = Theme.colorScheme.button.contentColor
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = selected,
            borderColor = Color.Transparent,
            selectedBorderColor = Theme.colorScheme.screen.primary,
            selectedBorderWidth = 2.dp
        ),
        leadingIcon = if (selected) {
            {
                // The check mark is decorative here, so it has no content description; the chip's
                // selected state carries the meaning.
                Icon(imageVector = Icons.Filled.Check, contentDescription = null)
            }
        } else {
            null
        },
        shape = RoundedCornerShape(percent = 100)
    )
}
