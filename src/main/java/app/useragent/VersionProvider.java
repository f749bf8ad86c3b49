/*
 * Declares one method that returns a user-agent string.
 */
package app.useragent;

public interface VersionProvider {
    String getUserAgent();
}
