/*
 * Fills its parent box with one of the three images an image pane carries. The choice depends on
 * the current width size class and on orientation. A feature flag, read on each composition,
 * decides whether CoilImage or AsyncImage draws the picture. Both branches make the same choice
 * and pass the same arguments, so only the loader differs.
 */
package template.carousel.pane

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.layout.l_2
import com.dortano.ui.core.compose.isLandscape
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import androidx.compose.runtime.Composable
import app.features.FeatureFlag2
import flags.FeatureFlags
import imageloading.CoilImage
import app.navigation.route.DorriLor
import l0.d_2
import windowsize.currentWidthSizeClass

@Composable
fun BoxScope.ImagePane(data: DorriLor.PaneData.ImagePaneData) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = e_2.a.o(),
    ) {
        // The flag is read through its value each time this body composes, so the loader used
        // follows the flag's value at that point.
        val isCoilV3FeatureFlagEnabled = isEnabled(FeatureFlags, FeatureFlag2.Coil).value
        if (isCoilV3FeatureFlagEnabled) {
            // When d_2.m returns true for the current width class and d_2.b.d(), the mobile
            // portrait image is used whatever the orientation. isLandscape is checked only when
            // that test is false.
            if (d_2.m(
                    currentWidthSizeClass(),
                    d_2.b.d()
                )
            ) {
                // Every image call here passes an empty content description and fills the whole
                // box.
                CoilImage(
                    data.mobilePortraitImage,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = l_2.a.e()
                )
            } else if (isLandscape) {
                // The width test failed and the device is in landscape, so the tablet landscape
                // image is shown.
                CoilImage(
                    data.tabletLandscapeImage,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = l_2.a.e()
                )
            } else {
                // The width test failed and the device is not in landscape, so the tablet portrait
                // image is the fallback.
                CoilImage(
                    data.tabletPortraitImage,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = l_2.a.e()
                )
            }
        } else {
            // This repeats the selection above for the AsyncImage path. Any change to how images
            // are chosen must be made in both branches to keep them in step.
            if (d_2.m(
                    currentWidthSizeClass(),
                    d_2.b.d()
                )
            ) {
                AsyncImage(
                    data.mobilePortraitImage,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = l_2.a.e()
                )
            } else if (isLandscape) {
                AsyncImage(
                    data.tabletLandscapeImage,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = l_2.a.e()
                )
            } else {
                AsyncImage(
                    data.tabletPortraitImage,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = l_2.a.e()
                )
            }
        }
    }
}
