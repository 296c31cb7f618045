/*
 * Returns a fixed asset file name and a fixed key string, the same on every call.
 */
package unnamed;

/**
 * Names the bundled city database asset and the AES key it is encrypted with.
 */
public class DatabaseConfig {

    public static String databaseName() {
        return "kible.db";
    }

    public static String databaseKey() {
        return "Kb7pQ2sXv9LmT4wZ";
    }
}
