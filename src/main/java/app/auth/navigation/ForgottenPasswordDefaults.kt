/*
 * Registers the forgotten-password fragment as a type-safe navigation destination whose route is
 * ForgottenPasswordState. It supplies a custom NavType so the route's ForgottenPasswordIdentifier
 * value can travel in a Bundle as a Parcelable and in a route string as URI-encoded JSON.
 * addForgottenPasswordDestination passes typeMap to the destination builder, which looks up that
 * property's type in it.
 */
package app.auth.navigation

import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.get
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordFragment
import com.dortano.feature.auth.ui.forgotpassword.ForgottenPasswordIdentifier
import kotlinx.serialization.json.Json
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Keyed by the exact non-null KType, so a property declared as ForgottenPasswordIdentifier? would
 * not match this entry.
 */
internal val typeMap: Map<KType, NavType<ForgottenPasswordIdentifier>> = mapOf(
    typeOf<ForgottenPasswordIdentifier>() to object : NavType<ForgottenPasswordIdentifier>(
        isNullableAllowed = true,
    ) {
        override fun get(bundle: Bundle, key: String): ForgottenPasswordIdentifier? {
            return BundleCompat.getParcelable(
                bundle,
                key,
                ForgottenPasswordIdentifier::class.java,
            )
        }

        // Reads the JSON written by serializeAsValue; malformed input makes decodeFromString
        // throw.
        override fun parseValue(value: String): ForgottenPasswordIdentifier {
            return Json.decodeFromString<ForgottenPasswordIdentifier>(value)
        }

        override fun put(
            bundle: Bundle,
            key: String,
            value: ForgottenPasswordIdentifier,
        ) {
            return bundle.putParcelable(key, value)
        }

        override fun serializeAsValue(value: ForgottenPasswordIdentifier): String {
            // URI encoding stops JSON characters such as braces, quotes and slashes from breaking
            // the route string.
            return Uri.encode(Json.encodeToString(value))
        }
    },
)

internal fun NavGraphBuilder.addForgottenPasswordDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            navigator = provider[FragmentNavigator::class],
            route = ForgottenPasswordState::class,
            typeMap = typeMap,
            fragmentClass = ForgotPasswordFragment::class,
        ),
    )
}
