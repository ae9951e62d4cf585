/*
 * Model for the downloads header row built on DownloadTitleModel. It creates DownloadTitleHolder
 * instances, offers chainable title and subtitle setters, and forwards id, visibility and unbind
 * callbacks to the base class. Equality, hashing and the string form each combine the base class's
 * result with title.
 */
package com.dortano.legacy.monolith.downloads.details;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.b0_2;
import com.airbnb.epoxy.f0_2;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DownloadsHeaderModel extends DownloadTitleModel
        implements f0_2<DownloadTitleModel.DownloadTitleHolder>, DownloadsHeaderModelBuilder {
    @Override
    protected DownloadTitleModel.DownloadTitleHolder q0(ViewParent parent) {
        // A new holder is made per call, and the parent argument is not read.
        return new DownloadTitleModel.DownloadTitleHolder();
    }

    // region builder methods
    @Override
    public DownloadsHeaderModel title(@NonNull String title) {
        // d0() comes before the assignment, and returning this keeps the builder chain going.
        d0();
        this.title = title;
        return this;
    }
    // endregion

    @Override
    public void i(DownloadTitleHolder holder, int position) {
    }

    /**
     * This method and i() are empty, so these callbacks add no behaviour for the header.
     */
    @Override
    public void y(b0_2 previouslyBoundModel, DownloadTitleHolder previouslyBoundHolder, int position) {
    }

    // region delegating methods
    @Override
    public DownloadsHeaderModel X(long id) {
        // Returning the header type lets title() follow id() in a single chain.
        super.X(id);
        return this;
    }

    @Override
    public DownloadsHeaderModel subtitle(@Nullable CharSequence subtitle) {
        super.Y(subtitle);
        return this;
    }

    @Override
    public void g0(float percentX, float percentY, int absoluteX, int absoluteY, DownloadTitleHolder holder) {
        super.g0(percentX, percentY, absoluteX, absoluteY, holder);
    }

    @Override
    public void h0(int visibilityState, DownloadTitleHolder holder) {
        super.h0(visibilityState, holder);
    }

    @Override
    public void l0(DownloadTitleHolder holder) {
        // Unlike the episode models, unbinding here goes to the base class's unbindHolder().
        super.unbindHolder(holder);
    }
    // endregion

    // region object methods
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DownloadsHeaderModel)) return false;
        if (!super.equals(o)) return false;
        DownloadsHeaderModel that = (DownloadsHeaderModel) o;
        // The title comparison is null-safe, so two null titles count as equal.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        // Example: a base hash of 2 with a null title gives 57258302.
        result = result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces the fixed label, then the title (null shown as null), a brace, and the base
        // class's string.
        return "DownloadsSeriesDetailsCollectionsHeaderItemModel_{"
                + "title=" + title
                + "}"
                + super.toString();
    }
    // endregion
}
