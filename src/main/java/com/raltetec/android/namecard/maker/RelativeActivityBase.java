/*
 * Base screen for activities whose views are built in code on a RelativeLayout: a header at the
 * top, an ad container at the bottom, a content area stretched between them and a shadow line
 * under the header. Subclasses call onCreateContent first, then fill contentLayout, show the
 * header, and may override getHelpFileName or shouldShowAds. It also supplies the options menu
 * items and their handling, a menu-key toggle for the popup menu, and a message banner that slides
 * in and is built on first use.
 */
package com.raltetec.android.namecard.maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.fragment.MenuItemSelectListener;
import com.raltetec.android.namecard.maker.fragment.MenuItemsProvider;
import com.raltetec.android.namecard.maker.fragment.MenuPopupFragment;
import com.raltetec.android.namecard.maker.view.IconImageView;
import com.raltetec.android.namecard.maker.view.ListFrame;
import com.raltetec.android.namecard.maker.view.SimpleMsgView;
import com.raltetec.android.namecard.maker.view.StyledTextView;

import java.util.List;

public abstract class RelativeActivityBase extends ActivityBase implements MenuItemsProvider, MenuItemSelectListener {

	/**
	 * Returns null here, which makes the Help menu item do nothing; a subclass returns a help file
	 * name to enable it.
	 */
	protected String getHelpFileName() {
		return null;
	}

