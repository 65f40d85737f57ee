package events;

import java.util.concurrent.Executor;

/** Stand-in for the Firebase components event subscriber (subscribe, with or without executor). */
public interface EventSubscriber {
    <T> void a(Class<T> type, EventListener<? super T> listener);

    <T> void b(Class<T> type, Executor executor, EventListener<? super T> listener);
}
