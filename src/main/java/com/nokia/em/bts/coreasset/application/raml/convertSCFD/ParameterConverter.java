package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

/**
 * The parameter commands.
 */
public class ParameterConverter extends Converter {

    public ParameterConverter(RamlField root) {
        super(root);
    }

    /*
     * copy_param PATTERN PARAM NEW_PARAM: each object at the path that has PARAM gets NEW_PARAM with its value.
     */
    public void copy_param(CommandArguments args) {
        String pattern = args.nextArgument();
        String param = args.nextArgument();
        String newParam = args.nextArgument();
        if (pattern == null || param == null || newParam == null) {
            fail(args);
            return;
        }
        for (RamlField field : RamlNameUtils.childrenOf(root, pattern)) {
            copyParamPair(param, newParam, field, field);
        }
    }

    /** Sets the target's parameter dstParamName (srcParamName when null) to the source's srcParamName, if it has one. */
    protected void copyParamPair(String srcParamName, String dstParamName, RamlField target, RamlField source) {
        RamlAttribute param = source.getAttribute(srcParamName);
        if (param != null) {
            target.addAttribute(new RamlAttribute(dstParamName == null ? srcParamName : dstParamName, param.getValue()));
        }
    }
}
