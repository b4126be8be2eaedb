package collection;

/**
 * Carries no data. AnalyticsProvider subscribes to this type, as its test checks.
 */
public final class DataCollectionEvent {
}
