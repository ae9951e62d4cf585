/*
 * Describes how to preload one Epoxy model type T: an optional key from the model, view data
 * captured from a View, and a preload call into a request target for one campaign. The create
 * factory wraps three lambdas in an anonymous subclass and then fills modelClass and ids, which
 * are lateinit with private setters, so only create sets them here.
 */
package epoxy.preload

import android.view.View
import com.airbnb.epoxy.EpoxyModel

abstract class ModelPreloader<T : EpoxyModel<*>, U : ModelViewData, in P : PreloadRequest> {

    internal lateinit var modelClass: Class<T>
        private set
    internal lateinit var ids: List<Int>
        private set

    open fun prepareModel(epoxyModel: T): Any? = null

    abstract fun createViewData(view: View): U

    abstract fun preloadModel(epoxyModel: T, preloadTarget: P, viewData: AssetCampaign<out U>)

    companion object {
        internal inline fun <reified T : EpoxyModel<*>, U : ModelViewData, P : PreloadRequest> create(
            resources: List<AssetCampaign<out U>>,
            noinline createViewData: (View) -> U,
            noinline preload: (model: T, preloadTarget: P, viewData: AssetCampaign<out U>) -> Unit,
            noinline prepareModel: (T.() -> Any?)?
        ): ModelPreloader<T, U, P> {
            return object : ModelPreloader<T, U, P>() {

                override fun prepareModel(epoxyModel: T): Any? = prepareModel?.invoke(epoxyModel)

                override fun createViewData(view: View): U = createViewData(view)

                override fun preloadModel(epoxyModel: T, preloadTarget: P, viewData: AssetCampaign<out U>) =
                    preload(epoxyModel, preloadTarget, viewData)
            }.apply {
                modelClass = T::class.java
                // One campaignId per resource, kept in the order of resources.
                ids = resources.map { it.campaignId }
            }
        }
    }
}
