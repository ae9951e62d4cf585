package com.dortano.ui.itempicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@link ItemPickerView} 使用的 styleable 属性
 */
@Instrumented
public final class ItemPickerAttrs {

	/**
	 * 属性集合
	 */
	public static int[] styleableAttrs = {2130969769};

	/**
	 * 属性在集合中的索引
	 */
	public static int attrIndex = 0;

}
