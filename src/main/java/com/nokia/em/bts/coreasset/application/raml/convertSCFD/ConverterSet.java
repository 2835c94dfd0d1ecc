package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The converters of one tree; a script line goes to the converter that has a public method of its command's name.
 */
public abstract class ConverterSet {

    protected MOCConverter mocConverter;

    protected ParameterConverter parameterConverter;

    protected StructureConverter structureConverter;

    protected DependenciesConverter dependenciesConverter;

    public ConverterSet(RamlField rootField) {
        createConverters(rootField);
    }

    protected abstract void createConverters(RamlField rootField);

    /** Runs the line's command. */
    public void convert(CommandArguments line) throws ConvertException {
        for (Converter converter : new Converter[] {mocConverter, parameterConverter, structureConverter, dependenciesConverter}) {
            Method command;
            try {
                command = converter.getClass().getMethod(line.getCommand(), CommandArguments.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                command.invoke(converter, line);
                return;
            } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
                throw new ConvertException("could not apply: " + line, e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
        throw new ConvertException("no such command: " + line);
    }
}
