/*
 * Wraps one string as a value object: equality, hash code and text form all depend only on that
 * string, so two tokens with equal strings are interchangeable as keys.
 */
package app.auth;

import com.google.android.gms.common.internal.Objects;

public class Token {
    private String token;

    @Override
    public boolean equals(Object obj) {
        // A null or non-Token argument gives false, while two tokens both holding null strings
        // compare equal.
        if (!(obj instanceof Token)) {
            return false;
        }

        Token other = (Token) obj;

        return Objects.equal(token, other.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("token", this.token)
                .toString();
    }

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
