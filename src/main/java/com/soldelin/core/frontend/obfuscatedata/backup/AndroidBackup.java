/*
 * Backup agent that passes the SharedPreferences file named by the file_name resource to a
 * SharedPreferencesBackupHelper, registered under the key held in the inno_key resource.
 */
package com.soldelin.core.frontend.obfuscatedata.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import com.soldelin.core.frontend.obfuscatedata.R;

public class AndroidBackup extends BackupAgentHelper {
    @Override
    public void onCreate() {
        super.onCreate();

        String fileName = getString(R.string.file_name);
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, fileName);
        addHelper(getString(R.string.inno_key), helper);
    }
}
