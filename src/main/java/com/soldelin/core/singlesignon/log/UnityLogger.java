/*
 * Forwards each ILogger level to CoreLogger under one fixed category string, passing the tag and
 * message through unchanged; debug maps to CoreLogger.Log.
 */
package com.soldelin.core.singlesignon.log;

import com.soldelin.core.corelogger.CoreLogger;

public class UnityLogger implements ILogger {
    @Override
    public void verbose(String tag, String message) {
        CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        CoreLogger.Log("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        CoreLogger.Warning("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", tag, message);
    }

    @Override
    public void error(String tag, String message) {
        CoreLogger.Error("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", tag, message);
    }
}
