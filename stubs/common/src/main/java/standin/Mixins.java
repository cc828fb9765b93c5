// Stand-in for mixin weaving: a target method calls its registered mixins' handlers by hand.
package standin;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import java.lang.reflect.*;
import java.util.*;

public final class Mixins {
    private static final List<Object> MIXINS = new ArrayList<>();
    public static void register(Object mixin) { MIXINS.add(mixin); }
    /**
     * Runs each registered handler whose parameters are the target method's arguments plus a
     * CallbackInfo, with the mixin's shadow fields copied in from the target and back after.
     * Returns whether a handler cancelled.
     */
    public static boolean call(Object target, String method, Object... args) {
        CallbackInfo ci = new CallbackInfo(method, true);
        for (Object mixin : MIXINS) {
            // Handlers are chosen by parameter types alone, so every registered mixin method that
            // fits these arguments runs for any target and method name, unlike real Mixin, which
            // injects only at annotated points.
            for (Method handler : mixin.getClass().getSuperclass().getDeclaredMethods()) {
                if (!accepts(handler, args)) continue;
                try {
                    copyShadows(target, mixin, true);
                    handler.setAccessible(true);
                    Object[] withCi = Arrays.copyOf(args, args.length + 1);
                    withCi[args.length] = ci;
                    handler.invoke(mixin, withCi);
                    copyShadows(target, mixin, false);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return ci.isCancelled();
    }
    private static boolean accepts(Method handler, Object[] args) {
        Class<?>[] types = handler.getParameterTypes();
        if (types.length != args.length + 1 || types[args.length] != CallbackInfo.class) return false;
        for (int i = 0; i < args.length; i++) {
            Class<?> type = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (!type.isInstance(args[i])) return false;
        }
        return true;
    }
    private static void copyShadows(Object target, Object mixin, boolean in) throws IllegalAccessException {
        for (Field shadow : mixin.getClass().getSuperclass().getDeclaredFields()) {
            Field field;
            try {
                field = target.getClass().getDeclaredField(shadow.getName());
            } catch (NoSuchFieldException e) {
                continue;
            }
            shadow.setAccessible(true);
            field.setAccessible(true);
            if (in) shadow.set(mixin, field.get(target));
            else field.set(target, shadow.get(mixin));
        }
    }
}
