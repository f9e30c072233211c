package com.raltetec.android.namecard.maker.model;

import java.util.HashMap;
import java.util.Map;

/**
 * カードの定数
 */
public final class CardConstant {

	/**
	 * 背景のカテゴリ。A top category groups second categories; a second category covers the
	 * background category numbers from itself up to getSecondMax.
	 */
	public static final class BackgroundCategory {

		/** 上位カテゴリ */
		public static final long[] TopCategories = { 1L, 2L, 3L };

		/** 上位カテゴリごとの下位カテゴリ */
		public static final Map<Long, long[]> SecondCategories = new HashMap<Long, long[]>();

		static {
			// Each top category has one second category, its number times 100; getSecondMax makes
			// these reach 199, 299 and 399.
			SecondCategories.put(1L, new long[] { 100L });
			SecondCategories.put(2L, new long[] { 200L });
			SecondCategories.put(3L, new long[] { 300L });
		}

		/**
		 * Each second category spans one hundred numbers, so 100 covers 100 to 199.
		 */
		public static long getSecondMax(long secondCategory) {
			return secondCategory + 99L;
		}

		private BackgroundCategory() {
		}
	}

	private CardConstant() {
	}
}
