/*
 * Base activity that builds an ActivityLayoutConfig, the shared components object, before any
 * subclass content exists. onCreate is final and calls onCreateContent only after components is
 * set, so subclasses can rely on it there. Each resume records a page view named by the concrete
 * class's simple name.
 */
package com.raltetec.android.namecard.maker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class ActivityBase extends FragmentActivity {

	/** アプリ全体で必要なデータの提供 */
	protected ActivityLayoutConfig components;

	protected abstract void onCreateContent(Bundle savedInstanceState);

	/**
	 * Returns the fragment under the given tag, or null if none. The cast is unchecked, so a
	 * fragment of another type fails only where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	protected final <T extends Fragment> T findFragment(String tag){
		Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
		return (T) fragment;
	}

	public final ActivityLayoutConfig getComponents(){
		return components;
	}

	/**
	 * Order matters: components is assigned before onCreateContent runs.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		components = new ActivityLayoutConfig(this);
		onCreateContent(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* アナリティクスへの記録 */
		components.analytics.trackPageView(getClass().getSimpleName());
	}

}
