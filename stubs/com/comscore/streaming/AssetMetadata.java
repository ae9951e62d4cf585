// Stand-in for the comScore Analytics SDK (com.comscore:android-analytics), not served: only the members the app calls.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

public abstract class AssetMetadata {
    final int mediaType;
    final Map<String, String> customLabels;

    AssetMetadata(int mediaType, Map<String, String> customLabels) {
        this.mediaType = mediaType;
        this.customLabels = new HashMap<>(customLabels);
    }
}
