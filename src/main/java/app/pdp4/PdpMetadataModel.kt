package app.pdp4

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.epoxy.BaseEpoxyHolder
import app.epoxy.BaseHolderModel
import app.features.FeatureFlags
import app.hero.HeroMetadata
import app.hero.UhdBadgesProperties
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.dortano.ui.labels.Labels
import configs.Configs
import io.setTextOrGone
import ui.legacydialog.R

/**
 * The PDP hero's metadata (HeroMetadataModel's base): the title logo, or the title where there is
 * no logo or it failed to load, then the facts line, the UHD badges, the synopsis and the cast of
 * the HeroMetadata passed in. The title block shows only while titleVisible (the controller's
 * portrait flag). onTitleLogoFailed is called when the logo fails to load, onTitleDisplayed each
 * time the title block is bound (the fragment's title-displayed listener). The labels, configs
 * and flags its subclass passes are not read by this bind.
 */
abstract class PdpMetadataModel(
    private val onTitleLogoFailed: () -> Unit,
    private val onTitleDisplayed: () -> Unit,
    labels: Labels,
    configs: Configs,
    featureFlags: FeatureFlags,
) : BaseHolderModel<PdpMetadataModel.MetadataHolder>(R.layout.hero_metadata) {

    var metadata: HeroMetadata? = null
    var titleVisible: Boolean = false
    var hasTitleLogoFailedToLoad: Boolean = false
    var uhdBadgeList: List<UhdBadgesProperties>? = null

    /** Called when the title (logo or text) is clicked. */
    @JvmField
    var titleClickListener: (() -> Unit)? = null

    /** Told whether the title logo shows: true once it has loaded, false where it does not show. */
    @JvmField
    var onSponsorImageLoadedListener: Function1<@JvmWildcard Boolean, Unit>? = null

    override fun bind(holder: MetadataHolder) {
        val data = metadata
        bindTitle(holder, data)
        holder.facts.setTextOrGone(
            listOfNotNull(data?.yearOfRelease, data?.genre, data?.duration, data?.seasons, data?.parentalRating)
                .filter { it.isNotBlank() }
                .joinToString(" • ")
                .ifEmpty { null },
        )
        bindBadges(holder.badges, uhdBadgeList.orEmpty())
        holder.synopsis.setTextOrGone(data?.description)
        holder.starring.setTextOrGone(data?.starringList)
    }

    override fun unbind(holder: MetadataHolder) {
        holder.titleContainer.setOnClickListener(null)
    }

    private fun bindTitle(holder: MetadataHolder, data: HeroMetadata?) {
        holder.titleContainer.visibility = if (titleVisible) View.VISIBLE else View.GONE
        if (!titleVisible) return
        holder.titleContainer.setOnClickListener { titleClickListener?.invoke() }
        val logoUrl = data?.titleLogoUrl
        if (logoUrl.isNullOrEmpty() || hasTitleLogoFailedToLoad) {
            showTitleText(holder, data)
            onSponsorImageLoadedListener?.invoke(false)
        } else {
            holder.title.visibility = View.GONE
            holder.titleLogo.visibility = View.VISIBLE
            holder.titleLogo.contentDescription = data.title
            val context = holder.titleLogo.context
            SingletonImageLoader.get(context).enqueue(
                ImageRequest.Builder(context)
                    .data(logoUrl)
                    .target(holder.titleLogo)
                    .listener(
                        onError = { _, _ ->
                            showTitleText(holder, data)
                            onTitleLogoFailed()
                            onSponsorImageLoadedListener?.invoke(false)
                        },
                        onSuccess = { _, _ -> onSponsorImageLoadedListener?.invoke(true) },
                    )
                    .build(),
            )
        }
        onTitleDisplayed()
    }

    private fun showTitleText(holder: MetadataHolder, data: HeroMetadata?) {
        holder.titleLogo.visibility = View.GONE
        holder.title.visibility = View.VISIBLE
        holder.title.text = data?.title
    }

    private fun bindBadges(container: LinearLayout, badges: List<UhdBadgesProperties>) {
        container.removeAllViews()
        container.visibility = if (badges.isEmpty()) View.GONE else View.VISIBLE
        val context = container.context
        val height = context.resources.getDimensionPixelSize(R.dimen.hero_metadata_badge_height)
        val gutter = context.resources.getDimensionPixelSize(R.dimen.hero_metadata_gutter)
        badges.forEachIndexed { index, badge ->
            val image = ImageView(context).apply {
                adjustViewBounds = true
                contentDescription = badge.accessibilityLabel
            }
            container.addView(
                image,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height).apply {
                    if (index > 0) marginStart = gutter
                },
            )
            SingletonImageLoader.get(context).enqueue(
                ImageRequest.Builder(context).data(badge.url).target(image).build(),
            )
        }
    }

    class MetadataHolder : BaseEpoxyHolder() {
        val titleContainer: View by bind(R.id.hero_metadata_title_container)
        val titleLogo: ImageView by bind(R.id.hero_metadata_title_logo)
        val title: TextView by bind(R.id.hero_metadata_title)
        val facts: TextView by bind(R.id.hero_metadata_facts)
        val badges: LinearLayout by bind(R.id.hero_metadata_badges)
        val synopsis: TextView by bind(R.id.hero_metadata_synopsis)
        val starring: TextView by bind(R.id.hero_metadata_starring)
    }
}
