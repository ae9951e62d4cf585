package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 使用的尺寸资源
 */
@Instrumented
public final class ItemPickerDimens {

	/**
	 * 第一个尺寸资源
	 */
	public static int firstDimenRes = 2131166928;

	/**
	 * 第二个尺寸资源
	 */
	public static int secondDimenRes = 2131166936;

}
