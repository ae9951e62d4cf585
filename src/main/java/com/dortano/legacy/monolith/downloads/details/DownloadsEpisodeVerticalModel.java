/*
 * Model for a vertical downloaded-episode tile built on DownloadEpisodeVerticalModel. It makes
 * DownloadEpisodeVerticalHolder instances, exposes chainable setters for downloadAssetInfo and
 * subtitle, and passes id, visibility and unbind callbacks to the parent class. The equality,
 * hashing and string form all add downloadAssetInfo to the parent's result. Models that match on
 * parent state and asset info are therefore equal and share a hash code.
 */
package com.dortano.legacy.monolith.downloads.details;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.b0_2;
import com.airbnb.epoxy.f0_2;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonPresenter;
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker;
import com.dortano.ui.labels.Labels;

@Instrumented
public class DownloadsEpisodeVerticalModel extends DownloadEpisodeVerticalModel implements
        f0_2<DownloadEpisodeVerticalModel.DownloadEpisodeVerticalHolder>, DownloadsEpisodeVerticalModelBuilder {
    public DownloadsEpisodeVerticalModel(
            DownloadsSeriesDetailsController.Listeners listeners,
            ManhattanDownloadButtonPresenter.PresenterFactory presenterFactory,
            ImpressionTracker downloadsImpressionTracker,
            Labels labels,
            int listHashCode
    ) {
        super(listeners, presenterFactory, downloadsImpressionTracker, labels, listHashCode);
    }

    @Override
    protected DownloadEpisodeVerticalHolder q0(ViewParent parent) {
        // A new holder is returned on each call, and the parent view is ignored.
        return new DownloadEpisodeVerticalHolder();
    }

    // region builder methods
    @Override
    public DownloadsEpisodeVerticalModel downloadAssetInfo(@NonNull DownloadAssetInfo downloadAssetInfo) {
        // d0() is called ahead of the write, and the model returns itself so setters can be
        // chained.
        d0();
        this.downloadAssetInfo = downloadAssetInfo;
        return this;
    }
    // endregion

    @Override
    public void i(DownloadEpisodeVerticalHolder holder, int position) {
    }

    /**
     * This method and i() have empty bodies, so these callbacks add nothing here.
     */
    @Override
    public void y(b0_2 previouslyBoundModel, DownloadEpisodeVerticalHolder previouslyBoundHolder, int position) {
    }

    // region delegating methods
    @Override
    public DownloadsEpisodeVerticalModel X(long id) {
        // The return type narrows to this class, so a chain that starts with the id can still
        // reach the vertical builder methods.
        super.X(id);
        return this;
    }

    @Override
    public DownloadsEpisodeVerticalModel subtitle(@Nullable CharSequence subtitle) {
        // The subtitle is handed to the parent's Y(), with null allowed, and the same instance
        // comes back for chaining.
        super.Y(subtitle);
        return this;
    }

    @Override
    public void g0(float percentX, float percentY, int absoluteX, int absoluteY, DownloadEpisodeVerticalHolder holder) {
        super.g0(percentX, percentY, absoluteX, absoluteY, holder);
    }

    @Override
    public void h0(int visibilityState, DownloadEpisodeVerticalHolder holder) {
        super.h0(visibilityState, holder);
    }

    @Override
    public void l0(DownloadsEpisodeVerticalModel.DownloadEpisodeVerticalHolder holder) {
        // Unbinding goes to DownloadEpisodeModel's unbind, which untracks and clears the tile.
        super.unbind(holder);
    }
    // endregion

    // region object methods
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DownloadsEpisodeVerticalModel)) return false;
        // The parent's fields must be equal before downloadAssetInfo is compared; two null values
        // match.
        if (!super.equals(o)) return false;
        DownloadsEpisodeVerticalModel that = (DownloadsEpisodeVerticalModel) o;
        if (downloadAssetInfo != null ? !downloadAssetInfo.equals(that.downloadAssetInfo) : that.downloadAssetInfo != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        // Example: a parent hash of 3 with no asset info gives 85887453. An int overflow in the
        // product just wraps, and equality still implies equal hashes.
        result = result + (downloadAssetInfo != null ? downloadAssetInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The output is the fixed label, then the asset info (null printed as null), a brace, and
        // the parent's string appended.
        return "DownloadsSeriesDetailsCollectionsEpisodeItemVerticalModel_{"
                + "downloadAssetInfo=" + downloadAssetInfo
                + "}"
                + super.toString();
    }
    // endregion
}
