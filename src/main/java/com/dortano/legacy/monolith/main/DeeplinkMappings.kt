/*
 * Builds the two ixvirix UI configurations from parsed deeplink data, copying the product filter's
 * content and account segments into each; both segment values are null when the deeplink has no
 * filter data.
 */
package com.dortano.legacy.monolith.main

import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.feature.ixvirix.ui.model.AddOnPanelConfiguration
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType

/**
 * The carousel is shown only for filtered non-asset deeplinks.
 */
public fun DeeplinkData.toIxviRixConfiguration(): IxviRixConfiguration =
    IxviRixConfiguration(
        showCarousel = dataType is DeeplinkDataType.NonAsset.FILTERED,
        requiredContentSegments = productFilterData?.requiredContentSegments,
        requiredAccountSegments = productFilterData?.requiredAccountSegments,
    )

/**
 * Always requests a visible add-on picker panel, whatever the deeplink type.
 */
public fun DeeplinkData.toAddOnPanelConfiguration(): AddOnPanelConfiguration =
    AddOnPanelConfiguration(
        show = true,
        type = AddOnPanelType.AddOnPickerPanel,
        requiredContentSegments = productFilterData?.requiredContentSegments,
        requiredAccountSegments = productFilterData?.requiredAccountSegments,
    )
