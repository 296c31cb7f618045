package callback;

/**
 * Marks the location list screen.
 */
public interface LocationCallback {
}
