package com.galratec.feature.zentabex.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation

/**
 * The vertical feed screen: its view model's state, with the view model's navigation intents
 * handed to [navigator] while the screen is shown.
 */
@Composable
internal fun ZentaBexScreen(navigator: NavigationHandler<ZentaBexNavigation>) {
    val viewModel = hiltViewModel<ZentaBexViewModel>()
    val state by viewModel.subscribeNavigation(navigator)
    renderZentaBexContent(state = state, dispatch = viewModel::emitEvent)
}

/**
 * Shows what the state holds: a progress indicator while loading, the load error, or the feed's items (title and
 * calls to action, each sending a [ZentaBexAction.CtaClick]); a tap elsewhere sends
 * [ZentaBexAction.OnScreenTap].
 */
@Composable
internal fun renderZentaBexContent(
    state: ZentaBexUiState,
    dispatch: (ZentaBexAction) -> Unit,
) {
    when (val collectionState = state.collectionState) {
        ZentaBexUiState.CollectionState.Loading -> CircularProgressIndicator(Modifier.padding(16.dp))

        is ZentaBexUiState.CollectionState.Error -> Text(
            text = collectionState.throwable.message.orEmpty(),
            modifier = Modifier.padding(16.dp),
        )

        is ZentaBexUiState.CollectionState.Loaded -> LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .clickable { dispatch(ZentaBexAction.OnScreenTap) },
        ) {
            itemsIndexed(collectionState.collection.items, key = { _, item -> item.key }) { _, lazyItem ->
                val item = (lazyItem as? LazyItem.LoadedItem)?.value ?: return@itemsIndexed
                Column(Modifier.padding(16.dp)) {
                    Text(text = item.title)
                    Row {
                        item.ctas.forEach { cta ->
                            TextButton(onClick = { dispatch(ZentaBexAction.CtaClick(item, cta)) }) {
                                Text(text = cta.labelKey.orEmpty())
                            }
                        }
                    }
                }
            }
        }
    }
}
