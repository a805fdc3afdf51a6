/*
 * Holds a single mutable token string, and gives it value-based equality, hashing and a readable
 * string form.
 */
package app.consent;

import common.ParcelWriter;
import common.ToStringBuilder;

import java.util.Arrays;

public final class TokenHolder {

  public String token;

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof TokenHolder)) {
      return false;
    }

    TokenHolder o = (TokenHolder) other;
    // Two holders are equal when their tokens match, including when both tokens are null.
    return ParcelWriter.equal(this.token, o.token);
  }

  @Override
  public final int hashCode() {
    // Hashes through a one-element array, so a null token still yields a stable hash.
    return Arrays.hashCode(new Object[] {token});
  }

  @Override
  public final String toString() {
    ToStringBuilder builder = new ToStringBuilder(this);
    builder.add(token, "token");
    return builder.toString();
  }
}
