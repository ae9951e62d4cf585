/*
 * Binds avatar models into avatar cells for a RecyclerView delegate adapter and animates those
 * cells. createViewHolder inflates the binding and gives each AvatarViewHolder the same labels,
 * Coil flag, persona values and click callback, and bindItem passes the model to bind.
 * setViewHolderAlpha and setViewHolderProgress let outside code animate any holder; for holders of
 * other delegate types they do nothing. Each holder keeps the last model it bound, so a click
 * reports that model with the holder's position at click time.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target

import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.extensions.doIfAnimationsEnabled
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

import adapter.DelegateAdapter

import app.imageloader.LogoImageRequestBuilder
import app.ui.size.Dp

import image.loading.imageLoaderFor

import logging.Logger

import ui.binding2.ProfileAvatarBinding
import ui.image2.ImageFrameworkParams

class AvatarAnimator(
    private val labels: Labels,
    private val isCoilEnabled: Boolean,
    private val personaId: String?,
    private val personaType: PersonaModel.PersonaType,
    private val onAvatarSelected: (AvatarModel, position: Int) -> Unit
) : DelegateAdapter<AvatarModel, AvatarAnimator.AvatarViewHolder>(AvatarModel::class.java) {

    /**
     * attachToParent is false because RecyclerView attaches item views itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = AvatarViewHolder(
        labels = labels,
        isCoilEnabled = isCoilEnabled,
        personaId = personaId,
        personaType = personaType,
        binding = ProfileAvatarBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        ),
        onAvatarSelected = onAvatarSelected
    )

    override fun bindItem(model: AvatarModel, position: Int, viewHolder: AvatarViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Only the franchise image fades, not the avatar; the as? cast makes this do nothing for
     * holders of other delegate types.
     */
    fun setViewHolderAlpha(viewHolder: RecyclerView.ViewHolder, alpha: Float, duration: Long) {
        (viewHolder as? AvatarViewHolder)?.animateAlpha(alpha, duration)
    }

    /**
     * The cast works as in setViewHolderAlpha, so holders of other types are ignored.
     */
    fun setViewHolderProgress(viewHolder: RecyclerView.ViewHolder, progress: Float) {
        (viewHolder as? AvatarViewHolder)?.setProgress(progress)
    }

    class AvatarViewHolder(
        private val labels: Labels,
        private val isCoilEnabled: Boolean,
        private val binding: ProfileAvatarBinding,
        private val personaId: String?,
        private val personaType: PersonaModel.PersonaType,
        onAvatarSelected: (AvatarModel, position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        val avatarView: ProfileAvatarView = binding.viewProfileAvatar
        /**
         * Set in bind and read by the click listener; a click before the first bind would throw,
         * because the property is lateinit.
         */
        private lateinit var avatar: AvatarModel

        init {
            binding.clickContainer.apply {
                setOnClickListener {
                    // The position is read when the click happens, so it reflects any list
                    // changes; it is RecyclerView.NO_POSITION (-1) if the holder is no longer
                    // bound.
                    onAvatarSelected(avatar, bindingAdapterPosition)
                }
                // Registered once per holder in init, not on every bind, so a recycled holder
                // never gets a second listener.
                context?.doIfAnimationsEnabled(action = {
                    // Mirror the container's press scale onto the avatar
                    addScaleListener { progress -> binding.viewProfileAvatar.setProgress(progress) }
                })
            }
        }

        fun bind(avatar: AvatarModel) {
            this@AvatarViewHolder.avatar = avatar
            // CHARACTER and FRANCHISE fill the label's placeholders; null fields become empty
            // strings, so the label is still built.
            binding.clickContainer.contentDescription = labels.getFormattedString(
                LabelStringIds.avatarContentDescription,
                "CHARACTER" to avatar.character.orEmpty(),
                "FRANCHISE" to avatar.franchise.orEmpty()
            )

            binding.viewProfileAvatar.apply {
                bindProfile(
                    avatarResId = avatar.resourceId,
                    avatarImageUrl = avatar.imageUrl,
                    dominantColor = avatar.dominantColor,
                    secondaryColor = avatar.secondaryColor,
                    profileType = personaType.name,
                )
                // Named through FragmentTransitionHelper from personaId, which may be null, and
                // the avatar, for fragment transitions.
                transitionName =
                    FragmentTransitionHelper.avatarTransitionName(personaId = personaId, avatar)
            }

            // There are two loading paths: with Coil on, the request goes to Coil's singleton
            // loader and the method returns; otherwise the loader below is used.
            if (isCoilEnabled) {
                val imageView = binding.imgFranchise
                // A null franchise URL becomes an empty string and is still enqueued.
                val url = avatar.franchiseImageUrl.orEmpty()
                SingletonImageLoader.get(imageView.context)
                    .enqueue(ImageRequest.Builder(imageView.context).data(url).target(imageView).build())
                return
            }
            val imageView = binding.imgFranchise
            val builder = LogoImageRequestBuilder(imageView)
            builder.url = avatar.franchiseImageUrl.orEmpty()
            builder.listener = Dp(176)
            val imageLoader = imageLoaderFor(imageView)
            val url = builder.url
            if (url != null) {
                val params = ImageFrameworkParams(
                    callbacks = builder.callbacks,
                    config = builder.request,
                    error = builder.imageOptions,
                    fallback = builder.cacheOptions,
                    placeholder = builder.transforms,
                )
                // After loading, the method returns so the error below is not logged.
                imageLoader.loadUrl(imageView, builder.listener, url, params)
                return
            }
            // Reached only when builder.url reads back as null.
            Logger.error { "Invalid builder ${builder.javaClass}" }
        }

        fun animateAlpha(alpha: Float, duration: Long) {
            binding.imgFranchise.animate().setDuration(duration).alpha(alpha).start()
        }

        /**
         * Drives the avatar and the franchise logo together; with a duration of 0 the logo's alpha
         * is set at once, so progress 0.5 leaves it half transparent.
         */
        fun setProgress(progress: Float) {
            binding.viewProfileAvatar.setProgress(progress)
            animateAlpha(progress, 0)
        }
    }
}
