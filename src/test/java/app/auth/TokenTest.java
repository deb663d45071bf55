package app.auth;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Tokens with the same string are one token, in a set as well.
 */
public class TokenTest {

    @Test
    public void tokensWithTheSameStringAreEqual() {
        Set<Token> tokens = new HashSet<>(Arrays.asList(new Token("a"), new Token("a"), new Token("b")));

        assertEquals(2, tokens.size());
        assertEquals("Token{token=a}", new Token("a").toString());
    }
}
