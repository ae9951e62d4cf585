/*
 * View binding for the player controls layout. bind stores optional views as found. It requires
 * four views, checked in this order: top guideline, bottom guideline, tabs container, player view.
 * The first one missing ends the lookup with its resource name. The tabs container is bound again
 * as a nested PagerTabsBinding, which has its own required children.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.main.view.PlayerView;
import com.dortano.player.ui.nba.NbaIdResources;

import app.binding.BindingViews;
import app.binding.LayoutBinding;

@Instrumented
public final class PlayerControlsBinding implements LayoutBinding {
    @NonNull private final ConstraintLayout rootView;
    /**
     * Nullable fields keep whatever the lookup returned, so callers must null-check them; only the
     * two outer guidelines, tabsBinding and playerView are guaranteed non-null.
     */
    @Nullable public final ImageButton backButton;
    @Nullable public final ImageButton forwardButton;
    @Nullable public final ImageView thumbnailImage;
    @Nullable public final Guideline guidelineLeft;
    @Nullable public final Guideline guidelineCenter;
    @Nullable public final Guideline guidelineRight;
    @NonNull public final Guideline guidelineTop;
    @NonNull public final Guideline guidelineBottom;
    @Nullable public final ImageView badgeIcon;
    @Nullable public final ImageView logoIcon;
    @Nullable public final ImageView playIcon;
    @Nullable public final LinearLayout controlsRow;
    @Nullable public final TextView titleText;
    @Nullable public final TextView subtitleText;
    @Nullable public final TextView timeText;
    @Nullable public final TextView durationText;
    @Nullable public final TextView statusText;
    @Nullable public final TextView labelText;
    @Nullable public final TextView captionText;
    @NonNull public final PagerTabsBinding tabsBinding;
    @NonNull public final PlayerView playerView;

    private PlayerControlsBinding(@NonNull ConstraintLayout rootView, @Nullable ImageButton backButton,
            @Nullable ImageButton forwardButton, @Nullable ImageView thumbnailImage,
            @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineCenter,
            @Nullable Guideline guidelineRight, @NonNull Guideline guidelineTop,
            @NonNull Guideline guidelineBottom, @Nullable ImageView badgeIcon,
            @Nullable ImageView logoIcon, @Nullable ImageView playIcon,
            @Nullable LinearLayout controlsRow, @Nullable TextView titleText,
            @Nullable TextView subtitleText, @Nullable TextView timeText,
            @Nullable TextView durationText, @Nullable TextView statusText,
            @Nullable TextView labelText, @Nullable TextView captionText,
            @NonNull PagerTabsBinding tabsBinding, @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.thumbnailImage = thumbnailImage;
        this.guidelineLeft = guidelineLeft;
        this.guidelineCenter = guidelineCenter;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.badgeIcon = badgeIcon;
        this.logoIcon = logoIcon;
        this.playIcon = playIcon;
        this.controlsRow = controlsRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.statusText = statusText;
        this.labelText = labelText;
        this.captionText = captionText;
        this.tabsBinding = tabsBinding;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static PlayerControlsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Optional lookups do not assign id and are never checked, so a missing optional view
            // leaves a null field rather than an error.
            ImageButton backButton = BindingViews.findChildView(rootView, NbaIdResources.backButton);
            ImageButton forwardButton = BindingViews.findChildView(rootView, NbaIdResources.forwardButton);
            ImageView thumbnailImage = BindingViews.findChildView(rootView, NbaIdResources.thumbnailImage);
            Guideline guidelineLeft = BindingViews.findChildView(rootView, NbaIdResources.guidelineLeft);
            Guideline guidelineCenter = BindingViews.findChildView(rootView, NbaIdResources.guidelineCenter);
            Guideline guidelineRight = BindingViews.findChildView(rootView, NbaIdResources.guidelineRight);
            // Required lookups assign id before the null check so the failure message can name
            // this exact view.
            Guideline guidelineTop = BindingViews.findChildView(rootView, id = NbaIdResources.guidelineTop);
            if (guidelineTop == null) {
                break missingId;
            }
            Guideline guidelineBottom = BindingViews.findChildView(rootView, id = NbaIdResources.guidelineBottom);
            if (guidelineBottom == null) {
                break missingId;
            }
            ImageView badgeIcon = BindingViews.findChildView(rootView, NbaIdResources.badgeIcon);
            ImageView logoIcon = BindingViews.findChildView(rootView, NbaIdResources.logoIcon);
            ImageView playIcon = BindingViews.findChildView(rootView, NbaIdResources.playIcon);
            LinearLayout controlsRow = BindingViews.findChildView(rootView, NbaIdResources.controlsRow);
            TextView titleText = BindingViews.findChildView(rootView, NbaIdResources.titleText);
            TextView subtitleText = BindingViews.findChildView(rootView, NbaIdResources.subtitleText);
            TextView timeText = BindingViews.findChildView(rootView, NbaIdResources.timeText);
            TextView durationText = BindingViews.findChildView(rootView, NbaIdResources.durationText);
            TextView statusText = BindingViews.findChildView(rootView, NbaIdResources.statusText);
            TextView labelText = BindingViews.findChildView(rootView, NbaIdResources.labelText);
            TextView captionText = BindingViews.findChildView(rootView, NbaIdResources.captionText);
            // Only the container's presence is checked here; its own children are checked when it
            // is bound below.
            View tabsBinding = BindingViews.findChildView(rootView, id = NbaIdResources.tabsContainer);
            if (tabsBinding == null) {
                break missingId;
            }
            // A missing pager or tab inside the container throws from PagerTabsBinding.bind with
            // that child's ID, not the container's, and is not caught here. The container must
            // also be a ConstraintLayout.
            PagerTabsBinding tabsBinding_ = PagerTabsBinding.bind(tabsBinding);
            // Because the player view is checked last, a layout missing both it and the bottom
            // guideline reports only the guideline.
            PlayerView playerView = BindingViews.findChildView(rootView, id = NbaIdResources.playerView);
            if (playerView == null) {
                break missingId;
            }
            // Arguments follow the field order. A new view must go into the parameter list, the
            // assignments and this call at the same position, or views of the same type can
            // silently swap.
            return new PlayerControlsBinding((ConstraintLayout) rootView, backButton, forwardButton,
                    thumbnailImage, guidelineLeft, guidelineCenter, guidelineRight, guidelineTop,
                    guidelineBottom, badgeIcon, logoIcon, playIcon, controlsRow, titleText,
                    subtitleText, timeText, durationText, statusText, labelText, captionText,
                    tabsBinding_, playerView);
        }
        // Reached only by a break, when id holds the ID from the latest required lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
