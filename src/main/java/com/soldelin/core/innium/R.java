package com.soldelin.core.innium;

public final class R
{
    private R() {};
}
