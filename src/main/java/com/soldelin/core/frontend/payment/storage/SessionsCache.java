/*
 * Keeps payment sessions in a HashMap keyed by identifier strings derived from a pending purchase,
 * and writes the whole map through a FileStorage after each add, each effective remove and each
 * outdated sweep. The constructor builds an ordered list of identifier functions. add stores a
 * session only under the first identifier, while read, remove and removeOutdated use every
 * identifier the purchase yields. load merges the saved map into memory and must run before reads
 * can see persisted sessions.
 */
package com.soldelin.core.frontend.payment.storage;

import com.google.gson.reflect.TypeToken;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains in-memory cache for the PaymentSession and utilizes given FileStorage to serialize the cache to file.
 */
public class SessionsCache implements SessionStorage {
    private static final LocalLogger logger = new LocalLogger("SessionsCache");

    protected final FileStorage fileStorage;

    protected final Map<String, PaymentSession> sessions = new HashMap<>();

    private final List<SessionIdentity> sessionIdentities = new ArrayList<>();

    private final SessionIdentity newestSessionIdentity;

    public SessionsCache(FileStorage fileStorage, String store) {
        this.fileStorage = fileStorage;

        // Only the google-play store gets the session-id identifier, and it is placed first so add
        // uses it as the key; for other stores the product identifier comes first. A null store
        // throws here.
        if (store.equals("google-play")) {
            sessionIdentities.add(pendingPurchase -> {
                if (pendingPurchase.session != null) {
                    return String.valueOf(pendingPurchase.session.sessionId);
                }
                return null;
            });
        }

        sessionIdentities.add(PendingPurchase::getProductIdentifier);
        sessionIdentities.add(PendingPurchase::getProviderReceiptToken);
        sessionIdentities.add(PendingPurchase::getProviderReceiptId);

        // Chosen after all identifiers are added. With google-play and a session whose sessionId
        // is 42, add stores the session under the key "42".
        newestSessionIdentity = sessionIdentities.get(0);
    }

    @Override
    public void save() {
        fileStorage.save(sessions);
    }

    @Override
    public void load() {
        if (!fileStorage.exists()) {
            return;
        }

        Type type = new TypeToken<Map<String, PaymentSession>>() {
        }.getType();
        Map<String, PaymentSession> loadedSessions = fileStorage.load(type);
        if (loadedSessions != null) {
            // putAll merges into whatever is already cached, so calling load twice, or after add,
            // keeps in-memory entries and lets file entries overwrite matching keys.
            sessions.putAll(loadedSessions);
        } else {
            logger.error("Loaded session file was null (possibly corrupt). Reinitializing sessions.");
        }
    }

    @Override
    public void add(PendingPurchase pendingPurchase) {
        String sessionIdentity = newestSessionIdentity.getIdentifier(pendingPurchase);
        // A duplicate key leaves the existing session in place and skips saving, whereas an
        // invalid session below is still stored after being reported.
        if (sessions.containsKey(sessionIdentity)) {
            ErrorReporting.getCurrent().log("[SessionStorage] Purchase already has a session in progress: " +
                    pendingPurchase);
            return;
        }
        if (!PaymentSession.isValid(pendingPurchase.session)) {
            ErrorReporting.getCurrent().log("[SessionStorage] Adding invalid session for purchase " + pendingPurchase);
        }
        sessions.put(sessionIdentity, pendingPurchase.session);
        save();
    }

    @Override
    public PaymentSession read(PendingPurchase pendingPurchase) {
        // Identifiers are tried in list order, so the first matching key wins even if a later
        // identifier maps to a different session.
        for (String sessionIdentity: this.getIdentifiers(pendingPurchase)) {
            if (sessions.containsKey(sessionIdentity)) {
                return sessions.get(sessionIdentity);
            }
        }
        return null;
    }

    @Override
    public boolean remove(PendingPurchase pendingPurchase) {
        boolean removedSession = false;
        // Removes the entry under every identifier, not just the first match, and saves only when
        // at least one entry was actually removed.
        for (String identifier : getIdentifiers(pendingPurchase)) {
            PaymentSession removed = sessions.remove(identifier);
            removedSession |= removed != null;
        }
        if (removedSession) {
            save();
        }
        return removedSession;
    }

    @Override
    public Iterable<PaymentSession> removeOutdated(List<PendingPurchase> pendingPurchases) {
        Set<String> validSessionIdentities = new HashSet<>();
        // Example: with cached keys {A, B} and one pending purchase whose identifiers include A
        // but not B, only B is removed and its session returned. An empty list removes every
        // session.
        for (PendingPurchase pendingPurchase : pendingPurchases) {
            validSessionIdentities.addAll(getIdentifiers(pendingPurchase));
        }

        // Make a copy so that we can remove elements from the original map.
        Set<String> outdatedSessions = new HashSet<>(sessions.keySet());
        outdatedSessions.removeAll(validSessionIdentities);

        List<PaymentSession> result = new ArrayList<>();
        for (String outdatedSession : outdatedSessions) {
            result.add(sessions.remove(outdatedSession));
        }

        save();

        return result;
    }

    @Override
    public Iterable<String> getSessionDebugNames() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, PaymentSession> entry : sessions.entrySet()) {
            names.add(entry.getKey() + ": " + entry.getValue());
        }
        return names;
    }

    private Collection<String> getIdentifiers(PendingPurchase pendingPurchase) {
        List<String> result = new ArrayList<>();
        for (SessionIdentity sessionIdentity : sessionIdentities) {
            result.add(sessionIdentity.getIdentifier(pendingPurchase));
        }
        return result;
    }

    @FunctionalInterface
    private interface SessionIdentity {
        String getIdentifier(PendingPurchase pendingPurchase);
    }
}
