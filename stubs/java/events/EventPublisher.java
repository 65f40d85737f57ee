package events;

/** Stand-in for the Firebase components event publisher. */
public interface EventPublisher {
    void publish(Event<?> event);
}
