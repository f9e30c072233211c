package com.raltetec.android.namecard.maker.adapter;

import java.io.Serializable;

/**
 * IdLabelPair
 */
public final class IdLabelPair implements Serializable
{
	/** key */
	private int key;

	/** name */
	private String name;

	/**
	 * IdLabelPair
	 *
	 * @param key the key.
	 * @param name the name.
	 */
	public IdLabelPair(int key, String name)
	{
		this.key = key;
		this.name = name;
	}

	public final int getKey()
	{
		return this.key;
	}

	public final String getName()
	{
		return this.name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected final Object clone()
	{
		return (new IdLabelPair(this.key, this.name));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object o)
	{
		// Equality and hash use only the key; the name is ignored, so pairs with one key and
		// different names are equal.
		boolean equal = false;
		// Pairs are equal when their keys are equal.
		if (o instanceof IdLabelPair)
		{
			equal = this.key == ((IdLabelPair) o).key;
		}
		else
		{
			equal = super.equals(o);
		}
		return equal;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode()
	{
		// The key is the hash, consistent with equals.
		return this.key;
	}
}
