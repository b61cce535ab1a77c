/*
 * Carries one status string, fixed once at construction.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

public class SessionUpdateRequest {
    public final String status;

    public SessionUpdateRequest(String status) {
        this.status = status;
    }
}
