/*
 * Applies structure-editing commands to a RAML field tree under the inherited root. Each command
 * method skips the argument header, reads its arguments in a fixed positional order with
 * nextArgument, and logs them. It then visits every field matched by RamlNameUtils.childrenOf and
 * adds, removes, renames, copies or moves list nodes, list items, item attributes and struct
 * (array) nodes there. A field whose named node is missing or of the wrong type is skipped without
 * any message. A static block fills the messages array that two commands use in their log text.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStructNode;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**  Contains the implementation for the structure conversion commands
 */
public class StructureConverter extends Converter {

    /**
     * Every command searches beneath the root handed on here.
     */
    public StructureConverter( RamlField root ) {
        super( root );
    }

    /**
     * A new empty list is created only where no node of that name exists, whatever its type, so
     * running the command twice adds no duplicate.
     */
    public void add_list( CommandArguments arg ) {
        arg.skipHeader(); // skip first argument

        String pattern = arg.nextArgument();
        String name = arg.nextArgument();
        logArguments( pattern, name );

        for ( RamlField inst : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode old = inst.getNode( name );
            if ( old == null ) {
                RamlListNode item = new RamlListNode();
                item.setName( name );
                inst.addNode( item );
                item.setParent( inst );
            }
        }
    }
    
    /**
     * Only a list node is removed; a struct or other node with the same name stays in place.
     */
    public void del_list( CommandArguments arg ) {

        arg.skipHeader(); // skip first argument

        String pattern = arg.nextArgument();
        String name = arg.nextArgument();
        logArguments( pattern, name );

        for ( RamlField inst : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode old = inst.getNode( name );
            if ( ( old == null ) || !( old instanceof RamlListNode ) ) {
                continue;
            }
            // The parent link is cleared before detaching, so the removed node no longer points
            // back into the tree.
            old.setParent( (RamlField)null );
            inst.removeNode( name );
        }
    }
    
    /**
     * Appends one new empty item to the named list under each match; fields without such a list
     * get nothing.
     */
    public void add_list_item( CommandArguments arg ) {

        arg.skipHeader(); // skip first argument

        String pattern = arg.nextArgument();
        String name = arg.nextArgument();
        logArguments( pattern, name );

        for ( RamlField inst : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlListItem item = new RamlListItem();

            RamlNode old = inst.getNode( name );
            if ( ( old == null ) || !( old instanceof RamlListNode ) ) {
                continue;
            }
            RamlListNode node = (RamlListNode) old;
            node.addItem( item );
        }
    }
    
    /**
     * An empty index clears the whole list. Otherwise the index is zero-based: with three items,
     * "2" removes the last one and "3" logs an error. A non-numeric index makes parseInt throw
     * NumberFormatException out of the command.
     */
    public void del_list_item( CommandArguments arg ) {

        arg.skipHeader(); // skip first argument

        String pattern = arg.nextArgument();
        String name = arg.nextArgument();
        String index = arg.nextArgument();
        logArguments( pattern, name, index );

        for ( RamlField inst : RamlNameUtils.childrenOf( root, pattern ) ) {

            RamlNode old = inst.getNode( name );
            if ( ( old == null ) || !( old instanceof RamlListNode ) ) {
                continue;
            }
            RamlListNode node = (RamlListNode) old;

            if ( "".equals( index ) ) {
                node.getItems().clear();
                continue;
            }

            if ( ( Integer.parseInt( index ) >= 0 ) && ( Integer.parseInt( index ) < node.getItems().size() ) ) {
                node.removeItem( node.getItems().get( Integer.parseInt( index ) ) );
            }
            else {
                logger.error( messages[2] + index );
            }
        }
    }

    /**
     * The index rule differs from del_list_item. An empty index adds the attribute to every item.
     * A valid index adds it to that item only, and an out-of-range index is ignored without
     * logging.
     */
    public void add_list_param( CommandArguments arg ) {

        arg.skipHeader(); // skip first argument

        String pattern = arg.nextArgument();
        String name = arg.nextArgument();
        String index = arg.nextArgument();
        String param = arg.nextArgument();
        String val = arg.nextArgument();
        logArguments( pattern, name, index, param, val );

        for ( RamlField inst : RamlNameUtils.childrenOf( root, pattern ) ) {


            RamlNode old = inst.getNode( name );
            if ( ( old == null ) || !( old instanceof RamlListNode ) ) {
                continue;
            }
            RamlListNode list = (RamlListNode) old;
            List<RamlListItem> items = list.getItems();

            if ( "".equals( index ) ) {
                for (RamlListItem item: items) {
                    addParamIfMissing( inst, item, param, val );
                }
                continue;
            }
            // A non-numeric index throws NumberFormatException here, ending the command for all
            // remaining matches.
            int idx = Integer.valueOf( index );
            if ( ( idx > -1 ) && ( idx < items.size() ) ) {
                addParamIfMissing( inst, items.get( idx ), param, val );
            }
        }
    }
    
