/*
 * Categories attached to log messages from the preference storage code.
 */
package com.soldelin.core.frontend.obfuscatedata;

public enum LoggerTag {
  Save,
  Load,
  Delete,
  Initialize,
  Encrypt,
  Decrypt,
  Contains,
}
