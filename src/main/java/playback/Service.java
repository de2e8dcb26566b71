package playback;

/**
 * The service (station or show) a source belongs to.
 */
public interface Service {
}
