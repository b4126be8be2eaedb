package app.analytics;

/**
 * Declares no members.
 */
public interface AnalyticsApi {
}
