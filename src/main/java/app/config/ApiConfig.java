/*
 * Holds the API base address, set in a static block at class load and returned by the singleton's
 * getter.
 */
package app.config;

/**
 * Configuration of remote address
 */
public final class ApiConfig {
    public static final ApiConfig INSTANCE = new ApiConfig();

    public static String baseUrl;

    public final String getBaseUrl() {
        return baseUrl;
    }

    static {
        baseUrl = "https://api.example/";
    }
}
