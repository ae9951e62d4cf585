/*
 * Converts AssetType values to and from their constant names; parsing is case-sensitive and fails
 * on unknown names.
 */
package app.assets

import app.language3.AssetType
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AssetMapper {

    fun parseAsset(value: String): AssetType {
        return AssetType.valueOf(value)
    }

    fun toAssetName(asset: AssetType): String {
        return asset.name
    }
}
