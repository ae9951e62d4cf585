package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 使用的图形资源
 */
@Instrumented
public final class ItemPickerDrawables {

	/**
	 * 图标资源
	 */
	public static int iconRes = 2131231591;

}
