package events;

/** Stand-in for the Firebase components event listener. */
public interface EventListener<T> {
    void handleEvent(Event<T> event);
}
