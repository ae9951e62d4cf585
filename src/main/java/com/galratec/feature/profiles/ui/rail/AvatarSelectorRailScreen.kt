/*
 * Renders an avatar picker as a vertical list of franchise sections over a gradient background
 * that slides upward as the list scrolls. AvatarSelectorRailScreen owns the LazyListState and
 * derives a scroll fraction from it for the background. It passes the same state to
 * AvatarScreenContent, which builds the sections. Franchises with several avatars each get a
 * header and a horizontal row, while single-entry ones share one "others" section. Avatar and back
 * clicks leave only as AvatarSelectorRailEvent values through onEvent.
 */
package com.galratec.feature.profiles.ui.rail

import adaptive.responsive
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galratec.feature.profiles.ui.components.PersonaBadge
import com.galratec.feature.profiles.ui.components.ProfileAvatar
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import model.AvatarSelectorRailEvent
import app.ui.state.AvatarSelectorRailUiState
import navigation.components.SubNav
import navigation.components.SubNavBackButton

@Composable
fun AvatarSelectorRailScreen(
    state: AvatarSelectorRailUiState,
    onEvent: (AvatarSelectorRailEvent) -> Unit,
) {
  val lazyListState = rememberLazyListState()
  // With both lists empty, the LoadingWorm is composed as well as the Scaffold below, not instead
  // of it.
  val isLoading = state.multiEntryFranchises.isEmpty() && state.singleEntryFranchises.isEmpty()

  if (isLoading) {
    LoadingWorm(showLoading = true)
  }

  // Scroll progress in 0..1, estimated from the first visible item
  val scrollProgress by remember {
    // derivedStateOf lets readers such as drawBehind update only when the computed fraction
    // changes. For example, with 6 items, first visible index 2 and an offset of 500 px, the
    // result is (2 + 0.5) / 6 ≈ 0.42. The offset is counted as a share of 1000 px, and an empty
    // list yields 0.
    derivedStateOf {
      val totalItemsCount = lazyListState.layoutInfo.totalItemsCount
      (if (totalItemsCount == 0) 0f
          else
              (lazyListState.firstVisibleItemIndex +
                  lazyListState.firstVisibleItemScrollOffset / 1000f) / totalItemsCount)
          .coerceIn(0f, 1f)
    }
  }

  // Background gradient colors, shifted upwards as the list scrolls
  val topIndicatorColors: List<Color> =
      listOf(
          Theme.colorScheme.gradient.primary,
          Theme.colorScheme.gradient.secondary,
          Theme.colorScheme.gradient.tertiary,
      )

  // The transparent containerColor lets the gradient drawn behind the Scaffold show through.
  Scaffold(
      modifier =
          Modifier.fillMaxSize()
              .semantics { contentDescription = "AvatarSelectorRailScreen" }
              .drawBehind {
                val height = size.height
                // The gradient spans one full height, starting above the top edge. At progress
                // 0.42 and a height of 2000, it runs from -834 to 1166. The area below endY takes
                // the last color, because verticalGradient clamps by default.
                val yStart = -scrollProgress * height
                drawRect(
                    brush =
                        Brush.verticalGradient(
                            colors = topIndicatorColors,
                            startY = yStart,
                            endY = yStart + height,
                        )
                )
              },
      topBar = {
        AvatarSelectorTopBar(
            onBack = { onEvent(AvatarSelectorRailEvent.BackClicked) },
        )
      },
      containerColor = Color.Transparent,
  ) { paddingValues ->
    AvatarScreenContent(lazyListState, paddingValues, state, onEvent)
  }
}

