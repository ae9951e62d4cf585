/*
 * Renders the settings screen in Compose: SettingsScreen connects a view model's state and event
 * sink to SettingsComposeView. SettingsComposeView reports the page load, calls host callbacks as
 * the sign-out loading flag changes, shows at most one dialog, and lays out the state's settings
 * list in a vertically scrolling column. SettingsItem picks a row composable for each entry by its
 * subtype and turns clicks into SettingsScreenEvent values. AddDividerIfNecessary then decides
 * whether a divider follows that row by looking at the row and the one after it.
 */
package com.dortano.feature.settings.ui

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import drawableres.R
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.settings3.SettingsItem
import app.settings3.SettingsItem.ImageSettingsItem
import app.settings3.SettingsItem.ItemAction

/**
 * The Scaffold content lambda below ignores the padding it is given, and this suppression covers
 * that lint warning.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun SettingsComposeView(
    pageFrom: PageType,
    state: SettingsState,
    onEvent: (SettingsScreenEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Wrapping onEvent keeps the long-lived effects and the BackHandler calling the newest lambda
    // without restarting LaunchedEffect(Unit) when the caller passes a new one.
    val currentOnEvent by rememberUpdatedState(onEvent)

    // Keyed on Unit, OnPageLoad is sent once each time the screen enters composition, not on
    // recomposition, and not again if pageFrom changes.
    LaunchedEffect(Unit) {
        currentOnEvent(SettingsScreenEvent.OnPageLoad(pageFrom))
    }

    // The callbacks come from casting the current Context. If that Context does not implement
    // SettingsCallbacks, this is null and the effect below calls nothing.
    val callbacks = LocalContext.current as? SettingsCallbacks

    // One of the two callbacks fires when this enters composition and again only when
    // showLoadingForSignOut changes.
    LaunchedEffect(state.showLoadingForSignOut, callbacks) {
        if (state.showLoadingForSignOut) {
            callbacks?.onSecondaryClick()
        } else {
            callbacks?.onPrimaryClick()
        }
    }

    // The padding value passed to the Scaffold content is unused, so the column is not inset for
    // any Scaffold bars.
    Scaffold(modifier = modifier) {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .testTag("myaccount_scroll"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While composed, this takes over the system back press and sends BackClicked instead
            // of the default back handling.
            BackHandler {
                currentOnEvent(SettingsScreenEvent.BackClicked)
            }

            // Dialogs have a fixed priority: error, then sign-out, then account deletion. If both
            // error and signOutDialog are set, only the error dialog shows until the error is
            // cleared.
            if (state.error != null) {
                SettingsAlertDialog(
                    modifier = Modifier.testTag("error-dialog"),
                    body = state.error,
                    confirmText = formattedLabelComposable(LabelStringIds.errorDialogConfirm),
                    onConfirmEvent = { currentOnEvent(SettingsScreenEvent.DismissSignOutError) }
                )
            } else if (state.signOutDialog != null) {
                // showDownloadsMessage is passed as SignOutDialog's inProgress flag, which
                // switches it to the in-progress title and message.
                SignOutDialog(state.signOutDialog.showDownloadsMessage, currentOnEvent)
            } else if (state.showAccountDeletionDialog) {
                AccountClosureDialog(currentOnEvent)
            }

            Spacer(Modifier.height(16.dp))
            // The count is passed to every row so the divider logic can tell which row is last.
            val count = state.settingsList.size
            state.settingsList.forEachIndexed { index, item ->
                SettingsItem(
                    settingsItem = item,
                    onEvent = currentOnEvent,
                    settingsList = state.settingsList,
                    index = index,
                    count = count,
                    pageFrom = pageFrom
                )
            }
        }
    }
}

/**
 * Confirm and dismiss each send their own event. The dialog holds no visibility state, so it stays
 * on screen until state.showAccountDeletionDialog becomes false.
 */
@Composable
private fun AccountClosureDialog(onEvent: (SettingsScreenEvent) -> Unit) {
    SettingsAlertDialog(
        modifier = Modifier.testTag("account-closure-dialog"),
        headline = formattedLabelComposable(LabelStringIds.accountClosureTitle),
        body = formattedLabelComposable(LabelStringIds.accountClosureMessage),
        confirmText = formattedLabelComposable(LabelStringIds.accountClosureConfirm),
        dismissText = formattedLabelComposable(LabelStringIds.accountClosureDismiss),
        onConfirmEvent = { onEvent(SettingsScreenEvent.ConfirmAccountClosureDialog) },
        onDismissEvent = { onEvent(SettingsScreenEvent.DismissAccountClosureDialog) }
    )
}

@Composable
private fun AddDividerIfNecessary(
    index: Int,
    count: Int,
    item: SettingsItem,
    settingsList: List<SettingsItem>
) {
    // A divider is drawn only if the row is not last and neither it nor the next row is a label.
    // Example: for [Separator, SignOut, DataSettings, TextWithAction], index 1 gets a divider and
    // indices 0, 2 and 3 do not.
    if (index < count - 1 && !item.isLabelItem() && settingsList.getNextItem(index)?.isLabelItem() == false) {
        // Description-less SettingsItem.TextWithDescription rows render as SettingInfoTextItem footnotes,
        // so their divider collapses to zero height instead of the 1.dp, 16.dp-inset line used
        // between regular rows.
        if (item is SettingsItem.TextWithDescription && item.description.isNullOrBlank()) {
            IndentedDivider(0.dp, 0.dp)
        } else {
            IndentedDivider(16.dp, 1.dp)
        }
    }
}

