/*
 * Finds the first IPlatformHelper through ServiceLoader once, at class initialization, and throws
 * IllegalStateException if none is listed.
 */
package com.cyleria.reliable_recipes.platform;

import java.util.ServiceLoader;

/**
 * The loader's implementations, found through META-INF/services.
 */
public class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private static <T> T load(Class<T> type) {
        return ServiceLoader.load(type).findFirst().orElseThrow(() -> new IllegalStateException("No " + type.getName()));
    }
}
