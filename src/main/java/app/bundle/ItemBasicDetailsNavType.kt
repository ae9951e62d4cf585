/*
 * Lets ItemBasicDetails travel as a navigation argument. Inside a Bundle it is stored and read as
 * a Java Serializable. In route strings it is written as URI-encoded JSON through the shared
 * JsonSerializers instance, and parseValue decodes it back from JSON.
 */
package app.bundle

import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import app.bootstrap.JsonSerializers
import com.selnelix.domain.pdp.entity.ItemBasicDetails

val itemBasicDetailsType: NavType<ItemBasicDetails> = object : NavType<ItemBasicDetails>(isNullableAllowed = true) {
    override fun get(bundle: Bundle, key: String): ItemBasicDetails? {
        return BundleCompat.getSerializable(bundle, key, ItemBasicDetails::class.java)
    }

    override fun parseValue(value: String): ItemBasicDetails {
        return JsonSerializers.json.decodeFromString(ItemBasicDetails.serializer(), value)
    }

    override fun put(bundle: Bundle, key: String, value: ItemBasicDetails) {
        bundle.putSerializable(key, value)
    }

    override fun serializeAsValue(value: ItemBasicDetails): String {
        return Uri.encode(JsonSerializers.json.encodeToString(ItemBasicDetails.serializer(), value))
    }
}
