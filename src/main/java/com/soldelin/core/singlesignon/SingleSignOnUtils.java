/*
 * Holds the logger type name and tag used for single sign-on logging, plus a check that treats
 * null and empty strings alike.
 */
package com.soldelin.core.singlesignon;

public class SingleSignOnUtils
{
    public static final String LOGGER_ENUM_NAME = "Com.Soldelin.Core.Frontend.Logger.LoggerSSO";
    public static final String LOGGER_SSO_TAG = "SSO_Native";


    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.isEmpty();
    }
}
