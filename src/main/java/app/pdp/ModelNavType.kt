package app.pdp

import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import app.bootstrap.JsonSerializers
import java.io.Serializable
import kotlinx.serialization.serializer

/**
 * Nav types for the PDP routes' model arguments (campaigns, episodes): like itemBasicDetailsType,
 * bundles carry the Java-serialized model and route strings carry URI-encoded JSON of it.
 */
object ModelNavType {
    inline fun <reified T : Serializable> getModelType(): NavType<T?> = object : NavType<T?>(isNullableAllowed = true) {
        override fun get(bundle: Bundle, key: String): T? =
            BundleCompat.getSerializable(bundle, key, T::class.java)

        override fun parseValue(value: String): T? =
            JsonSerializers.json.decodeFromString(serializer<T?>(), value)

        override fun put(bundle: Bundle, key: String, value: T?) {
            bundle.putSerializable(key, value)
        }

        override fun serializeAsValue(value: T?): String =
            Uri.encode(JsonSerializers.json.encodeToString(serializer<T?>(), value))
    }
}
