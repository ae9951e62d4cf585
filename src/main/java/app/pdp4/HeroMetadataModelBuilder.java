/*
 * Chainable setter contract for the hero metadata model: callbacks, metadata, id, flags and
 * badges. Each setter returns the builder, and HeroMetadataModel implements it.
 */
package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hero.HeroMetadata;
import app.hero.UhdBadgesProperties;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Instrumented

public interface HeroMetadataModelBuilder {
    /**
     * The function receives a Boolean; HeroMetadataModel stores it in the parent's
     * onSponsorImageLoadedListener field.
     */
    HeroMetadataModelBuilder onTitleLogoVisibilityChanged(final @NonNull Function1<? super Boolean, Unit> onPortraitChange);

    HeroMetadataModelBuilder onTitleClicked(final @NonNull Function0<Unit> onDismiss);

    HeroMetadataModelBuilder heroMetadata(@Nullable final HeroMetadata heroMetadata);

    HeroMetadataModelBuilder id(@Nullable final CharSequence title);

    /**
     * HeroMetadataModel stores this flag as the title-visible state.
     */
    HeroMetadataModelBuilder isPortrait(final boolean portrait);

    HeroMetadataModelBuilder uhdBadges(@Nullable final List<UhdBadgesProperties> uhdBadgeMap);

    /**
     * HeroMetadataModel stores this flag as the title-logo-failed state.
     */
    HeroMetadataModelBuilder isTitleLogoFailed(final boolean showTitle);

}
