/*
 * Image item kinds, each with a requestLoad flag that only Stub sets.
 */
package com.raltetec.android.namecard.maker.model;

/**
 * 画像アイテムタイプ.
 */
public enum ImageItemDataType {
	Normal(false), Stub(true);

	public final boolean requestLoad;

	private ImageItemDataType(boolean requestLoad) {
		this.requestLoad = requestLoad;
	}
}
