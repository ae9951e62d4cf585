/*
 * Builds a RalneTixMainAssetAdRepository on demand by asking the DI container behind a Kodein
 * binding, using MainAssetAdRepositoryTypeRef to name the type; each invoke performs a new lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepository
import org.kodein.di.DirectDIBase
import org.kodein.di.bindings.BindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Resolves the repository through the binding's direct DI, as Kodein's generic instance() does.
@Suppress("unused", "PrivateApi", "UNCHECKED_CAST")
internal class MainAssetAdRepositoryProvider(private val receiver: Any?) : Function0<RalneTixMainAssetAdRepository> {
    override fun invoke(): RalneTixMainAssetAdRepository {
        // A null receiver or one that is not a BindingDI makes this cast throw.
        val receiver = receiver as BindingDI<*>
        val directDI: DirectDIBase = receiver.directDI
        // The superclass type argument of MainAssetAdRepositoryTypeRef becomes the JVM token; the
        // cast is unchecked.
        val type = typeToken(MainAssetAdRepositoryTypeRef().superType) as JVMTypeToken<RalneTixMainAssetAdRepository>
        // Pairs the generic token with the raw class and, with a null tag, looks up the untagged
        // binding.
        return directDI.Instance(GenericJVMTypeTokenDelegate(type, RalneTixMainAssetAdRepository::class.java), null)
    }
}