	@Override
	public void onMenuItemSelected(final int groupId, final IdLabelPair item) {
		// Menu items are keyed by their icon drawable IDs, so these cases must match the IDs used
		// in buildMenuItems.
		switch (item.getKey()) {
		// メニュー項目
		case R.drawable.ic_menu_exit:
			AnalyticsEvents.trackMenu(this.components.analytics, "Exit", this);
			this.finish();
			break;
		case R.drawable.ic_menu_help:
			AnalyticsEvents.trackMenu(this.components.analytics, "Help", this);
			final String helpFile = this.getHelpFileName();
			if (helpFile != null) {
				final Intent intent = new Intent(this, HelpActivity.class);
				intent.putExtra("FileName", helpFile);
				this.startActivity(intent);
			}
			break;
		case R.drawable.ic_menu_top:
			AnalyticsEvents.trackMenu(this.components.analytics, "GoToTop", this);
			final Intent startIntent = new Intent(this.components.activity, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity to the front and closes the screens above
			// it, instead of stacking a new one.
			startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(startIntent);
			break;
		}
	}

	// メイン画面の内容
	protected RelativeLayout rootLayout;
	protected ListFrame headerView;
	private RelativeLayout adContainer;
	protected RelativeLayout contentLayout;
	protected IconImageView shadowView;

	/**
	 * A single AdRetryListener bound to this activity, attached to the banner when the banner is
	 * created.
	 */
	private AdListener adListener = new AdRetryListener(this);

	@Override
	protected void onCreateContent(final Bundle savedInstanceState) {
		// Setting the content
		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.setId(R.id.root);
		this.headerView = new ListFrame(this.components);
		{
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			this.headerView.setLayoutParams(params);
		}
		this.rootLayout.addView(this.headerView);
		// Ad block
		this.adContainer = new RelativeLayout(this);
		this.adContainer.setId(R.id.ad_container);
		{
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.adContainer.setLayoutParams(params);
		}
		this.rootLayout.addView(this.adContainer);
		// When ads are shown, the banner is created only if the container has none, and then a
		// fresh request is loaded. Otherwise any banner is destroyed and the container is hidden.
		final boolean showsAd = this.shouldShowAds();
		AdView adView = (AdView) this.adContainer.findViewById(R.id.ad_view);
		if (showsAd) {
			if (adView == null) {
				adView = new AdView(this, AdSize.BANNER, this.components.resources.getString(R.string.adUnitId));
				adView.setId(R.id.ad_view);
				adView.setAdListener(this.adListener);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				adView.setLayoutParams(params);
				this.adContainer.addView(adView);
			}
			this.adContainer.setVisibility(View.VISIBLE);
			// Load an ad
			final AdRequest adRequest = createAdRequest();
			// Loading happens on every onCreateContent while ads are enabled.
			adView.loadAd(adRequest);
		} else {
			if (adView != null) {
				adView.destroy();
			}
			this.adContainer.setVisibility(View.GONE);
		}
		// Add actual content.
		this.contentLayout = new RelativeLayout(this);
		this.contentLayout.setId(R.id.content_layout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// BELOW and ABOVE place the content area between the header and the ad container, so it
		// fills whatever height those two leave.
		params.addRule(RelativeLayout.BELOW, this.headerView.getId());
		params.addRule(RelativeLayout.ABOVE, this.adContainer.getId());
		this.contentLayout.setLayoutParams(params);
		this.rootLayout.addView(this.contentLayout);
		// Shadow view
		this.shadowView = new IconImageView(this.components);
		this.shadowView.setId(R.id.shadow_view);
		this.shadowView.setBackgroundResource(R.drawable.shadow_bottom_line);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.BELOW, this.headerView.getId());
		this.shadowView.setLayoutParams(params);
		this.rootLayout.addView(this.shadowView);
		this.setContentView(this.rootLayout);
		// The header starts hidden; subclasses show it through setHeaderVisibility or
		// showHeaderTitle after calling this method.
		this.setHeaderVisibility(View.GONE);
	}

	/**
	 * Adds Top and Help; subclasses may extend or replace the list after calling this.
	 */
	@Override
	public void buildMenuItems(final List<IdLabelPair> menuItems) {
		// メニュー項目
		menuItems.add(new IdLabelPair(R.drawable.ic_menu_top, this.components.resources
				.getString(R.string.design_menu_top)));
		menuItems.add(new IdLabelPair(R.drawable.ic_menu_help, this.components.resources
				.getString(R.string.design_menu_help)));
	}

	protected final void setHeaderVisibility(final int visibility) {
		if (this.headerView.getVisibility() != visibility) {
			this.headerView.setVisibility(visibility);
		}
	}

	/**
	 * Returns true here; a subclass that returns false gets no banner and a hidden ad container.
	 */
	protected boolean shouldShowAds() {
		return true;
	}

	/**
	 * Switches the header background to the text style and adds a centered title read from the
	 * given string resource.
	 */
	protected final void showHeaderTitle(final int resId) {
		final String title = this.components.resources.getString(resId);
		this.headerView.contentArea.setBackgroundResource(R.drawable.header_text_bg);
		this.setHeaderVisibility(View.VISIBLE);
		// headerにタイトルを設置
		final StyledTextView titleView = new StyledTextView(this.components);
		titleView.setId(R.id.title);
		titleView.applyTitleStyle();
		titleView.setText(title);
		final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.headerView.contentArea.addView(titleView, titleParams);
	}

	private Animation slideInAnimation;
	Animation slideOutAnimation;
	/**
	 * The banner and both animations stay null until the first showMessage call creates them.
	 */
	SimpleMsgView messageBanner;

	public final void showMessage(final String message) {
		// This first-use setup needs rootLayout, so showMessage must be called after
		// onCreateContent. The slide-out animation waits 2000 ms before it starts.
		if (this.messageBanner == null) {
			this.messageBanner = new SimpleMsgView(this.components);
			this.messageBanner.setVisibility(View.GONE);
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			this.messageBanner.setLayoutParams(params);
			this.rootLayout.addView(this.messageBanner);
			this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
			this.slideInAnimation.setAnimationListener(new ShowAnimationListener(this));
			this.slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_up);
			this.slideOutAnimation.setStartOffset(2000L);
			this.slideOutAnimation.setAnimationListener(new HideAnimationListener(this));
		}
		this.messageBanner.label.setText(message);
		// A banner already on screen only has its text replaced, so repeated messages do not
		// restart the slide-in.
		if (!this.messageBanner.isShown()) {
			this.messageBanner.setVisibility(View.VISIBLE);
			this.messageBanner.startAnimation(this.slideInAnimation);
		}
	}

	public final void showMessage(final int resId) {
		this.showMessage(this.components.resources.getString(resId));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		// The menu key toggles the popup: it is created and shown if no fragment with its tag
		// exists, and dismissed otherwise. The key counts as handled in both cases.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			MenuPopupFragment popup = this.findFragment(MenuPopupFragment.TAG);
			if (popup == null) {
				popup = new MenuPopupFragment();
				// The popup is attached to the root layout's ID.
				popup.showPopup(this.rootLayout.getId(), this.getSupportFragmentManager());
			} else {
				MenuPopupFragment.dismissPopup(this.getSupportFragmentManager());
			}
			result = true;
			break;
		default:
			// All other keys keep the default handling.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/** The request that AdRetryListener's retries load again. */
	static AdRequest newAdRequest() {
		return createAdRequest();
	}

	/**
	 * Builds a new request on each call, registering the emulator and three fixed device IDs as
	 * test devices.
	 */
	private static AdRequest createAdRequest() {
		final AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addTestDevice("A4261B4D653F5E25F0E46E57142C61A7");
		adRequest.addTestDevice("F4D2C6C7BDDAECCC3FC5A7011A38B32A");
		adRequest.addTestDevice("0AA8A2CE1DD4E93C981D993255B4E4DD");
		return adRequest;
	}
}
