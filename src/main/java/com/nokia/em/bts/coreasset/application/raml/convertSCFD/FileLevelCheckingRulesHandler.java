package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.util.List;

public class FileLevelCheckingRulesHandler extends CheckingRulesHandler
{
    public FileLevelCheckingRulesHandler(RamlField root)
    {
        super(root);
    }

    // Checking Rules

    /*
     * Check RAML Version
     */
    @Override
    public Boolean check_version(CommandArguments cmdArgs)
    {
        List<String> args = cmdArgs.getArguments();
        String version = args.get(0);
        return !(root.getVersion().equals(version));
    }

    /*
     * Return false if any field with the given path has the given parameter, otherwise true.
     */
    @Override
    public Boolean check_param(CommandArguments cmdArgs)
    {
        List<String> args = cmdArgs.getArguments();
        String fullpath = args.get(0);
        String sign = args.get(1);

        // An empty match list yields true, because no field can then carry the attribute.
        List<RamlField> fieldsWithGivenName = RamlNameUtils.childrenOf(root, fullpath);
        for (RamlField field : fieldsWithGivenName)
        {
            if (field.getAttribute(sign) != null)
            {
                return false;
            }
        }
        return true;
    }

    /*
     * Return false if any field with the given path has the given list element, otherwise true.
     */
    @Override
    public Boolean check_list(CommandArguments cmdArgs)
    {
        List<String> args = cmdArgs.getArguments();
        String fullpath = args.get(0);
        String sign = args.get(1);

        // Stops at the first field holding a list element named by the second argument. No
        // matching fields yields true.
        List<RamlField> fieldsWithGivenName = RamlNameUtils.childrenOf(root, fullpath);
        for (RamlField field : fieldsWithGivenName)
        {
            if (RamlNameUtils.findListNode(field, sign) != null)
            {
                return false;
            }
        }
        return true;
    }
}
