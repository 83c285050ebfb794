package app.library.version;

/**
 * Supplies the user agent string built from the registered library versions.
 */
public interface UserAgentSource {
    /**
     * @return the current User Agent.
     */
    String getUserAgent();
}
