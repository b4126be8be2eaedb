package measurement;

/** Stand-in for the measurement service's client: it measures and sends nothing. */
public final class MeasurementClient {
}