    /**
     * An existing attribute keeps its value, so this never overwrites. The new attribute's parent
     * is set to the owning field, not to the list item.
     */
    private void addParamIfMissing(RamlField inst, RamlListItem item, String name, String value) {
        if ( item.getAttribute( name ) == null ) {
            RamlAttribute p = new RamlAttribute( name, value );
            item.addAttribute( p );
            p.setParent( inst );
        }
        
    }
    
    /**
     * Takes no index: the attribute is removed from every item of the list.
     */
    public void del_list_param( CommandArguments arg ) {

        arg.skipHeader(); // skip first argument

        String pattern = arg.nextArgument();
        String name = arg.nextArgument();
        String param = arg.nextArgument();
        logArguments( pattern, name, param );

        for ( RamlField inst : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode old = inst.getNode( name );
            if ( ( old == null ) || !( old instanceof RamlListNode ) ) {
                continue;
            }
            RamlListNode list = (RamlListNode) old;

            for ( RamlListItem item : list.getItems() ) {
                item.removeAttribute( param );
            }
        }
    }
    
    /**
     * The third argument, though read into index, is used as an attribute name, not a position.
     * For items with a=1 and a=2, old value 1 and new value 5 leave a=5 and a=2.
     */
    public void mod_list_param( CommandArguments arg ) {
        arg.skipHeader(); // skip first argument

        String pattern = arg.nextArgument();
        String name = arg.nextArgument();
        String index = arg.nextArgument();
        String old_val = arg.nextArgument();
        String new_val = arg.nextArgument();
        logArguments( pattern, name, index, old_val, new_val );

        for ( RamlField inst : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode old = inst.getNode( name );
            if ( ( old == null ) || !( old instanceof RamlListNode ) ) {
                continue;
            }
            RamlListNode list = (RamlListNode) old;

            for ( RamlListItem item : list.getItems() ) {
                RamlAttribute param = item.getAttribute( index );
                if ( ( param != null ) && param.getValue().equals( old_val ) ) {
                    param.setValue( new_val );
                }
            }

        }
    }
    
    /**
     * Copies the node named param from each field matching old_pattern to a node named new_name.
     * The base names extracted from old_pattern and old_name decide where the copy goes. If they
     * are equal, the destination is the source field itself; otherwise it is the field
     * root.findChild returns for that base name and the source's dist name.
     */
    public void copy_list_param( CommandArguments arg ) {
        arg.skipHeader(); // skip first argument

        String old_pattern = arg.nextArgument();
        String old_name = arg.nextArgument();
        String param = arg.nextArgument();
        String new_name = arg.nextArgument();
        logArguments( old_pattern, old_name, param, new_name );

        for ( RamlField parent : RamlNameUtils.childrenOf( root, old_pattern ) ) {
            RamlField newParent = parent;

            // check namespace munging requirements
            String oldBaseNs = RamlNameUtils.extractBaseName( old_pattern );
            String newBaseNs = RamlNameUtils.extractBaseName( old_name );

            if ( !oldBaseNs.equals( newBaseNs ) ) {
                // use different parent, filtered by name and parent type
                newParent = root.findChild(newBaseNs, parent.getDistName());
            }

            // No destination field was found for this source, so it is skipped.
            if ( newParent == null ) {
                continue;
            }

            // don't overwrite old value in the destination
            if ( newParent.getNode( new_name ) != null ) {
                continue;
            }

            // Only list and struct nodes are copied; a missing node or any other type produces
            // nothing.
            RamlNode node = parent.getNode( param );
            if ( node instanceof RamlListNode ) {
                RamlListNode old = (RamlListNode) node;
                RamlListNode list = new RamlListNode();

                // Items are rebuilt through copyParamList, so the copy shares no item or attribute
                // objects with the source list.
                for ( RamlListItem item : old.getItems() ) {
                    RamlListItem item2 = copyParamList( item );
                    list.addItem( item2 );
                }
                list.setName( new_name );
                list.setParent( newParent );
                newParent.addNode( list );
                continue;
            }
            if ( node instanceof RamlStructNode ) {
                RamlStructNode old = (RamlStructNode) node;

                RamlStructNode s = new RamlStructNode();
                for ( RamlAttribute p : old.getItems() ) {
                    // Struct elements are recreated with empty names, keeping only their values,
                    // the same shape add_array_param builds.
                    p = new RamlAttribute( "", p.getValue() );
                    s.addItem( p );
                }
                s.setName( new_name );

                s.setParent( newParent );
                newParent.addNode( s );
            }
        }
    }
    
