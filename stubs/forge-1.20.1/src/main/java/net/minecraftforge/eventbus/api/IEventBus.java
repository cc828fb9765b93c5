// Stand-in for Forge's IEventBus: dispatches to @SubscribeEvent methods and listeners by priority.
package net.minecraftforge.eventbus.api;

import net.jodah.typetools.TypeResolver;
import java.lang.reflect.Method;
import java.util.*;
import java.util.function.Consumer;

/**
 * A class here, not Forge's interface; post always returns false rather than reporting
 * cancellation, and registering a Class adds no static handlers.
 */
public class IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Object> handler) {}
    private final List<Listener> listeners = new ArrayList<>();
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) continue;
            listeners.add(new Listener(method.getParameterTypes()[0], subscribe.priority(), event -> {
                try {
                    method.invoke(target, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(new Listener(type, EventPriority.NORMAL, event -> listener.accept((T) event)));
    }
    public boolean post(Event event) {
        listeners.stream().filter(l -> l.type().isInstance(event))
                .sorted(Comparator.comparing(Listener::priority)).toList()
                .forEach(l -> l.handler().accept(event));
        return false;
    }
}
