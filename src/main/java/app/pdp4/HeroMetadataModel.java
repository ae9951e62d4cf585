/*
 * Epoxy model for the hero metadata block, built on PdpMetadataModel. Each chainable setter calls
 * onMutation and then writes a parent setter or field; the constructor's callbacks and
 * configuration go straight to the parent. equals and hashCode compare the metadata, the
 * title-visible and logo-failed flags and the badge list by value. They compare the two listener
 * callbacks only by whether each is set, so replacing one lambda with another does not make two
 * models differ. Bind hooks are empty, and the visibility callbacks only forward to the parent.
 */
package app.pdp4;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.features.FeatureFlags;
import app.hero.HeroMetadata;
import app.hero.UhdBadgesProperties;
import configs.Configs;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Instrumented

public class HeroMetadataModel extends PdpMetadataModel implements GeneratedModel<PdpMetadataModel.MetadataHolder>, HeroMetadataModelBuilder {
    /**
     * All five dependencies go straight to PdpMetadataModel; this class adds no fields of its own.
     */
    public HeroMetadataModel(Function0<Unit> onTitleLogoFailed, Function0<Unit> onDismissBroadcast, Labels labels, Configs broadcastConfiguration1, FeatureFlags mFeatureFlagProvider) {
        super(onTitleLogoFailed, onDismissBroadcast, labels, broadcastConfiguration1, mFeatureFlagProvider);
    }

    @Override
    public void unbind(PdpMetadataModel.MetadataHolder holder) {
        super.unbind(holder);
    }

    @Override
    protected PdpMetadataModel.MetadataHolder createNewHolder(final ViewParent parent) {
        // Each call returns a new holder of the parent's nested type, so no two views share one.
        return new PdpMetadataModel.MetadataHolder();
    }

    @Override
    public void handlePostBind(PdpMetadataModel.MetadataHolder holder, int position) {
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, PdpMetadataModel.MetadataHolder holder, int position) {
    }

    @Override
    public HeroMetadataModel isTitleLogoFailed(final boolean titleLogoFailed) {
        this.onMutation();
        // Stored as the parent's logo-failed flag, which equals, hashCode and toString all read.
        super.setHasTitleLogoFailedToLoad(titleLogoFailed);
        return this;
    }

    @Override
    public HeroMetadataModel heroMetadata(@Nullable final HeroMetadata heroMetadata) {
        this.onMutation();
        // A null metadata is passed through; equals treats two null metadata values as a match.
        super.setMetadata(heroMetadata);
        return this;
    }

    @Override
    public HeroMetadataModel id(long id) {
        super.id(id);

        return this;

    }

    @Override
    public HeroMetadataModel id(@Nullable final CharSequence title) {
        // The CharSequence overload exists so the builder interface, which only declares this
        // form, can return the concrete type.
        super.id(title);
        return this;
    }

    @Override
    public HeroMetadataModel onTitleLogoVisibilityChanged(final @NonNull Function1<? super Boolean, Unit> onPortraitChange) {
        this.onMutation();
        // The callback is kept in the parent's onSponsorImageLoadedListener field, and equals only
        // checks whether that field is set.
        super.onSponsorImageLoadedListener = onPortraitChange;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, PdpMetadataModel.MetadataHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);


    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, PdpMetadataModel.MetadataHolder holder) {
        super.onVisibilityStateChanged(visibilityState, holder);

    }

    @Override
    public HeroMetadataModel isPortrait(final boolean portrait) {
        this.onMutation();
        // The portrait flag is stored as the parent's title-visible flag; toString prints that
        // value under the portrait key.
        super.setTitleVisible(portrait);
        return this;
    }

    @Override
    public HeroMetadataModel onTitleClicked(final @NonNull Function0<Unit> onDismiss) {
        this.onMutation();
        // The callback becomes the parent's titleClickListener, compared only by whether it is
        // set.
        super.titleClickListener = onDismiss;
        return this;
    }

    @Override
    public HeroMetadataModel uhdBadges(@Nullable List<UhdBadgesProperties> uhdBadgeMap) {
        this.onMutation();
        // The list is stored as given, null included; equals and hashCode treat null as a
        // distinct, matching value.
        super.setUhdBadgeList(uhdBadgeMap);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof HeroMetadataModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            HeroMetadataModel that = (HeroMetadataModel) o;
            // Null-safe comparison: two nulls match, one null fails, and otherwise
            // HeroMetadata.equals decides.
            if (this.getMetadata() != null) {
                if (!this.getMetadata().equals(that.getMetadata())) {
                    return false;
                }
            } else if (that.getMetadata() != null) {
                return false;
            }

            // Listeners are compared by presence only, so two models with different lambdas still
            // count as equal here.
            if ((this.titleClickListener == null) != (that.titleClickListener == null)) {
                return false;
            } else if ((this.onSponsorImageLoadedListener == null) != (that.onSponsorImageLoadedListener == null)) {
                return false;
            } else if (this.getTitleVisible() != that.getTitleVisible()) {
                return false;
            } else if (this.getHasTitleLogoFailedToLoad() != that.getHasTitleLogoFailedToLoad()) {
                return false;
            } else {
                // The badge list check ends the chain: equal lists or two nulls return true, and
                // any other pairing returns false.
                if (this.getUhdBadgeList() != null) {
                    if (this.getUhdBadgeList().equals(that.getUhdBadgeList())) {
                        return true;
                    }
                } else if (that.getUhdBadgeList() == null) {
                    return true;
                }

                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Hashes the same items that equals compares, with the listeners as 1 or 0 by presence.
        // This keeps equal models hashing alike, provided HeroMetadata and the list keep the
        // equals and hashCode contract.
        result = 28629151 * result + (this.getMetadata() != null ? this.getMetadata().hashCode() : 0);
        result = 31 * result + (this.titleClickListener != null ? 1 : 0);
        result = 31 * result + (this.onSponsorImageLoadedListener == null ? 0 : 1);
        // For example, title visible and logo not failed add 1 and then 0 at these two steps, each
        // after multiplying the running result by 31.
        result = 31 * result + (this.getTitleVisible() ? 1 : 0);
        result = 31 * result + (this.getHasTitleLogoFailedToLoad() ? 1 : 0);
        result = 31 * result + (this.getUhdBadgeList() != null ? this.getUhdBadgeList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The two listener callbacks are left out of the string.
        return "HeroMetadataModel_{" +
                "heroMetadata=" + this.getMetadata() +
                ", portrait=" + this.getTitleVisible() +
                ", hasTitleLogoFailedToLoad=" + this.getHasTitleLogoFailedToLoad() +
                ", uhdBadgeMap=" + this.getUhdBadgeList() +
                "}" + super.toString();
    }
}
