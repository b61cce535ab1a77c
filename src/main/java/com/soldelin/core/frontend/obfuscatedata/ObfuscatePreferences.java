package com.soldelin.core.frontend.obfuscatedata;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.soldelin.core.frontend.logging.Logger;
import com.soldelin.core.frontend.obfuscatedata.R;
import com.soldelin.core.frontend.obfuscatedata.utils.ObfuscationBackupException;

public class ObfuscatePreferences {
    private final BackupManager backupManager;
    private final ObfuscatePreferencesCrypto obfuscatePreferencesCrypto;
    private final SharedPreferences preferences;

    public ObfuscatePreferences(Context context,
                                BackupManager backupManager,
                                ObfuscatePreferencesCrypto obfuscatePreferencesCrypto) {
        this.obfuscatePreferencesCrypto = obfuscatePreferencesCrypto;
        this.backupManager = backupManager;

        // AndroidBackup reads the same resource, so the file opened here is the one its backup
        // helper covers.
        String filename = context.getString(R.string.file_name);
        Logger.debug(LoggerTag.Initialize, "SecurePreference - Loading SharedPreference file: " + filename);
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) throws Exception {
        Logger.debug(LoggerTag.Save, "ObfuscatePreferences::save - key:" + key);
        // A null value is stored as an empty string, so load later returns "" for it rather than
        // null, and contains reports true.
        if (value == null) {
            value = "";
        }

        String secureKey = obfuscatePreferencesCrypto.encrypt(key);
        String secureValue = obfuscatePreferencesCrypto.encrypt(value);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(secureKey, secureValue);
        // commit reports whether the write succeeded, which lets dataChanged be requested only
        // once the data is on disk.
        boolean commit = editor.commit();
        if (!commit) {
            Logger.error(LoggerTag.Save, "SecurePreference::save - Committing to preference failed");
            throw new ObfuscationBackupException("SecurePreference::save - Committing to preferences failed. Not backing up data.");
        }
        backupManager.dataChanged();
    }

    public String load(String key) throws Exception {
        Logger.debug(LoggerTag.Load, "ObfuscatePreferences::load - key: " + key);
        String secureKey = obfuscatePreferencesCrypto.encrypt(key);

        // A missing entry yields null. Because save never stores null, a null result always means
        // nothing was saved under this key.
        if (preferences.contains(secureKey)) {
            String secureValue = preferences.getString(secureKey, null);
            if (secureValue != null) {
                return obfuscatePreferencesCrypto.decrypt(secureValue);
            }
        }

        Logger.verbose(LoggerTag.Load, "SecurePreference::load - Nothing found for: " + key);
        return null;
    }

    public void delete(String key) throws Exception {
        Logger.debug(LoggerTag.Delete, "ObfuscatePreferences::delete - key: " + key);
        SharedPreferences.Editor editor = preferences.edit();
        // Removing a key that is not stored still commits, and a backup is still requested if that
        // commit succeeds.
        editor.remove(obfuscatePreferencesCrypto.encrypt(key));

        boolean commit = editor.commit();
        if (!commit) {
            Logger.error(LoggerTag.Delete, "SecurePreference::delete - Committing preferences failed.");
            throw new ObfuscationBackupException("SecurePreference::delete - Committing to preferences failed. Not backing up data.");
        }
        backupManager.dataChanged();
    }

    public boolean contains(String key) throws Exception {
        Logger.debug(LoggerTag.Contains, "SecurePreferences::contains");
        String secureKey = obfuscatePreferencesCrypto.encrypt(key);
        // Checks presence only and never decrypts, so an entry whose value could not be decrypted
        // still counts as present.
        return preferences.contains(secureKey);
    }
}
