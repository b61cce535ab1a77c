/*
 * Sign-on providers, sent across to Unity as ordinals 0 to 4.
 */
package com.soldelin.core.singlesignon.vos;

public enum SingleSignOnProvider {
    None,
    GameCenter,
    GooglePlayGames,
    Google,
    Apple
}