    /**
     * Moves the list named object_name from fields matching old_pattern to fields matching
     * new_pattern. The pairing depends on how many fields match on each side and whether their
     * dist names belong to one family.
     */
    public void move_list( CommandArguments args ) {

        args.skipHeader(); // skip first argument

        String old_pattern = args.nextArgument();
        String new_pattern = args.nextArgument();
        String object_name = args.nextArgument();
        logArguments( old_pattern, new_pattern, object_name );
        List<RamlField> from = RamlNameUtils.childrenOf( root, old_pattern );
        // Nothing to move from, so the command ends without a message.
        if ( from.isEmpty() ) {
            return;
        }
        List<RamlField> toList = RamlNameUtils.childrenOf( root, new_pattern );
        if ( toList.isEmpty() ) {
            return;
        }

        // One source and one target are paired directly without any name check.
        if (from.size() == 1 && toList.size() == 1) {
            moveField(from.get( 0 ), toList.get( 0 ), object_name);
            return;
        }
        
        // For each source, targets whose dist name is a prefix of the source's, or has the
        // source's as a prefix, are kept. For example, source X/Y-1 with targets X/Y-1/Z-1 and
        // X/Y-2/Z-1 keeps only the first. After sorting, the first remaining target is used; if
        // none remain, a warning is logged.
        if ( RamlNameUtils.isSameFamily( from.get( 0 ).getDistName(), toList.get( 0 ).getDistName() ) ) {
            for (final RamlField inst : from) {

                Predicate<RamlField> filter = (RamlField entry) -> {

                    return inst.getDistName().startsWith( entry.getDistName() ) || entry.getDistName().startsWith( inst.getDistName());
                };
                List<RamlField> targets = toList.stream().filter(filter).collect( Collectors.toList());
                
                if ( targets.size() > 0 ) {
                    Collections.sort( targets );
                    moveField( inst, targets.get( 0 ), object_name );
                    continue;
                }
                logger.warn(messages[1] + inst.getDistName() + messages[0] +
                        targets.size() + " " + args.toString() );
            }
            return;
        }

        // Otherwise both sides are sorted and paired by position, and extras on the longer side
        // are ignored. With three sources and two targets, only the first two sources are moved.
        Collections.sort( from );
        Collections.sort( toList );
        for ( int i = 0; i < Math.min( from.size(), toList.size() ); ++i ) {
            moveField( from.get( i ), toList.get( i ), object_name );
        }

    }
    
    /**
     * Only a list node is moved; a missing node or one of another type stays where it is. It is
     * detached from the source by name before being re-parented and added to the target.
     */
    private void moveField(RamlField fromParent, RamlField toParent, String object_name) {

        RamlNode node = fromParent.getNode( object_name );
        if ( node == null ) {
            return;
        }
        if ( node instanceof RamlListNode ) {
            fromParent.removeNode( node.getName() );
            node.setParent( toParent );
            toParent.addNode( node );
        }
        
    }

    /**
     * Renames a list or struct node in each matching field.
     */
    public void rename_list( CommandArguments args ) {

        args.skipHeader(); // skip first argument

        String pattern = args.nextArgument();
        String list = args.nextArgument();
        String arg = args.nextArgument();

        logArguments( pattern, list, arg );

        for ( RamlField instance : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode node = instance.getNode( list );
            if ( ( node != null )
                    && ( node instanceof RamlListNode || node instanceof RamlStructNode ) ) {
                // Removal goes by the old name, so it must happen before setName changes it.
                instance.removeNode( node.getName() );
                node.setName( arg );
                instance.addNode( node );
            }
        }
    }
    
    /**
     * Renames the attribute param to arg in every item of the list. Items without that attribute
     * are left alone.
     */
    public void rename_list_param( CommandArguments args ) {

        args.skipHeader(); // skip first argument

        String pattern = args.nextArgument();
        String list = args.nextArgument();
        String param = args.nextArgument();
        String arg = args.nextArgument();

        logArguments( pattern, list, param, arg );

        for ( RamlField instance : RamlNameUtils.childrenOf( root, pattern ) ) {

            RamlNode node = instance.getNode( list );
            if ( ( node == null ) || !( node instanceof RamlListNode ) ) {
                continue;
            }

            for ( RamlListItem item : ( (RamlListNode) node ).getItems() ) {

                RamlAttribute old = item.getAttribute( param );

                if ( old != null ) {
                    // Removed under its old name before renaming, for the same reason as in
                    // rename_list.
                    item.removeAttribute( old.getName() );
                    old.setName( arg );
                    item.addAttribute( old );
                }
            }

        }
    }
    
