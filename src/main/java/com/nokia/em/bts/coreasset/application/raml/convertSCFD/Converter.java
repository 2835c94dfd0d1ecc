package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Base of the converters: each public method {@code name(CommandArguments)} runs the script command of that name
 * on the objects below the root.
 */
public abstract class Converter {

    /** Whether the script files are chosen by the mapping file even when no mapping is given; off. */
    public static boolean RESOLVE_MAPPING;

    protected boolean enabled;

    protected RamlField root;

    protected Logger logger = Logger.getLogger(getClass());

    public Converter(RamlField root) {
        this.root = root;
    }

    protected void logArguments(String... args) {
        logger.debug(Arrays.toString(args));
    }

    /** Reports a command that could not be applied (an argument is missing). */
    protected void fail(CommandArguments args) {
        logger.error("could not apply: " + args);
    }
}
