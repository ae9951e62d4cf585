/*
 * Provides shared binding helpers for metadata tiles. Subclasses inflate their layout through
 * inflateLayout and then call the show helpers. Each helper fills a view and appends a segment
 * ending in ", " to the cell's contentDescription. Because the helpers append rather than replace,
 * the order of calls sets the order of the spoken description. Age rating display is gated by a
 * feature flag.
 */
package app.cells

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.features.FeatureFlag2
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.ui.labels.LabelStringIds
import io.bindText
import io.loadImage
import logo.ChannelLogoLocation

abstract class BaseMetadataCellView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : TileCellView(context, attrs, defStyleAttr) {

    private val logoLocation = ChannelLogoLocation.MEDIUM
    /**
     * The flag is read on the first showAgeRating call and then cached, so later flag changes do
     * not reach a cell that already exists.
     */
    private val ageRatingBadgeEnabled by lazy { featureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles) }

    override fun getChannelLogoLocation() = logoLocation

    protected fun showAgeRating(
        targetAudience: TargetAudience?,
        ottCertificate: String?,
        ageRatingPictogramView: ContentRatingBadgesView,
        ageRatingTextView: TextView,
        separatorImageView: ImageView,
    ) {
        // With the flag off, nothing is touched, so the three views keep the state their layout
        // gave them.
        if (ageRatingBadgeEnabled) {
            val pictogramUrl = targetAudience?.pictogram

            // An audience id wins only when it is non-empty. For example, id "" with
            // ottCertificate "PG" gives "PG", and a null targetAudience falls straight through to
            // ottCertificate.
            val certificate = targetAudience?.id?.takeIf { it.isNotNullOrEmpty() } ?: ottCertificate

            // A pictogram takes priority over text: when there is a pictogram URL, the badge is
            // shown and the text view hidden, even if a certificate also exists.
            if (pictogramUrl.isNotNullOrEmpty()) {
                ageRatingPictogramView.visibility = View.VISIBLE
                ageRatingPictogramView.setTargetAudience(targetAudience)
                separatorImageView.loadImage(pictogramUrl)

                // The certificate is still announced for accessibility, although it is not shown
                // as text.
                certificate?.let { certificateId ->
                    contentDescription = "$contentDescription${labels.getString(LabelStringIds.accessibilityCertificate, "CERTIFICATE" to certificateId)}, "
                }
                ageRatingTextView.visibility = View.GONE
            } else if (certificate.isNotNullOrEmpty()) {
                // Fall back to the textual certificate
                ageRatingTextView.bindText(certificate)
                contentDescription = "$contentDescription${labels.getString(LabelStringIds.accessibilityCertificate, "CERTIFICATE" to certificate)}, "
                ageRatingPictogramView.visibility = View.GONE
                separatorImageView.loadImage(certificate)
            } else {
                ageRatingTextView.bindText(certificate)
                ageRatingPictogramView.visibility = View.GONE
                separatorImageView.loadImage(certificate)
            }
        }
    }

    protected fun showDownloadSize(
        size: String?,
        downloadedSizeTextView: TextView,
        separatorImageView: ImageView
    ) {
        downloadedSizeTextView.bindText(size)
        // This appends after any earlier segments, so call it after helpers whose text should be
        // read first.
        contentDescription = "$contentDescription$size, "
        separatorImageView.loadImage(size)
    }

    protected fun showDuration(
        duration: String?,
        durationTextView: TextView
    ) {
        durationTextView.bindText(duration)
        contentDescription = "$contentDescription$duration, "
    }

    protected fun showEpisodeCount(
        episodeCount: String?,
        episodeCountTextView: TextView
    ) {
        episodeCountTextView.bindText(episodeCount)
        contentDescription = "$contentDescription$episodeCount, "
    }

    protected fun inflateLayout(layoutId: Int) {
        // Given a root, View.inflate attaches the layout to this cell and returns the cell itself,
        // so clipping applies to the whole tile.
        View.inflate(context, layoutId, this).clipToOutline = true
    }
}
