package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.ExistsInCVRule;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.ExistsInRTAndCVRule;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.SynchronizationRule;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.ListSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.ParameterSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.Synchronizer;

/**
 * Makes the rules and synchronizers that the sync model names.
 */
public final class SyncFactory {

    private SyncFactory() {
    }

    /** existsInCV: only what the SCF has; existsInRTAndCV: only what both have. */
    public static SynchronizationRule createRule(String name) {
        switch (name) {
            case "existsInCV":
                return new ExistsInCVRule();
            case "existsInRTAndCV":
                return new ExistsInRTAndCVRule();
            default:
                throw new IllegalArgumentException("no rule " + name);
        }
    }

    /** list: copies a list; anything else (or nothing) copies a parameter. */
    public static RAMLRuntimeSynchronizer createEntrySynchronizer(String name) {
        return "list".equals(name) ? new ListSynchronizer() : new ParameterSynchronizer();
    }

    /** A new synchronizer of the class of that name. */
    public static Synchronizer createSynchronizer(String className) {
        try {
            return (Synchronizer) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }
}
