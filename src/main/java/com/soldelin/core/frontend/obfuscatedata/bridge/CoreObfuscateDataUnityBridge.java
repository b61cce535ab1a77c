package com.soldelin.core.frontend.obfuscatedata.bridge;

import android.app.backup.BackupManager;

import com.soldelin.core.frontend.logging.AndroidSink;
import com.soldelin.core.frontend.logging.Logger;
import com.soldelin.core.frontend.obfuscatedata.LoggerTag;
import com.soldelin.core.frontend.obfuscatedata.ObfuscatePreferences;
import com.soldelin.core.frontend.obfuscatedata.ObfuscatePreferencesCrypto;
import com.soldelin.core.frontend.obfuscatedata.utils.Base64Wrapper;
import com.unity3d.player.UnityPlayer;

public class CoreObfuscateDataUnityBridge {
    private final ObfuscatePreferences obfuscatePreferences;

    /**
     * UnityPlayer.currentActivity must already be set. It serves as the Context for the preference
     * file, the backup manager and the key resource.
     */
    public CoreObfuscateDataUnityBridge() {
        Logger.setLogger(new AndroidSink());

        obfuscatePreferences = new ObfuscatePreferences(
                UnityPlayer.currentActivity,
                new BackupManager(UnityPlayer.currentActivity),
                new ObfuscatePreferencesCrypto(UnityPlayer.currentActivity, new Base64Wrapper())
        );
    }

    CoreObfuscateDataUnityBridge(ObfuscatePreferences obfuscatePreferences) {
        this.obfuscatePreferences = obfuscatePreferences;
        Logger.setLogger(new AndroidSink());
    }

    /**
     * true only when the commit succeeded and a backup was requested.
     */
    public boolean save(String key, String value) {
        try {
            obfuscatePreferences.save(key, value);
            return true;
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreObfuscateDataUnityBridge:Save - Saving failed: " + e.getMessage());
            return false;
        }
    }

    public String load(String key) {
        try {
            return obfuscatePreferences.load(key);
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreObfuscateDataUnityBridge:Load - Loading failed: " + e.getMessage());
        }
        // null covers both a missing entry and a failure such as a decryption error, so callers
        // cannot tell these apart from the result.
        return null;
    }

    public boolean delete(String key) {
        try {
            obfuscatePreferences.delete(key);
            return true;
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreObfuscateDataUnityBridge:Delete - Deleting failed: " + e.getMessage());
            return false;
        }
    }

    public boolean contains(String key) {
        try {
            return obfuscatePreferences.contains(key);
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreObfuscateDataUnityBridge:Contains - Contains failed: " + e.getMessage());
        }
        // false covers both a missing key and a failure to encrypt the key.
        return false;
    }
}
