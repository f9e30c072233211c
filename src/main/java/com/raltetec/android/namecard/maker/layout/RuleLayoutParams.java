/*
 * Collects RelativeLayout rules in call order, then builds a RelativeLayout.LayoutParams of the
 * stored size, adds each rule in turn and applies the inherited margins last.
 */
package com.raltetec.android.namecard.maker.layout;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class RuleLayoutParams extends MarginAwareParams {
	
	/**
	 * Starts with room for two rules; the list grows if more are added.
	 */
	private final List<LayoutRule> rules = new ArrayList<LayoutRule>(2);
	
	public RuleLayoutParams() {
		super();
		width = ViewGroup.LayoutParams.MATCH_PARENT;
		height = ViewGroup.LayoutParams.MATCH_PARENT;
	}
	
	public final void placeAbove(int anchor) {
		rules.add(new LayoutRule(RelativeLayout.ABOVE, anchor));
	}
	
	public final void alignToParent(int verb) {
		// -1 is RelativeLayout.TRUE, the subject used for verbs that align to the parent and take
		// no sibling id.
		rules.add(new LayoutRule(verb, -1));
	}
	
	@Override
	public final ViewGroup.MarginLayoutParams toLayoutParams() {
		RelativeLayout.LayoutParams newParams =
			new RelativeLayout.LayoutParams(width, height);
		for (LayoutRule rule : rules) {
			newParams.addRule(rule.verb, rule.anchor);
		}
		applyMargins(newParams);
		return newParams;
	}
	
}
