package events;

/** Stand-in for the Firebase components event publisher. */
public interface EventPublisher {
    void f(Event<?> event);
}
