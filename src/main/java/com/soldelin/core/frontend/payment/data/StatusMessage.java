/*
 * Holds an immutable payment status made of a code, text looked up through Loca and a developer
 * message. Lombok's @Data generates getters, equals, hashCode and toString from the three final
 * fields.
 */
package com.soldelin.core.frontend.payment.data;

import com.soldelin.core.frontend.payment.Loca;
import com.soldelin.core.frontend.payment.LocaKey;

import lombok.Data;

@Data
public class StatusMessage {

  /**
   * Built at class initialisation; its empty developer message means no player suffix is ever
   * added to it.
   */
  public static final StatusMessage None = new StatusMessage(0, null, "");
  /**
   * Shared by every instance, so it must be set before construction for the player suffix to
   * appear.
   */
  public static String PlayerId;

  private final int code;
  private final String localizedMessage;
  private final String developerMessage;

  public StatusMessage(int code, LocaKey localizedMessage, String developerMessage) {
    this.code = code;
    // A null key or a key whose toString is empty gives an empty localized message, which
    // hasLocalizedMessage reports as false.
    if (null != localizedMessage && !localizedMessage.toString().isEmpty()) {
      this.localizedMessage = Loca.getLocalizedText(localizedMessage);
    } else {
      this.localizedMessage = "";
    }
    if (null == developerMessage) {
      throw new NullPointerException("developerMessage must not be null. Use an empty value instead.");
    }
    // For example, with PlayerId "42", "timeout" is stored as "timeout (Player: 42)".
    if (!developerMessage.isEmpty() && null != PlayerId) {
      developerMessage += " (Player: "  + PlayerId + ")";

    }
    this.developerMessage = developerMessage;
  }

  public boolean hasLocalizedMessage() {
    return !localizedMessage.isEmpty();
  }
}
