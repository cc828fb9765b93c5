// Stand-in for Fabric API's Event: registered callbacks, called in order through the invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> handlers = new ArrayList<>();
    private final T invoker;
    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            for (T handler : handlers) method.invoke(handler, args);
            // Returns null whatever the callback's return type, unlike Fabric's event-specific
            // invoker factories.
            return null;
        });
    }
    public void register(T handler) { handlers.add(handler); }
    public T invoker() { return invoker; }
}