    /**
     * Creates a struct holding one unnamed element only where no node named list_param exists. An
     * existing struct is not extended.
     */
    public void add_array_param( CommandArguments args ) {

        args.skipHeader(); // skip first argument

        String pattern = args.nextArgument();
        String list_param = args.nextArgument();
        String new_param = args.nextArgument();
        logArguments( pattern, list_param, new_param );

        for ( RamlField instance : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode old = instance.getNode( list_param );
            if ( old == null ) {
                RamlStructNode struct = new RamlStructNode();
                struct.addItem( new RamlAttribute( "", new_param ) );
                struct.setName( list_param );
                instance.addNode( struct );
                struct.setParent( instance );
            }
        }
    }
    
    /**
     * Removes the first element whose value equals rm_param. The break stops the scan, so later
     * duplicates of that value remain.
     */
    public void del_array_param( CommandArguments args ) {

        args.skipHeader(); // skip first argument

        String pattern = args.nextArgument();
        String list_param = args.nextArgument();
        String rm_param = args.nextArgument();
        logArguments( pattern, list_param, rm_param );

        for ( RamlField instance : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode node = instance.getNode( list_param );
            if ( ( node == null ) || !( node instanceof RamlStructNode ) ) {
                continue;
            }
            RamlStructNode struct = (RamlStructNode) node;
            for ( RamlAttribute param : struct.getItems() ) {
                if ( param.getValue().equals( rm_param ) ) {
                    struct.removeItem( param );
                    break;
                }
            }
        }
    }
    
    /**
     * Unlike del_array_param, every element equal to old_param is replaced, not just the first.
     */
    public void mod_array_param( CommandArguments args ) {
        args.skipHeader(); // skip first argument

        String pattern = args.nextArgument();
        String list_param = args.nextArgument();
        String old_param = args.nextArgument();
        String new_param = args.nextArgument();
        logArguments( pattern, list_param, old_param, new_param );

        for ( RamlField instance : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode node = instance.getNode( list_param );
            if ( ( node == null ) || !( node instanceof RamlStructNode ) ) {
                continue;
            }
            RamlStructNode struct = (RamlStructNode) node;
            for ( RamlAttribute param : struct.getItems() ) {
                if ( param.getValue().equals( old_param ) ) {
                    param.setValue( new_param );
                }
            }
        }
    }
    
    /**
     * Matches the index text against the position counter instead of parsing it. So "1" removes
     * the second element, while "01" or an out-of-range index matches nothing, removes nothing and
     * throws nothing.
     */
    public void del_array_index( CommandArguments args ) {

        args.skipHeader(); // skip first argument

        String pattern = args.nextArgument();
        String list_param = args.nextArgument();
        String index = args.nextArgument();
        logArguments( pattern, list_param, index );

        for ( RamlField instance : RamlNameUtils.childrenOf( root, pattern ) ) {
            RamlNode node = instance.getNode( list_param );
            if ( ( node == null ) || !( node instanceof RamlStructNode ) ) {
                continue;
            }
            RamlStructNode struct = (RamlStructNode) node;

            int i = 0;
            for ( RamlAttribute param : struct.getItems() ) {
                if ( index.equals( String.valueOf( i ) ) ) {
                    struct.removeItem( param );
                    break;
                }
                ++i;
            }
        }
    }
    
    /*
     *  Helper methods 
     */
    protected RamlListItem copyParamList(RamlListItem orig) {

        // Builds a new item with a fresh attribute for each name/value pair of orig, leaving orig
        // unchanged. The new attributes get no parent set here.
        RamlListItem item = new RamlListItem();
        for ( RamlAttribute p : orig.getAttributes()) {
            p = new RamlAttribute( p.getName(), p.getValue() );
            item.addAttribute( p );
        }
        return item;
    }
    
    
    /**
     * Three log text fragments built once at class load. Entries 0 and 1 go into move_list's
     * warning and entry 2 into del_list_item's out-of-range error.
     */
    private static final String[] messages;
    static {
        final String[] m = new String[3];
        int i = -1;
        String s = "";
        // Runs three passes. With i at -1 the default branch fills m[0], case 0 fills m[1], and
        // case 1 fills m[2]. The break in case 1, followed by the break after the switch, then
        // leaves the loop.
        while (true) {
            char[] chars = s.toCharArray();
            // Each character is XORed with a key taken from the repeating cycle 55, 51, 68, 51, 9
            // by its position modulo 5.
            for (int j = 0; j < chars.length; ++j) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 9;
                    break;
                }
                chars[j] ^= key;
            }
  switch (i) {
        case 0:
            m[1] = new String(chars).intern();
            i = 1;
            s = "";
            continue;
            
        case 1:
            m[2] = new String(chars).intern();
            break;
            
        default:
            
            m[0] = new String(chars).intern();
            i = 0;
            s = "";
            continue;
        }
            break;
        }
        // The final static field is assigned only after all three entries are filled.
        messages = m;
    }
}
