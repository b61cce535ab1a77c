/*
 * Persists one object as pretty-printed JSON in a file in the app's private files directory, and
 * reads it back with Gson. save replaces the whole file on each call, exists checks the same path
 * under getFilesDir, and load converts the file back into the requested type. Failures never
 * propagate from save or load: they are logged, and load returns null, so callers treat null as a
 * missing or unreadable file.
 */
package com.soldelin.core.frontend.payment.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocalLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * FileStorage implementation that can store files on Android devices.
 */
public class AndroidFileStorage implements FileStorage {
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private static final LocalLogger logger = new LocalLogger("AndroidFileStorage");

    private final Context context;

    private final String fileName;

    public AndroidFileStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void save(Object object) {
        // MODE_PRIVATE without MODE_APPEND truncates any existing file, so each save replaces the
        // previous contents rather than adding to them.
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
             Writer writer = new OutputStreamWriter(fos)
        ) {
            gson.toJson(object, writer);
        } catch (Exception e) {
            logger.error("Failed to save storage file: " + e);
        }
    }

    @Override
    public boolean exists() {
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        return new File(path).exists();
    }

    @Override
    public <T> T load(Type type) {
        FileInputStream fis;
        try {
            // This stream is opened outside the try-with-resources below, because a missing file
            // needs its own early return; closing the InputStreamReader then closes this stream
            // too.
            fis = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            logger.error("Failed to load storage file: " + e);
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(fis)) {
            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            ErrorReporting.getCurrent().log("Failed to deserialize storage file: " + e);
        } catch (IOException e) {
            ErrorReporting.getCurrent().log("Failed to read storage file stream: " + e);
        }
        return null;
    }
}
