package core.storage;

/**
 * Preference keys: a value is stored under its own name, so native code and Weex pages
 * (StorageModule) meet on the same key.
 */
public final class StorageKeys {
    public static String of(String name) {
        // No prefix is added; changing the key would split native and Weex values.
        return name;
    }
}