/**
 * The outer box paints the container colour across the full width, and the inner box paints the
 * outline colour inset by horizontalPadding. The inset edges therefore show the container colour,
 * and a 0.dp height draws nothing.
 */
@Composable
private fun IndentedDivider(
    horizontalPadding: Dp,
    height: Dp
) = Box(
    modifier = Modifier
        .fillMaxWidth()
        .height(height)
        .background(Theme.colorScheme.elevation.containerColor)
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(start = horizontalPadding, end = horizontalPadding)
            .background(Theme.colorScheme.screen.outlineVariant)
    )
}

/**
 * Because padding comes before clickable, the touch target and ripple cover only the area inside
 * the 15.dp horizontal padding, while the background spans the full row. Passing a null onClick
 * turns clicking off.
 */
@Composable
fun SettingDefaultItem(
    settingsItem: SettingsItem,
    onClick: (() -> Unit)?
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .background(Theme.colorScheme.elevation.containerColor)
        .padding(horizontal = 15.dp)
        .clickable(enabled = onClick != null) { onClick?.invoke() },
    horizontalArrangement = Arrangement.Absolute.Left,
    verticalAlignment = Alignment.CenterVertically
) {
    // A leading image appears only for ImageSettingsItem rows with a non-empty URL. Other items
    // start directly with the title column.
    if (settingsItem is ImageSettingsItem && settingsItem.imageUrl.isNotNullOrEmpty()) {
        val imageUrl = settingsItem.imageUrl
        val imageModifier = Modifier
            .padding(end = 4.dp)
            .heightIn(max = 50.dp)
            .widthIn(max = 50.dp)
        // The feature flag picks the image loader. Both branches get the same model, size limits
        // and empty content description.
        if (FeatureFlags.Default.isEnabled(FeatureFlag2.Coil).value) {
            AsyncImage(
                model = imageUrl,
                contentDescription = "",
                modifier = imageModifier
            )
        } else {
            com.dortano.ui.image.compose.AsyncImage(
                model = imageUrl,
                contentDescription = "",
                modifier = imageModifier
            )
        }
    }

    // weight(1f) makes the text column fill the remaining width, which pushes the disclosure
    // indicator to the far right edge.
    Column(modifier = Modifier.padding(vertical = 13.dp).weight(1f)) {
        Text(
            text = settingsItem.title,
            modifier = if (settingsItem is SettingsItem.SignOut) Modifier.testTag("myaccount_settings_signout") else Modifier,
            style = Theme.typography.body,
            color = Theme.colorScheme.elevation.titleContentColor
        )

        // Only SignOut rows show a second line, and only when profileAlias is not empty.
        if (settingsItem is SettingsItem.SignOut) {
            val profileAlias = settingsItem.profileAlias
            if (profileAlias.isNotNullOrEmpty()) {
                Text(
                    text = profileAlias,
                    color = Theme.colorScheme.elevation.subtitleContentColor,
                    style = Theme.typography.caption
                )
            }
        }
    }

    // Whether the arrow shows comes from the item itself, not from whether the row is clickable.
    if (settingsItem.showsDisclosureIndicator) {
        Image(
            painter = painterResource(id = R.drawable.disclosure_indicator),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(Theme.colorScheme.elevation.iconTintColor)
        )
    }
}

/**
 * Footnote-style text. fontSize 12.sp overrides whatever size the caption style carries.
 */
@Composable
fun SettingInfoTextItem(title: String) = Text(
    text = title,
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 20.dp),
    color = Theme.colorScheme.elevation.subtitleContentColor,
    style = Theme.typography.caption,
    fontSize = 12.sp
)

@Composable
fun SettingTextItem(
    title: String,
    subtitle: String = "",
    onClick: (() -> Unit)? = null
) {
    // An empty title produces a 16.dp gap instead of a text row, matching the blank SettingsItem.Separator
    // case.
    if (title.isEmpty()) {
        Spacer(Modifier.height(16.dp))
    } else {
        // The subtitle is never displayed; it only becomes the test tag. Here clickable comes
        // before padding, so the full padded 16.dp area is the touch target.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = onClick != null) { onClick?.invoke() }
                .padding(16.dp)
                .testTag(subtitle),
            color = Theme.colorScheme.elevation.titleTextColor,
            style = Theme.typography.caption
        )
    }
}

/**
 * Each subtype maps to one row composable and, for clickable rows, to one SettingsScreenEvent.
 */
