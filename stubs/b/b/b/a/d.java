// Stand-in for Firebase's event subscriber, which cannot be had under this name: it keeps the
// handlers subscribed to each event type and, as the host's event bus would, delivers events to them.
package b.b.b.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class d {
    public interface Handler<T> {
        void handle(Event<? extends T> event);
    }

    public static final class Event<T> {
        private final T payload;

        Event(T payload) {
            this.payload = payload;
        }

        public T a() {
            return payload;
        }
    }

    private final Map<Class<?>, List<Consumer<Object>>> handlers = new HashMap<>();

    /** Subscribes the handler, run on the executor, to events of the type. */
    public <T> void a(Class<T> type, Executor executor, Handler<? super T> handler) {
        handlers.computeIfAbsent(type, key -> new ArrayList<>())
                .add(payload -> executor.execute(() -> handler.handle(new Event<>(type.cast(payload)))));
    }

    /** Delivers the payload to every handler subscribed to its type. */
    public void deliver(Object payload) {
        for(Consumer<Object> handler : handlers.getOrDefault(payload.getClass(), new ArrayList<>())) {
            handler.accept(payload);
        }
    }
}
