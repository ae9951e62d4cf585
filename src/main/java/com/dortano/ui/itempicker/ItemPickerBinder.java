package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

import app.features.FeatureFlags;

/**
 * {@link ItemPickerView} 的依赖绑定
 */
@Instrumented
public final class ItemPickerBinder {

	/**
	 * 注入 {@link FeatureFlags}
	 *
	 * @param itemPickerView {@link ItemPickerView}
	 * @param featureFlags {@link FeatureFlags}
	 */
	public static void setDelegate(ItemPickerView itemPickerView, FeatureFlags featureFlags) {
		// Despite the method name, this stores the FeatureFlags in the view's featureFlags field;
		// it performs no null check.
		itemPickerView.featureFlags = featureFlags;
	}

	/**
	 * 注入 {@link Labels}
	 *
	 * @param itemPickerView {@link ItemPickerView}
	 * @param labels 文案
	 */
	public static void setLabels(ItemPickerView itemPickerView, Labels labels) {
		// A direct assignment that replaces any labels already set on the view.
		itemPickerView.labels = labels;
	}

}
