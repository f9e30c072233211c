/*
 * Holds a serializable width and height, both MATCH_PARENT by default, and turns them into a new
 * ViewGroup.LayoutParams; subclasses override toLayoutParams to return richer types.
 */
package com.raltetec.android.namecard.maker.layout;

import android.view.ViewGroup;

import java.io.Serializable;

public class SizedLayoutParams implements Serializable {
	
	public static final String SERIALIZE_KEY =
		SizedLayoutParams.class.getName() + ".Serialize";
	
	public int height;
	
	public int width;
	
	public SizedLayoutParams() {
		super();
		this.width = ViewGroup.LayoutParams.MATCH_PARENT;
		this.height = ViewGroup.LayoutParams.MATCH_PARENT;
	}
	
	public ViewGroup.LayoutParams toLayoutParams() {
		return new ViewGroup.LayoutParams(width, height);
	}
	
}
