/*
 * Builds a row of call-to-action buttons (watchlist, watch now, download) on top of
 * ActionButtonsModel. The constructor passes labels and feature flags up unchanged. Chained
 * setters record per-button data, three click callbacks and the upcoming, autoplay and visibility
 * flags, and each calls onMutation() first. Data objects and flags go through parent setters,
 * while callbacks are written straight to fields. equals and hashCode compare the data by value
 * but the callbacks only by presence, and that decides when Epoxy treats a new instance as changed
 * and rebinds it.
 */
package app.pdp4;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.features.FeatureFlags;
import app.hero.CtaButtonsData;

import com.dortano.ui.labels.Labels;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;

@com.newrelic.agent.android.instrumentation.Instrumented()
public class CtaButtonsModel extends app.pdp4.ActionButtonsModel implements GeneratedModel<ActionButtonsModel.ActionButtonsHolder>, CtaButtonsModelBuilder {
    /**
     * Labels and FeatureFlags go to ActionButtonsModel as they are; this class declares no fields
     * of its own to keep them.
     */
    public CtaButtonsModel(Labels labels, FeatureFlags featureFlags) {
        super(labels, featureFlags);
    }

    @Override
    public CtaButtonsModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CtaButtonsModel id(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }

    @Override
    public CtaButtonsModel downloadClickListener(@NonNull kotlin.jvm.functions.Function0<Unit> downloadButtonClickListener) {
        // onMutation() runs before the assignment so the parent's mutation hook sees every change; the
        // click listeners are written straight to fields instead of through a parent setter.
        onMutation();
        this.downloadButtonClickListener = downloadButtonClickListener;
        return this;
    }

    @Override
    public CtaButtonsModel downloadData(@Nullable CtaButtonsData.DownloadData downloadData) {
        // Stored through setDownloadData, the parent's setter for this property; the watch-now
        // and watchlist setters follow the same pattern.
        onMutation();
        super.setDownloadData(downloadData);
        return this;
    }

    /**
     * autoplayEnabled is stored as the parent's autoplay-on flag, read back through
     * isAutoplayOn().
     */
    @Override
    public CtaButtonsModel isAutoplayEnabled(boolean autoplayEnabled) {
        onMutation();
        super.setAutoplayOn(autoplayEnabled);
        return this;
    }

    /**
     * showButtons sets the parent's CTA-visible flag, which is the last property equals compares.
     */
    @Override
    public CtaButtonsModel showButtons(boolean showButtons) {
        onMutation();
        super.setCtaVisible(showButtons);
        return this;
    }

    /**
     * The upcomingAsset argument becomes the flag that isUpcoming() returns.
     */
    @Override
    public CtaButtonsModel isUpcoming(boolean upcomingAsset) {
        onMutation();
        super.setUpcoming(upcomingAsset);
        return this;
    }

    @Override
    public CtaButtonsModel watchNowClickListener(@NonNull kotlin.jvm.functions.Function0<Unit> watchNowButtonClickListener) {
        onMutation();
        this.watchNowClickListener = watchNowButtonClickListener;
        return this;
    }

    @Override
    public CtaButtonsModel watchNowData(@Nullable CtaButtonsData.WatchNowData watchNowData) {
        onMutation();
        super.setWatchNowData(watchNowData);
        return this;
    }

    @Override
    public CtaButtonsModel watchlistClickListener(@NonNull kotlin.jvm.functions.Function0<Unit> watchlistButtonClickListener) {
        onMutation();
        this.watchlistClickListener = watchlistButtonClickListener;
        return this;
    }

    @Override
    public CtaButtonsModel watchlistData(@Nullable CtaButtonsData.WatchlistData watchlistData) {
        onMutation();
        super.setWatchlistData(watchlistData);
        return this;
    }

    /**
     * Both bind hooks do nothing, so binding comes entirely from ActionButtonsModel.
     */
    @Override
    public void handlePostBind(ActionButtonsHolder onHolderBind, int position) {
    }

    @Override
    public void handlePreBind(EpoxyViewHolder onModelBoundListener, ActionButtonsHolder onHolderBind, int position) {
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ActionButtonsHolder view) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ActionButtonsHolder view) {
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public void unbind(ActionButtonsHolder holder) {
        super.unbind(holder);
    }

    /**
     * The parent view is ignored; each call returns a new ActionButtonsHolder.
     */
    @Override
    protected ActionButtonsHolder createNewHolder(ViewParent parent) {
        return new ActionButtonsHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CtaButtonsModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CtaButtonsModel that = (CtaButtonsModel) o;
        // Data objects are compared with their own equals, and null matches only null; for
        // example, two models that both hold null watchlist data pass this check, while null
        // against a non-null value fails.
        if (getWatchlistData() != null ? !getWatchlistData().equals(that.getWatchlistData()) : that.getWatchlistData() != null) {
            return false;
        }
        if (getWatchNowData() != null ? !getWatchNowData().equals(that.getWatchNowData()) : that.getWatchNowData() != null) {
            return false;
        }
        if (getDownloadData() != null ? !getDownloadData().equals(that.getDownloadData()) : that.getDownloadData() != null) {
            return false;
        }
        if (isUpcoming() != that.isUpcoming()) {
            return false;
        }
        if (isAutoplayOn() != that.isAutoplayOn()) {
            return false;
        }
        // Callbacks count only as present or absent: replacing one non-null lambda with another
        // leaves equals true, so that swap alone does not make the model differ for diffing.
        if ((watchlistClickListener == null) != (that.watchlistClickListener == null)) {
            return false;
        }
        if ((watchNowClickListener == null) != (that.watchNowClickListener == null)) {
            return false;
        }
        if ((downloadButtonClickListener == null) != (that.downloadButtonClickListener == null)) {
            return false;
        }
        return isCtaVisible() == that.isCtaVisible();
    }

    @Override
    public int hashCode() {
        // The field order follows equals. Booleans and callback presence each add 1 or 0, so two
        // models that differ only in which non-null download listener they hold get the same hash.
        int result = super.hashCode();
        // 31^5
        result = 28629151 * result + (getWatchlistData() != null ? getWatchlistData().hashCode() : 0);
        result = 31 * result + (getWatchNowData() != null ? getWatchNowData().hashCode() : 0);
        result = 31 * result + (getDownloadData() != null ? getDownloadData().hashCode() : 0);
        result = 31 * result + (isUpcoming() ? 1 : 0);
        result = 31 * result + (isAutoplayOn() ? 1 : 0);
        result = 31 * result + (watchlistClickListener != null ? 1 : 0);
        result = 31 * result + (watchNowClickListener != null ? 1 : 0);
        result = 31 * result + (downloadButtonClickListener != null ? 1 : 0);
        result = 31 * result + (isCtaVisible() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The three click listeners are left out of the string; the parent's toString follows the
        // closing brace.
        return "CtaButtonsModel_{" +
                "watchlistData=" + getWatchlistData() +
                ", watchNowData=" + getWatchNowData() +
                ", downloadData=" + getDownloadData() +
                ", upcomingAsset=" + isUpcoming() +
                ", autoplayEnabled=" + isAutoplayOn() +
                ", showButtons=" + isCtaVisible() +
                "}" + super.toString();
    }
}
