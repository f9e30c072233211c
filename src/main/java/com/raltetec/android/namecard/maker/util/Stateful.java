package com.raltetec.android.namecard.maker.util;

public interface Stateful
{
    public abstract boolean isReady();

    public abstract boolean isStopped();
}