@Composable
private fun AvatarScreenContent(
    lazyListState: LazyListState,
    paddingValues: PaddingValues,
    state: AvatarSelectorRailUiState,
    onEvent: (AvatarSelectorRailEvent) -> Unit,
) {
  // Item keys are built from franchise names, so each name must be unique in multiEntryFranchises,
  // since LazyColumn requires distinct keys.
  LazyColumn(modifier = Modifier.padding(paddingValues).fillMaxSize(), state = lazyListState) {
    // Multi-entry franchises - with section headers
    state.multiEntryFranchises.forEach { (franchiseName, avatars) ->
      item(key = "header_$franchiseName") {
        Text(
            text = franchiseName,
            style = Theme.typography.titleSmall,
            modifier = Modifier.padding(start = edgePadding, top = edgePadding).animateItem(),
        )
      }

      item(key = "avatars_$franchiseName") {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().animateItem()) {
          // Fit avatarNumberOfItems per row between the edge paddings
          val totalSpacing = edgePadding * 2 + avatarItemSpacing * (avatarNumberOfItems - 1)
          // The row width is split between avatarNumberOfItems - 1 gaps and two edge paddings. For
          // example, at 400dp wide with spacing 8 and 4 items, totalSpacing is 32 + 24 = 56, so
          // each item is (400 - 56) / 4 = 86dp.
          val itemWidth = (maxWidth - totalSpacing) / avatarNumberOfItems
          // contentPadding equals edgePadding, so exactly avatarNumberOfItems avatars fit the
          // visible width, and any more scroll sideways.
          LazyRow(
              modifier = Modifier.fillMaxWidth().animateItem(),
              contentPadding = PaddingValues(horizontal = 16.dp),
              horizontalArrangement = Arrangement.spacedBy(avatarItemSpacing),
          ) {
            // Profile ids serve as keys, so they must be distinct within one row.
            items(avatars, key = { profile -> profile.id }) { profile ->
              ProfileAvatar(
                  avatar = profile,
                  aspectScale = itemWidth,
                  modifier = Modifier.width(itemWidth).aspectRatio(AspectRatio.ThreeByFour.ratio),
                  onAvatarClick = { avatar -> onEvent(AvatarSelectorRailEvent.AvatarClicked(avatar.id)) },
                  interactionSource = null,
              )
            }
          }
        }
      }
    }

    // Single-entry franchises - combined into one section
    if (state.singleEntryFranchises.isNotEmpty()) {
      // This section is emitted only when singleEntryFranchises has at least one profile. Its
      // header text comes from a label id rather than a franchise name.
      item(key = "header_others") {
        Text(
            text = formattedLabelComposable(LabelStringIds.onboardingOthers),
            style = Theme.typography.titleSmall,
            modifier = Modifier.padding(start = edgePadding, top = edgePadding).animateItem(),
        )
      }

      item(key = "avatars_others") {
        // The space under the last row comes from this padding and the LazyRow's own, at 32dp
        // each.
        BoxWithConstraints(
            modifier = Modifier.padding(bottom = 32.dp).fillMaxWidth().animateItem()
        ) {
          // Fit avatarNumberOfItems per row between the edge paddings
          val totalSpacing = edgePadding * 2 + avatarItemSpacing * (avatarNumberOfItems - 1)
          val itemWidth = (maxWidth - totalSpacing) / avatarNumberOfItems
          LazyRow(
              modifier = Modifier.padding(bottom = 32.dp).fillMaxWidth().animateItem(),
              contentPadding = PaddingValues(horizontal = 16.dp),
              horizontalArrangement = Arrangement.spacedBy(avatarItemSpacing),
          ) {
            // Only avatars in this combined section get the Franchise badge.
            items(state.singleEntryFranchises, key = { profile -> profile.id }) { profile ->
              ProfileAvatar(
                  avatar = profile,
                  aspectScale = itemWidth,
                  modifier = Modifier.width(itemWidth).aspectRatio(AspectRatio.ThreeByFour.ratio),
                  onAvatarClick = { avatar -> onEvent(AvatarSelectorRailEvent.AvatarClicked(avatar.id)) },
                  interactionSource = null,
                  badgeState = PersonaBadge.Franchise,
              )
            }
          }
        }
      }
    }
  }
}

@Composable
private fun AvatarSelectorTopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
  // statusBarsPadding keeps the bar clear of the status bar. The trailing empty lambda fills
  // SubNav's next slot with nothing.
  SubNav(
      modifier = modifier.fillMaxWidth().statusBarsPadding().padding(bottom = 4.dp),
      startAction = {
        SubNavBackButton(
            onClick = onBack,
            modifier = Modifier.padding(start = 16.dp).testTag("back-button"),
        )
      },
      {},
  )
}

/**
 * This value is shared by the header start padding and the width math. It matches the 16.dp
 * contentPadding literals, which keeps the fit exact.
 */
private val edgePadding = 16.dp

val avatarItemSpacing: Dp
  @Composable get() = responsive(small = 8.dp, large = 16.dp)

/**
 * The count is used both as the divisor and, less one, as the number of gaps. A count of 1 leaves
 * no gaps, only the edge paddings.
 */
val avatarNumberOfItems: Int
  @Composable get() = responsive(small = 4, large = 8)
