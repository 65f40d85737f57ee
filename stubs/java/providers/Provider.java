package providers;

/** Stand-in for the Firebase components provider of a value. */
public interface Provider<T> {
    T get();
}
