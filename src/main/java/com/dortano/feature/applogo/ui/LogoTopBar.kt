/*
 * Provides a top bar that holds an AppLogo, configured from layout attributes, plus a container
 * for action views. The inflated layout's own views are added directly to the bar. Once the
 * constructor has read the attributes, any child added later, such as a child declared in XML,
 * goes into the actions container instead. The public setters change the logo's size, the bar's
 * height and padding, the logo location and the click handling after construction.
 */
package com.dortano.feature.applogo.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.newrelic.agent.android.instrumentation.Instrumented
import databinding.LogoTopBarBinding
import logos.LogoScreen

@Instrumented
class LogoTopBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflation happens before the init block, while useButtonsContainer is still false, so the
     * layout's views go into the bar itself.
     */
    private val binding = LogoTopBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set to true only at the end of readAttributes. From then on, addView sends children to the
     * actions container.
     */
    private var useButtonsContainer: Boolean = false

    val logo get() = binding.imgLogo

    val buttonsContainer get() = binding.containerActions

    init {
        readAttributes(context, attrs, 0)
    }

    private fun readLogoSizeAttributes(attr: TypedArray) {
        val width = attr.getDimensionPixelSize(Duration3.LogoTopBar_logoWidth, -1)
        val height = attr.getDimensionPixelSize(Duration3.LogoTopBar_logoHeight, -1)
        // Values of -1 for width or height leave the logo's bounds unchanged.
        binding.imgLogo.setMaxSize(width, height)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        minHeight = resources.getDimensionPixelSize(AppLogoDimens.logoPaddingSmall)
        val attr = context.obtainStyledAttributes(attrs, Duration3.LogoTopBar, defStyleAttr, 0)
        readLogoSizeAttributes(attr)

        val logoSizeLarge = attr.resources.getDimensionPixelSize(AppLogoDimens.logoSizeLarge)
        val logoPaddingMedium = attr.resources.getDimensionPixelSize(AppLogoDimens.logoPaddingMedium)
        // The defaults are logoPaddingMedium for start and end and logoSizeLarge for top. The
        // bottom padding stays as it was.
        setPadding(
            attr.getDimensionPixelSize(Duration3.LogoTopBar_paddingStart, logoPaddingMedium),
            attr.getDimensionPixelSize(Duration3.LogoTopBar_paddingTop, logoSizeLarge),
            attr.getDimensionPixelSize(Duration3.LogoTopBar_paddingEnd, logoPaddingMedium),
            paddingBottom,
        )

        // The drawable is optional. Any image the presenter loads later replaces it.
        attr.getDrawable(Duration3.LogoTopBar_logoDrawable)?.let {
            binding.imgLogo.setImageDrawable(it)
        }
        binding.imgLogo.setAppLogoLocation(attr.getInt(Duration3.LogoTopBar_logoLocation, -1))

        attr.recycle()

        useButtonsContainer = true
    }

    /**
     * Once the attributes of [LogoTopBar] have been read, [useButtonsContainer] is true and [child] is added to the
     * buttons container inside [LogoTopBar]; before that, [child] is added to [LogoTopBar] itself.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (useButtonsContainer) {
            binding.containerActions.addView(child, index, params)
            return
        }
        super.addView(child, index, params)
    }

    fun setLogoSize(@DimenRes logoSizeWidthRes: Int, @DimenRes logoSizeHeightRes: Int) {
        binding.imgLogo.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // Only the height is changed, and only when the layout params are ConstraintLayout
                // ones. Assigning the params back applies the change.
                height = resources.getDimensionPixelSize(logoSizeHeightRes)
                layoutParams = this
            }
            setMaxSize(resources.getDimensionPixelSize(logoSizeWidthRes), resources.getDimensionPixelSize(logoSizeHeightRes))
        }
    }

    /**
     * This sets the bar's minimum height, not the logo's.
     */
    fun setLogoHeight(@DimenRes logoTopBarMinHeight: Int) {
        minHeight = resources.getDimensionPixelSize(logoTopBarMinHeight)
    }

    fun setLogoHorizontalPadding(@DimenRes horizontalPadding: Int) {
        // The same dimension is used for both start and end. Top and bottom padding stay
        // unchanged.
        val paddingStart = resources.getDimensionPixelSize(horizontalPadding)
        val paddingEnd = resources.getDimensionPixelSize(horizontalPadding)
        setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    fun setLogoLocation(value: LogoScreen) {
        binding.imgLogo.setAppLogoLocation(value)
    }

    fun setOnLogoClickListener(listener: (() -> Unit)?) {
        // Passing null clears the click listener, so the logo stops handling clicks.
        if (listener != null) {
            binding.imgLogo.setOnClickListener {
                listener()
            }
        } else {
            binding.imgLogo.setOnClickListener(null)
        }
    }

    companion object
}
