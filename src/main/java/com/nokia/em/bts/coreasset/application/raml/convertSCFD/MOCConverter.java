/*
 * Applies structural edit commands to a RAML field tree held in root, each method reading its
 * arguments in order from CommandArguments. A missing argument is passed to fail and the method
 * returns before touching the tree. Lookups go through RamlNameUtils, and changes are made either
 * on root's children collection or on the matched fields' names, distNames, operation and
 * attributes.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.util.List;

public class MOCConverter extends Converter
{
    public MOCConverter(RamlField root)
    {
        super(root);
    }

    /*
     * Add a new RAML MOC field (similar to adding a new folder).
     */
    public void add_cls(CommandArguments cmdArgs)
    {
        // nextArgument yields arguments in order, so a later call in the same method reads the
        // next argument.
        String path = cmdArgs.nextArgument();
        if (path == null)
        {
            fail(cmdArgs);
            return;
        }
        String name = RamlNameUtils.extractBaseName(path);
        // Each candidate is a group name that may get a new field whose base name is the path's
        // last segment.
        List<String> names = RamlNameUtils.collectNameCandidates(root, path);
        for (String fieldName : names)
        {
            if (!RamlNameUtils.isReservedName(fieldName))
            {
                // Names not reported as reserved get a segment renamed with "1" before lookup and
                // creation.
                fieldName = RamlNameUtils.renameSegment(fieldName, "1");
            }
            RamlField found = RamlNameUtils.findChildInGroup(root, fieldName, name);
            // A field is created only when the group has no child with that base name, so running
            // the command twice adds nothing new.
            if (found == null)
            {
                RamlField created = new RamlField(fieldName, name, null);
                root.getChildren().add(created);
            }
        }
    }

    /*
     * Delete a RAML MOC field (similar to deleting a folder).
     */
    public void del_cls(CommandArguments cmdArgs)
    {
        String path = cmdArgs.nextArgument();
        if (path == null)
        {
            fail(cmdArgs);
            return;
        }
        // A bare name with no separators is matched through findMatchingChildren, and a full path
        // through childrenOf.
        List<RamlField> matches = RamlNameUtils.hasNoSeparators(path) ? RamlNameUtils.findMatchingChildren(root, path)
                : RamlNameUtils.childrenOf(root, path);
        for (RamlField field : matches)
        {
            // Removal goes by distName, so every matched field is taken out of root's children.
            root.getChildren().removeByName(field.getDistName());
        }
    }

    /*
     * Move a MOC and all corresponding fields from one position to another.
     * This is similar to moving a folder to a different hierarchy.
     */
    public void move_cls(CommandArguments cmdArgs)
    {
        String srcPath = cmdArgs.nextArgument();
        String dstPath = cmdArgs.nextArgument();
        if ((srcPath == null) || (dstPath == null))
        {
            fail(cmdArgs);
            return;
        }
        String objtype = RamlNameUtils.extractBaseName(srcPath);
        // Matches come from the source path's base name only, not from the full source path.
        for (RamlField field : RamlNameUtils.childrenOf(root, objtype))
        {
            String name = RamlNameUtils.extractBaseName(dstPath);
            // The name and path are derived from dstPath alone, so every matched field ends up
            // with the same name and distName.
            String path = RamlNameUtils.stripLastSegment(dstPath) + "/" + name;
            String path2 = RamlNameUtils.resolveName(root, name, path);
            field.setName(name);
            field.setDistName(path2);
        }
    }

    /*
     * Rename a MOC. This is comparable to renaming a folder in the hierarchy.
     */
    public void rename_cls(CommandArguments cmdArgs)
    {
        String path = cmdArgs.nextArgument();
        String name = cmdArgs.nextArgument();
        if ((path == null) || (name == null))
        {
            fail(cmdArgs);
            return;
        }

        boolean hasParent = RamlNameUtils.hasSeparator(path);
        String oldBase = RamlNameUtils.extractBaseName(path);

        List<String> names = RamlNameUtils.listChildNames(root, path);
        for (String group : names)
        {
            RamlField deleted = RamlNameUtils.findChildInGroup(root, group, oldBase);
            if (deleted != null)
            {
                // Sub-nodes are collected before the parent is renamed, because their new paths
                // are cut using the parent's old distName length.
                List<RamlField> children = deleted.getSubNodes();
                if (hasParent)
                {
                    // move children & base
                    String basePath = RamlNameUtils.rebuildName(deleted, path, name);
                    for (RamlField child : children)
                    {
                        // Example: parent distName "A/B-1" has length 5, so for the child
                        // "A/B-1/C-2" this takes substring(6), which is "C-2", and the child
                        // becomes basePath + "/C-2".
                        String path2 = child.getDistName().substring(deleted.getDistName().length() + 1);
                        child.setDistName(basePath + "/" + path2);
                    }
                    // correctly remove object itself
                    root.getChildren().remove(deleted);
                    // The field is out of root's children while its name and distName change, and
                    // is added back afterwards.
                    deleted.setName(name);
                    deleted.setDistName(basePath);
                    root.getChildren().add(deleted);
                }
                else
                {
                    // move base only
                    String basePath = RamlNameUtils.stripLastSegment(deleted.getDistName()) + "/" + name + "-" + deleted.getId();
                    // rename base in the child paths
                    for (RamlField child : children)
                    {
                        String path2 = child.getDistName();
                        // The old prefix is cut by length, so the child keeps its leading "/" and
                        // the rest of its path after the new base.
                        child.setDistName(basePath + path2.substring(deleted.getDistName().length()));
                    }
                    root.getChildren().remove(deleted);
                    deleted.setName(name);
                    deleted.setDistName(basePath);
                    root.getChildren().add(deleted);
                }
            }
        }
    }

    /*
     * Set the RAML version.
     */
    public void set_version(CommandArguments cmdArgs)
    {
        String version = cmdArgs.nextArgument();
        if (version == null)
        {
            fail(cmdArgs);
            return;
        }
        // Only root and its direct children get the version attribute. Deeper sub-nodes are left
        // unchanged.
        root.setAttribute("version", version);
        for (RamlField field : root.getChildren())
        {
            field.setAttribute("version", version);
        }
    }

    /*
     * Set the operation of all fields at the given path.
     */
    public void set_operation(CommandArguments cmdArgs)
    {
        String path = cmdArgs.nextArgument();
        String operation = cmdArgs.nextArgument();
        if ((path == null) || (operation == null))
        {
            fail(cmdArgs);
            return;
        }
        // If childrenOf finds no fields, the loop does nothing and no error is raised.
        for (RamlField field : RamlNameUtils.childrenOf(root, path))
        {
            field.setOperation(operation);
        }
    }

    /*
     * Change the adaptation of the fields at the given path by renaming them to "adaptation:path".
     */
    public void set_adaptation(CommandArguments cmdArgs)
    {
        String path = cmdArgs.nextArgument();
        String adaptation = cmdArgs.nextArgument();
        if ((path == null) || (adaptation == null))
        {
            fail(cmdArgs);
            return;
        }
        for (RamlField field : RamlNameUtils.childrenOf(root, path))
        {
            // Uses the whole path argument: adaptation "A" and path "X/Y" give the name "A:X/Y".
            field.setName(adaptation + ":" + path);
        }
    }
}
