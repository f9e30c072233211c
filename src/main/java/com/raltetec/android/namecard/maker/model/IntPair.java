/*
 * Holds two ints fixed at construction; the getters return them unchanged, and nothing alters them
 * later.
 */
package com.raltetec.android.namecard.maker.model;

/**
 * A pair of int values.
 */
public final class IntPair {

	private final int first;
	private final int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}
}
