package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The rules a script file is checked by: each public method {@code check_xxx(CommandArguments)} runs the script
 * line of that name and returns FALSE when the tree passes it (TRUE: the file is not for this tree).
 */
public abstract class CheckingRulesHandler {

    protected RamlField root;

    public CheckingRulesHandler(RamlField root) {
        this.root = root;
    }

    public abstract Boolean check_version(CommandArguments cmdArgs);

    public abstract Boolean check_param(CommandArguments cmdArgs);

    public abstract Boolean check_list(CommandArguments cmdArgs);

    /** Runs the rule the line names; null when the line names no rule. */
    public Boolean check(CommandArguments line) throws ConvertException {
        Method rule;
        try {
            rule = getClass().getMethod(line.getCommand(), CommandArguments.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        if (rule.getReturnType() != Boolean.class) {
            return null;
        }
        try {
            return (Boolean) rule.invoke(this, line);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            throw new ConvertException("could not check: " + line, e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }
}
