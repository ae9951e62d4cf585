/*
 * Maps the nullable model argument types of PDP routes to the NavType that encodes each of them.
 */
package app.pdp

import androidx.navigation.NavType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.bundle.itemBasicDetailsType
import pdp.series.Episode
import java.io.Serializable
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * KType equality counts nullability, so a non-null Campaign or Episode type would not match these
 * keys.
 */
val navTypes: Map<KType, NavType<out Serializable?>> = mapOf(
    typeOf<ItemBasicDetails?>() to itemBasicDetailsType,
    typeOf<Campaign?>() to ModelNavType.getModelType<Campaign>(),
    typeOf<Episode?>() to ModelNavType.getModelType<Episode>(),
)