@Composable
fun SettingsItem(
    settingsItem: SettingsItem,
    onEvent: (SettingsScreenEvent) -> Unit,
    settingsList: List<SettingsItem>,
    index: Int,
    count: Int,
    pageFrom: PageType
) {
    when (settingsItem) {
        is SettingsItem.Separator -> if (settingsItem.title.isBlank()) {
            Spacer(Modifier.height(16.dp))
        } else {
            // A non-blank separator title renders as a non-clickable header, since no onClick is
            // passed.
            SettingTextItem(settingsItem.title)
        }

        is SettingsItem.TextWithAction -> SettingTextItem(
            title = settingsItem.title,
            subtitle = if (settingsItem.action == ItemAction.BuildVersion) "build_version" else ""
        ) { onEvent(SettingsScreenEvent.TextWithActionClick(settingsItem)) }

        is SettingsItem.TextWithDescription -> if (!settingsItem.description.isNullOrBlank()) {
            // The presence of a description decides between a clickable row and a footnote.
            // AddDividerIfNecessary makes the same check to collapse its divider.
            SettingDefaultItem(settingsItem) { onEvent(SettingsScreenEvent.TextWithDescriptionClick(settingsItem)) }
        } else {
            SettingInfoTextItem(settingsItem.title)
        }

        is SettingsItem.SettingsToggleModel -> WifiSettingsToggle(settingsItem, onEvent)

        is SettingsItem.CookieManagement -> SettingDefaultItem(settingsItem) {
            // Only CookieManagement and Endpoint clicks carry pageFrom in their events.
            onEvent(SettingsScreenEvent.CookieManagementClick(settingsItem, pageFrom))
        }

        is SettingsItem.DataSettings -> SettingDefaultItem(settingsItem) { onEvent(SettingsScreenEvent.DataSettingsClick) }
        is SettingsItem.Endpoint -> SettingDefaultItem(settingsItem) {
            onEvent(SettingsScreenEvent.EndpointItemClick(settingsItem, pageFrom))
        }
        is SettingsItem.Licenses -> SettingDefaultItem(settingsItem) { onEvent(SettingsScreenEvent.LicensesClick(settingsItem)) }
        is SettingsItem.List -> SettingDefaultItem(settingsItem) { onEvent(SettingsScreenEvent.ListPageClick(settingsItem)) }
        is SettingsItem.SignOut -> SettingDefaultItem(settingsItem) { onEvent(SettingsScreenEvent.SignOutClick) }
        is SettingsItem.Widget -> SettingDefaultItem(settingsItem) { onEvent(SettingsScreenEvent.WidgetItemClick(settingsItem)) }
    }

    // The divider check runs after every row type, including whatever WifiSettingsToggle renders.
    AddDividerIfNecessary(
        index = index,
        count = count,
        item = settingsItem,
        settingsList = settingsList
    )
}

/**
 * Separator and TextWithAction count as labels. Dividers are drawn neither after a label nor
 * before one.
 */
private fun SettingsItem.isLabelItem(): Boolean = when (this) {
    is SettingsItem.Separator,
    is SettingsItem.TextWithAction -> true
    else -> false
}

/**
 * Returns null past the end of the list instead of throwing, so callers can test the next item
 * with a null-safe call.
 */
private fun List<SettingsItem>.getNextItem(index: Int): SettingsItem? {
    val nextItemIndex = index + 1
    return if (nextItemIndex < size) {
        this[nextItemIndex]
    } else {
        null
    }
}

/**
 * viewModel() defaults to the view model from the nearest ViewModelStoreOwner. State is read
 * through the delegate that subscribeNavigation returns after it is given the navigator.
 */
@Composable
internal fun SettingsScreen(
    pageFrom: PageType,
    navigator: NavigationHandler<SettingsNavigationEvent>,
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = viewModel()
) {
    SettingsTheme {
        val state by viewModel.subscribeNavigation(navigator)
        // Events go through the bound reference viewModel::emitEvent, so every row's click reaches
        // the same view model instance.
        SettingsComposeView(
            pageFrom = pageFrom,
            state = state,
            onEvent = viewModel::emitEvent,
            modifier = modifier
        )
    }
}

@Composable
private fun SignOutDialog(
    inProgress: Boolean,
    onEvent: (SettingsScreenEvent) -> Unit
) {
    // inProgress changes only the title and message. The confirm and dismiss labels, and the
    // events they send, are the same in both modes.
    val dialogTitle = if (inProgress)
        formattedLabelComposable(LabelStringIds.signOutInProgressTitle)
    else formattedLabelComposable(LabelStringIds.signOutTitle)

    val dialogContent = if (inProgress)
        formattedLabelComposable(LabelStringIds.signOutInProgressMessage)
    else formattedLabelComposable(LabelStringIds.signOutMessage)

    val dialogConfirmText = formattedLabelComposable(LabelStringIds.signOutConfirm)

    SettingsAlertDialog(
        modifier = Modifier.testTag("sign-out-dialog"),
        headline = dialogTitle,
        body = dialogContent,
        confirmText = dialogConfirmText,
        dismissText = formattedLabelComposable(LabelStringIds.signOutDismiss),
        onConfirmEvent = { onEvent(SettingsScreenEvent.PerformSignOut) },
        onDismissEvent = { onEvent(SettingsScreenEvent.HideSignOutDialog) }
    )
}
