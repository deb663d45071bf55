package app.auth;

import g2.e_2;

/**
 * Equality and hash both use only the token string, so equal tokens always hash alike.
 */
public class Token {
    private String token;

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(obj instanceof Token)) {
            return false;
        }

        Token other = (Token) obj;

        return e_2.a(token, other.token);
    }

    @Override
    public int hashCode() {
        return e_2.b(token);
    }

    @Override
    public String toString() {
        return e_2.c(this)
                .a("token", this.token)
                .toString();
    }

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
