/*
 * Two-method contract in which getAuthToken may throw ResolutionRequiredException instead of
 * returning a token.
 */
package app.ui;

/**
 * Hands out the auth token for requests and takes back one that the server refused.
 */
public interface AuthTokenSource {
    String getAuthToken() throws ResolutionRequiredException;

    void invalidateToken(String authToken);
}
