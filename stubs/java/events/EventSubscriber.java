package events;

import java.util.concurrent.Executor;

/** Stand-in for the Firebase components event subscriber (subscribe, with or without executor). */
public interface EventSubscriber {
    <T> void subscribe(Class<T> type, EventListener<? super T> listener);

    <T> void subscribe(Class<T> type, Executor executor, EventListener<? super T> listener);
}
