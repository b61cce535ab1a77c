/*
 * Holds an empty public class with no fields, methods or behaviour.
 */
package com.soldelin.core.frontend.notifications.assets;

public class Assets {
}
