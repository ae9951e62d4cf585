/*
 * A ConstraintLayout that injects its own dependencies as an ItemPickerView while it is being
 * constructed. The constructor calls injectDependencies. That method asks generatedComponent for
 * the component, which getComponentHolder takes from a ViewComponentManager created lazily for
 * this view. It then casts the component to ItemPickerInjector and injects this view.
 */
package com.dortano.ui.itempicker;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * {@link ItemPickerView} 的注入基类，构造时通过 {@link ItemPickerInjector} 注入依赖
 */
@Instrumented
public abstract class ItemPickerComponentView extends ConstraintLayout implements GeneratedComponentManager<Object> {

	/**
	 * 组件管理器，首次使用时创建
	 */
	private ViewComponentManager componentHolder;

	/**
	 * 是否已完成注入
	 */
	private boolean injected;

	/**
	 * 构造函数
	 *
	 * @param context {@link Context}
	 */
	ItemPickerComponentView(Context context) {
		super(context);
		// isInEditMode is true in the layout editor preview, and injection is skipped there.
		if (!isInEditMode()) {
			injectDependencies();
		}
	}

	/**
	 * 组件管理器
	 *
	 * @return {@link ViewComponentManager}
	 */
	public final ViewComponentManager getComponentHolder() {
		// The manager is built on the first call and reused afterwards. createComponentHolder runs
		// again only if it returned null.
		if (componentHolder == null) {
			componentHolder = createComponentHolder();
		}
		return componentHolder;
	}

	/**
	 * 创建组件管理器
	 *
	 * @return {@link ViewComponentManager}
	 */
	protected ViewComponentManager createComponentHolder() {
		// The method is protected so that a subclass can supply a different manager.
		return new ViewComponentManager(this, false);
	}

	/**
	 * 注入依赖，只执行一次
	 */
	protected void injectDependencies() {
		if (!injected) {
			injected = true;
			// Both casts fail with ClassCastException unless the component implements
			// ItemPickerInjector and this view is an ItemPickerView.
			ItemPickerInjector injector = (ItemPickerInjector) generatedComponent();
			injector.inject((ItemPickerView) UnsafeCasts.unsafeCast(this));
		}
	}

	/**
	 * 由组件管理器提供的组件
	 *
	 * @return 组件
	 */
	@Override
	public final Object generatedComponent() {
		return getComponentHolder().generatedComponent();
	}

}
