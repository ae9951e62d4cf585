/*
 * Shows a 48dp icon toggle that switches between full-space and home-space modes, and is hidden
 * when the device lacks the spatial feature, except in previews. The checked state lives in a
 * local variable seeded from the spatial capabilities. Each change to it relaunches an effect that
 * requests the matching mode. The icon shows collapse while in full space and expand otherwise.
 */
package com.galratec.xr

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.IconToggleButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import androidx.xr.compose.platform.LocalSpatialCapabilities
import androidx.xr.compose.platform.LocalSpatialConfiguration

@Composable
fun ToggleXrSpacesButton(
  modifier: Modifier = Modifier,
  color: Color = Theme.colorScheme.content.onSurface.copy(alpha = 0.78f),
) {
  // Without the spatial feature the button is only shown in previews.
  val shouldHide = !LocalSpatialConfiguration.current.hasXrSpatialFeature && !LocalInspectionMode.current
  // The return comes before any state is remembered or any effect is launched, so a hidden button
  // requests no mode change.
  if (shouldHide) return

  val caps = LocalSpatialCapabilities.current
  val spatialConfiguration = LocalSpatialConfiguration.current
  // The state is seeded only once, because remember has no key, so later capability changes do not
  // reset the toggle.
  var isInFullSpace by remember { mutableStateOf(caps.isSpatialUiEnabled) }
  // Keyed on the flag, so this runs on first composition and again on every toggle. For example, a
  // false-to-true change calls requestFullSpaceMode.
  LaunchedEffect(isInFullSpace) {
    if (isInFullSpace) {
      spatialConfiguration.requestFullSpaceMode()
    } else {
      spatialConfiguration.requestHomeSpaceMode()
    }
  }
  // Checked and unchecked states share the same colors, so only the icon swap shows which state is
  // active.
  val toggleColors =
    IconToggleButtonColors(
      containerColor = color,
      contentColor = Theme.colorScheme.content.primary,
      disabledContainerColor = color,
      disabledContentColor = Theme.colorScheme.screen.surfaceVariant,
      checkedContainerColor = color,
      checkedContentColor = Theme.colorScheme.content.primary,
    )

  IconToggleButton(
    checked = isInFullSpace,
    onCheckedChange = { isInFullSpace = it },
    modifier = Modifier.size(48.dp).then(modifier).focusTarget(),
    colors = toggleColors,
  ) {
    Icon(
      painter =
        painterResource(
          if (isInFullSpace) {
            R.drawable.ic_xr_collapse
          } else {
            R.drawable.ic_xr_expand
          }
        ),
      contentDescription = null,
      modifier = Modifier.fillMaxSize(0.75f),
    )
  }
}
