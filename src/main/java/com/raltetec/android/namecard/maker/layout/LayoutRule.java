package com.raltetec.android.namecard.maker.layout;

import java.io.Serializable;

/**
 * A RelativeLayout rule: verb and anchor as passed to addRule.
 */
@SuppressWarnings("serial")
final class LayoutRule implements Serializable {
	
	/**
	 * An anchor of -1 is stored for parent-relative rules that take no sibling view.
	 */
	int anchor;
	
	int verb;
	
	public LayoutRule(int verb, int anchor) {
		this.verb = verb;
		this.anchor = anchor;
	}
	
}
