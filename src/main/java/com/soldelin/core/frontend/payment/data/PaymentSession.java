/*
 * Immutable payment session record made of an id, a token and a state string, mapped to JSON
 * through Gson annotations. The static isValid and isSameSessionId checks accept null sessions
 * without failing and treat a negative id as no session.
 */
package com.soldelin.core.frontend.payment.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class PaymentSession {

    public final static String OPEN_STATE = "open";
    public final static String USED_STATE = "used";
    public final static String DONE_STATE = "done";

    public static final String CANCEL_STATE = "cancel";
    public static final String FAILED_STATE = "failed";

    @SerializedName(alternate = "sessionId", value = "SessionId")
    @Expose
    public final int SessionId;

    @SerializedName(alternate = "token", value = "Token")
    @Expose
    public final String Token;

    @SerializedName(alternate = "state", value = "State")
    public final String State;

    PaymentSession(){
        // Package-private default with id -1, which isValid rejects.
        this(-1, "", OPEN_STATE);
    }

    public PaymentSession(final int sessionId, final String token, final String state) {
        this.SessionId = sessionId;
        this.Token = token;
        this.State = state;
    }

    @Override
    public String toString() {
        return "PaymentSession{" +
                "SessionId=" + SessionId +
                ", Token='" + Token + '\'' +
                ", State='" + State + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        PaymentSession that = (PaymentSession) o;

        return SessionId == that.SessionId &&
                equals(Token, that.Token) &&
                equals(State, that.State);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {SessionId, Token, State});
    }

    private boolean equals(Object a, Object b){
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isValid(PaymentSession session){
        // Example: the default session (-1, "", open) fails on both the id and the empty token.
        return session != null
                && session.SessionId >= 0
                && session.Token != null
                && !session.Token.isEmpty();
    }

    public static boolean isSameSessionId(PaymentSession a, PaymentSession b){
        // Two sessions that both hold -1 are not the same, because the first id must be
        // non-negative; tokens and states are ignored.
        return a != null
               && b != null
               && a.SessionId >= 0
               && a.SessionId == b.SessionId;
    }
}
