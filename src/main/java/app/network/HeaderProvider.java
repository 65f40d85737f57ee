package app.network;

/**
 * Marks a config that wants request headers; while one is set, HeaderInterceptor adds them.
 */
public interface HeaderProvider {
}
