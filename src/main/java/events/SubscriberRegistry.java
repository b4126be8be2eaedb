package events;

import java.util.concurrent.Executor;

public interface SubscriberRegistry {
    <T> void subscribe(Class<T> type, Executor executor, Handler<? super T> handler);

    interface Handler<T> {
        void handle(T event);
    }
}
