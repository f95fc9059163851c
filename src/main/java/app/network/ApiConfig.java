/*
 * Holds the single backend address that Retrofit clients and WebViews read.
 */
package app.network;

/**
 * The backend's address. Callers append "/" and a path, so it carries no trailing slash.
 */
public class ApiConfig {
    /**
     * A mutable static, so a change reaches only clients and pages built afterwards.
     */
    public static String baseUrl = "http://localhost:8080";
}
