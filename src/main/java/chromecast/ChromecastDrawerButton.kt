/*
 * Draws one cast-drawer button for a DrawerButtonType. The type picks both the label text and the
 * button style, and the caller's click handler and modifier pass through unchanged. The label is
 * resolved first. A second match on the same type then picks one of three button composables:
 * secondary dark badge, primary badge or locked.
 */
package chromecast

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.design.components.button.ButtonLocked
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun drawerButton(
    type: DrawerButtonType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This when is an expression assigned to text, so it must cover every DrawerButtonType, and a
    // new constant fails to compile until it gets a label here.
    val text = when (type) {
        DrawerButtonType.Disconnect -> formattedLabelComposable(LabelStringIds.disconnect)
        DrawerButtonType.StopCasting -> formattedLabelComposable(LabelStringIds.stopCasting)
        DrawerButtonType.WatchFromStart -> formattedLabelComposable(LabelStringIds.watchFromStart)
        DrawerButtonType.SkipIntro -> formattedLabelComposable(LabelStringIds.skipIntro)
        DrawerButtonType.SkipRecap -> formattedLabelComposable(LabelStringIds.skipRecap)
        DrawerButtonType.WatchNow -> formattedLabelComposable(LabelStringIds.watchNow)
        DrawerButtonType.UpgradeToWatch -> formattedLabelComposable(LabelStringIds.upgradeToWatch)
        DrawerButtonType.Dismiss -> formattedLabelComposable(LabelStringIds.dismiss)
        DrawerButtonType.WatchCredits -> formattedLabelComposable(LabelStringIds.watchCredits)
    }

    // The grouping sets the style: SkipIntro, for example, shares the primary style with WatchNow,
    // while UpgradeToWatch alone gets the locked button. All three calls pass null as their third
    // argument.
    when (type) {
        DrawerButtonType.Disconnect, DrawerButtonType.StopCasting, DrawerButtonType.Dismiss,
        DrawerButtonType.WatchCredits ->
            ButtonSecondaryDarkBadge(
                onClick,
                text,
                null,
                modifier
            )

        DrawerButtonType.WatchFromStart, DrawerButtonType.SkipIntro, DrawerButtonType.SkipRecap,
        DrawerButtonType.WatchNow ->
            ButtonPrimaryBadge(
                onClick,
                text,
                null,
                modifier
            )

        DrawerButtonType.UpgradeToWatch ->
            ButtonLocked(
                onClick,
                text,
                null,
                modifier
            )
    }
}
