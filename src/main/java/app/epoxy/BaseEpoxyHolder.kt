package app.epoxy

import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A holder that keeps the item view it was bound to; its views are found by id on first use
 * (bind(id)), after bindView has run.
 */
open class BaseEpoxyHolder : EpoxyHolder() {
    lateinit var itemView: View
        private set

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

    protected fun <V : View> bind(@IdRes id: Int): ReadOnlyProperty<BaseEpoxyHolder, V> =
        ViewById(id)

    private class ViewById<V : View>(@IdRes private val id: Int) : ReadOnlyProperty<BaseEpoxyHolder, V> {
        private var view: V? = null

        override fun getValue(thisRef: BaseEpoxyHolder, property: KProperty<*>): V =
            view ?: thisRef.itemView.findViewById<V>(id)?.also { view = it }
                ?: throw IllegalStateException("View ${property.name} (id $id) is not in the item's layout")
    }
}
