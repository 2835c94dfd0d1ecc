/*
 * Stand-in for the Poseidon framework's runtime: a registry of services, one instance a class.
 */
package com.nokia.em.poseidon;

import java.util.HashMap;
import java.util.Map;

public class PoseidonRuntime {

    private static final PoseidonRuntime instance = new PoseidonRuntime();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static PoseidonRuntime getInstance() {
        return instance;
    }

    public synchronized void register(Object service) {
        services.put(service.getClass(), service);
    }

    public synchronized Object lookup(Class<?> type) {
        return services.get(type);
    }
}
