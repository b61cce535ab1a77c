/*
 * Implements ILogger by passing each message to CoreLogger with one fixed type name and a tag made
 * of the Payment_Native prefix followed by the LoggerTag's string form. verbose, debug, warning
 * and error map to CoreLogger's Verbose, Log, Warning and Error.
 */
package com.soldelin.core.frontend.payment.unity.log;

import com.soldelin.core.corelogger.CoreLogger;
import com.soldelin.core.frontend.payment.log.ILogger;
import com.soldelin.core.frontend.payment.log.LoggerTag;

/**
 * <summary>
 * Logger implementation that forwards messages to CoreLogger
 * </summary>
 */
public class UnityLogger implements ILogger
{
    /**
     * Type name passed as the first argument of every CoreLogger call from this class.
     */
    private static final String UnityEnumType = "Com.Soldelin.Core.Frontend.Logger.LoggerPayment";
    private static final String UnityTagPrefix = "Payment_Native";


    @Override
    public void verbose(LoggerTag tag, String message)
    {
        // No separator is inserted, so a tag printing as Init would give Payment_NativeInit.
        CoreLogger.Verbose(UnityEnumType, UnityTagPrefix + tag.toString(), message);
    }

    @Override
    public void debug(LoggerTag tag, String message)
    {
        CoreLogger.Log(UnityEnumType, UnityTagPrefix + tag.toString(), message);
    }

    @Override
    public void warning(LoggerTag tag, String message)
    {
        CoreLogger.Warning(UnityEnumType, UnityTagPrefix + tag.toString(), message);
    }

    @Override
    public void error(LoggerTag tag, String message)
    {
        CoreLogger.Error(UnityEnumType, UnityTagPrefix + tag.toString(), message);
    }
}
