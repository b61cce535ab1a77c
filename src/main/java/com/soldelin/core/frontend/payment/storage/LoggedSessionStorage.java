/*
 * Wraps another SessionStorage and forwards every call to it, adding debug logs around each
 * operation. Unexpected outcomes go to the error reporter: overwriting an existing session, a read
 * that finds nothing, or a failed removal. After save and load it dumps the wrapped storage's
 * sessions at verbose level. All session state lives in the wrapped storage; this class holds only
 * the reference.
 */
package com.soldelin.core.frontend.payment.storage;

import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;

import java.util.List;

public class LoggedSessionStorage implements SessionStorage {
    private static final LocalLogger logger = new LocalLogger("LoggedSessionStorage");

    private final SessionStorage sessionStorage;

    public LoggedSessionStorage(SessionStorage sessionStorage) {
        this.sessionStorage = sessionStorage;
    }

    @Override
    public void save() {
        logDebug("Saving session file");
        sessionStorage.save();
        logCurrentSessions("saved");
    }

    @Override
    public void load() {
        sessionStorage.load();
        logCurrentSessions("loaded");
    }

    @Override
    public void add(PendingPurchase pendingPurchase) {
        logDebug("Add session for purchase: " + pendingPurchase);
        // Queries the wrapped storage directly rather than this.read, so checking for an existing
        // session does not itself report a "No session found" error.
        if (sessionStorage.read(pendingPurchase) != null) {
            logToErrorReporter("Existing session for purchase '" + pendingPurchase.toString() +
                    "' is being overwritten with:\n'" + pendingPurchase.session);
        }
        sessionStorage.add(pendingPurchase);
    }

    @Override
    public PaymentSession read(PendingPurchase pendingPurchase) {
        PaymentSession session = sessionStorage.read(pendingPurchase);
        if (session != null) {
            logDebug("Found session: " + session + " for purchase: " + pendingPurchase);
        } else {
            logToErrorReporter("No session found for purchase: " + pendingPurchase);
        }
        return session;
    }

    @Override
    public boolean remove(PendingPurchase pendingPurchase) {
        logDebug("Remove session for: " + pendingPurchase + "'");
        boolean success = sessionStorage.remove(pendingPurchase);
        if (!success) {
            logToErrorReporter("Removing the session failed for: '" + pendingPurchase + "'");
        }
        return success;
    }

    @Override
    public Iterable<PaymentSession> removeOutdated(List<PendingPurchase> pendingPurchases) {
        Iterable<PaymentSession> oldSessions = sessionStorage.removeOutdated(pendingPurchases);
        // The returned Iterable is walked here for logging and then handed back to the caller, so
        // it must allow more than one iteration.
        for (PaymentSession oldSession : oldSessions) {
            logDebug("Removed outdated session because it was not found in pending purchases: " + oldSession);
        }
        return oldSessions;
    }

    @Override
    public Iterable<String> getSessionDebugNames() {
        return sessionStorage.getSessionDebugNames();
    }

    /**
     * Numbers entries from 0 in the order the wrapped storage yields them. The counter i doubles
     * as the count, so an empty storage prints "No sessions"; for example, two sessions give lines
     * starting "  0" and "  1".
     */
    private void logCurrentSessions(String loadState) {
        StringBuilder sb = new StringBuilder(" === Current sessions ").append(loadState).append(" ===\n");
        int i = 0;
        for (String sessionName : this.getSessionDebugNames()) {
            sb.append("  ").append(i).append(" ").append(sessionName).append("\n");
            ++i;
        }
        if (i == 0) {
            sb.append("  No sessions\n");
        }
        logger.verbose(sb.toString());
    }

    private static void logDebug(String msg) {
        logger.debug(msg);
    }

    private static void logToErrorReporter(String msg) {
        ErrorReporting.getCurrent().log("[SessionStorage] " + msg);
    }
}
