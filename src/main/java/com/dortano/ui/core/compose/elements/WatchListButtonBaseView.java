package com.dortano.ui.core.compose.elements;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.internal.UnsafeCasts;

/**
 * {@link WatchListButtonComposeView} 的注入基类
 */
@Instrumented
public abstract class WatchListButtonBaseView extends ComposeElement {

	/**
	 * 是否已完成注入
	 */
	private boolean injected;

	/**
	 * 构造函数
	 *
	 * @param context {@link Context}
	 * @param attrs 属性集合
	 */
	WatchListButtonBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Injection is skipped in the layout editor preview, so injected fields stay unset there
		// and drawing code must tolerate that.
		if (!isInEditMode()) {
			// This runs from the base constructor, so subclass field initializers run afterwards
			// and can overwrite values injected here.
			injectIfNeeded();
		}
	}

	/**
	 * 构造函数
	 *
	 * @param context {@link Context}
	 * @param attrs 属性集合
	 * @param defStyleAttr 默认样式属性
	 */
	WatchListButtonBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Same edit-mode rule as the two-argument constructor; defStyleAttr is only passed through
		// to the superclass.
		super(context, attrs, defStyleAttr);
		if (!isInEditMode()) {
			injectIfNeeded();
		}
	}

	/**
	 * 通过 {@link WatchListButtonInjector} 注入，只执行一次
	 */
	@Override
	protected void injectIfNeeded() {
		// The flag guards against a second injection if a superclass constructor has already
		// invoked injectView.
		if (!this.injected) {
			this.injected = true;
			WatchListButtonInjector activity = (WatchListButtonInjector) x();
			activity.inject((WatchListButtonComposeView) UnsafeCasts.unsafeCast(this));
		}
	}

}
