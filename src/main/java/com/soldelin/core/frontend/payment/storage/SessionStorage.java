/*
 * Keeps payment sessions in a map keyed by a string and mirrors that map as JSON, via Gson, to a
 * private app file. initialize stores the application context and loads the file into the map; add
 * and remove change the map and then rewrite the whole file. A purchase is keyed by its provider
 * receipt id when that id is non-empty, otherwise by its product identifier, and get tries the
 * same two keys in that order. File errors are logged and swallowed, so the in-memory map can
 * differ from the file.
 */
package com.soldelin.core.frontend.payment.storage;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SessionStorage implements ISessionStorage {
    private static final String FILE_PATH = "ig_payment_sessions.json";
    private static final Gson gson = new Gson();
    private Context context;
    /**
     * Starts empty so get works before any file is loaded; load replaces the whole map with the
     * file contents.
     */
    private Map<String, PaymentSession> sessions = new HashMap<String, PaymentSession>();

    @Override
    public void initialize(Activity activity) {
        // The application context outlives the activity, and save and load use it to open the
        // file.
        this.context = activity.getApplicationContext();
        load();
    }

    @Override
    public PaymentSession get(PendingPurchase purchase) {
        PaymentSession session = getSession(purchase);

        if (session != null) {
            Logger.verbose(LoggerTag.SessionStorage, "get session restored: " + session.toString());
            return session;
        }

        Logger.warning(LoggerTag.SessionStorage, "get session not found.");

        return null;
    }

    @Override
    public void add(PendingPurchase purchase) {
        Logger.verbose(LoggerTag.SessionStorage, "add session for purchase: " + purchase);

        // An invalid purchase is only logged here and the method goes on; a null purchase must not
        // be passed, since the checks below read its fields.
        if (!isValid(purchase)) {
            Logger.error(LoggerTag.SessionStorage, "invalid purchase to be saved");
        }

        // The receipt id wins when both keys exist: a purchase with receipt r1 and product p1 is
        // stored under r1 only, so a later lookup without that receipt misses the entry.
        if (hasValidProviderReceipt(purchase)) {
            sessions.put(purchase.ProviderReceipt.Id, purchase.Session);
        } else if (hasValidProductIdentifier(purchase)) {
            sessions.put(purchase.getProductIdentifier(), purchase.Session);
        } else {
            Logger.error(LoggerTag.SessionStorage, "invalid purchase to be saved");
            return;
        }

        save();
    }

    @Override
    public void remove(PendingPurchase purchase) {
        Logger.verbose(LoggerTag.SessionStorage, "remove session for purchase: " + purchase);

        if (!isValid(purchase)) {
            Logger.error(LoggerTag.SessionStorage, "invalid purchase to be removed");
        }

        // Both keys are removed independently, so an entry stored under either key is dropped, and
        // the file is rewritten even if nothing changed.
        if (hasValidProviderReceipt(purchase)) {
            sessions.remove(purchase.ProviderReceipt.Id);
        }

        if (hasValidProductIdentifier(purchase)) {
            sessions.remove(purchase.getProductIdentifier());
        }

        save();
    }

    private void save() {
        try
        {
            // MODE_PRIVATE replaces any existing file, so each save writes the full current map. A
            // null context before initialize throws here and is caught below.
            FileOutputStream fileOutputStream = context.openFileOutput(FILE_PATH, Context.MODE_PRIVATE);
            try (Writer outputStreamWriter = new OutputStreamWriter(fileOutputStream))
            {
                gson.toJson(sessions, outputStreamWriter);
            }

            Logger.verbose(LoggerTag.SessionStorage, "file saved");
        }
        catch (Exception exception)
        {
            // On failure the in-memory map keeps the change but the file does not, until a later
            // save succeeds.
            Logger.error(LoggerTag.SessionStorage, "save could not save session file: " + exception.getLocalizedMessage());
        }
    }

    private void load() {
        try
        {
            FileInputStream fileInputStream = context.openFileInput(FILE_PATH);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream)))
            {
                // The TypeToken subclass keeps the generic Map type that erasure would otherwise
                // lose, so values are read back as PaymentSession.
                Type type = new TypeToken<Map<String, PaymentSession>>() {}.getType();
                sessions = gson.fromJson(reader, type);
            }
            // an empty file holds no sessions
            if (sessions == null) {
                sessions = new HashMap<String, PaymentSession>();
            }
        }
        catch (Exception exception)
        {
            // A missing file, as on first use, lands here and leaves the current map unchanged.
            Logger.warning(LoggerTag.SessionStorage, "load could not load session file: " + exception.getLocalizedMessage());
        }
    }

    private boolean isValid(PendingPurchase purchase) {
        if (purchase == null) {
            return false;
        }

        return hasValidProductIdentifier(purchase) || hasValidProviderReceipt(purchase);
    }

    private boolean hasValidProductIdentifier(PendingPurchase purchase) {
        String productIdentifier = purchase.getProductIdentifier();
        return productIdentifier != null && !productIdentifier.isEmpty();
    }

    private boolean hasValidProviderReceipt(PendingPurchase purchase) {
        return purchase.ProviderReceipt != null
                && purchase.ProviderReceipt.Id != null
                && !purchase.ProviderReceipt.Id.isEmpty();
    }


    /**
     * Tries the receipt id key first and falls back to the product identifier, the same order add
     * uses to pick a key.
     */
    private PaymentSession getSession(PendingPurchase purchase) {
        if (!isValid(purchase)) {
            return null;
        }

        if (hasValidProviderReceipt(purchase)) {
            String receiptId = purchase.ProviderReceipt.Id;
            if (sessions.containsKey(receiptId)) {
                return sessions.get(receiptId);
            }
        }

        String productIdentifier = purchase.getProductIdentifier();
        if (sessions.containsKey(productIdentifier)) {
            return sessions.get(productIdentifier);
        }

        return null;
    }
}
