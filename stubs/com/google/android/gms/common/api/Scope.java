/*
 * Stand-in for Play services' Scope: an OAuth scope by name.
 */
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
