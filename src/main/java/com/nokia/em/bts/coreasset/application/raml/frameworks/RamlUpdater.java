/*
 * Compares a RAML field with its incoming counterpart and rewrites the original in place so that
 * it holds only the differences. `update` is the entry point: with no counterpart it clears the
 * field, otherwise `applyChanges` gathers changed, added and removed nodes, then changed or
 * emptied attributes. The result is sent back through the field's document. `copyMissing` runs
 * before `update` on the same pair and copies read-only entries from the original into the
 * incoming field. The static `RamlMerger.toggled` flag widens which nodes and attributes count as
 * changes in every collecting step.
 */
package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStructNode;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlRange;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlValues;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RamlUpdater {

    /**
     * When true, attributes found only in the original are emptied and reported as changes; the
     * no-arg constructor keeps this default.
     */
    private boolean strictMode = true;
    
    public RamlUpdater() {
    }
    
    public RamlUpdater(boolean strictMode) {
        this.strictMode = strictMode;
    }
    
    private final Logger log = Logger.getLogger(RamlUpdater.class);
    
    /**
     * Sets an operation from the shared string table, then hands the field to its document only as
     * the branches below allow.
     */
    public void update(RamlField original, RamlField incoming) {
        // Read once, so the whole call sees one value of the flag.
        boolean toggled = RamlMerger.toggled;
        if (incoming == null) {
            original.setOperation(strings[0]);
            original.clearNodes();
            original.clearAttributes();
        }
        // A separate check rather than an else: after clearing, a null incoming skips this block
        // as well.
        if (incoming != null) {
            // With changes, the operation is set and the document is updated only when the flag is
            // on; with no changes, the document is always updated.
            if (applyChanges(original, incoming)) {
                original.setOperation(strings[1]);
                if (toggled) {
                    original.getDocument().updateObject(original);
                }
            } else {
                original.getDocument().updateObject(original);
            }
        }
    }
    
    // Copies read-only attributes and items of the original child into the incoming one
    public void copyMissing(RamlField originalChild, RamlField correspondingIncomingChild) {
        
        // Without a counterpart there is nothing to fill in, and the incoming side stays null.
        if (correspondingIncomingChild == null) {
            return;
        }
        
        // Iterates over a copy because attributes are removed or added during the loop.
        for(RamlAttribute attribute : new ArrayList<>(correspondingIncomingChild.getAttributes())) {
            RamlMetadata attMetadata = attribute.getMetadata();
                        
            if (attMetadata != null && attMetadata.isReadOnly()) {
                
                // Read-only attributes the original lacks are dropped from the incoming field
                // unless mandatory; mandatory ones are kept as they arrived.
                if (originalChild == null || originalChild.getAttribute(attMetadata.getName()) == null) {
                    if (attMetadata.isMandatory()) {
                        continue;
                    }
                    
                    correspondingIncomingChild.removeAttribute(attMetadata.getName());
                    
                    log.debug(strings[3] + attMetadata.getName());

                    continue;
                }
                correspondingIncomingChild.addAttribute(originalChild.getAttribute(attMetadata.getName()));
                    
                log.debug(strings[5] + attMetadata.getName());
            }
        }
        
        // The same rules apply to nodes, again over a copy of the list.
        for(RamlNode<?> item : new ArrayList<>(correspondingIncomingChild.getNodes())) {
            RamlMetadata mdata = item.getMetadata();
            
            if (mdata != null && mdata.isReadOnly()) {
                
                if (originalChild == null || originalChild.getNode(mdata.getName()) == null) {
                    if (mdata.isMandatory()) {
                        continue;
                    }
                
                    correspondingIncomingChild.removeNode(mdata.getName());
                
                    log.debug(strings[4] + mdata.getName());

                    continue;
                }
                // The incoming node is removed before the original's node is added, so only the
                // original's node stays under that name.
                correspondingIncomingChild.removeNode(mdata.getName());
                correspondingIncomingChild.addNode(originalChild.getNode(mdata.getName()));
                
                log.debug(strings[2] + mdata.getName());
            }
        }
    }

    // Replaces the nodes and attributes of original by the changed ones; returns whether any changed
    private boolean applyChanges(RamlField original, RamlField incoming) {
        // Collected before clearing, because the comparison needs the original's current nodes;
        // collecting also removes nodes from the original.
        List<RamlNode<?>> items = collectAddedItems(original, incoming);
        original.clearNodes();
        for (RamlNode<?> item : items) {
            original.addNode(item);
        }

        // Attributes are compared only after the node list is reset; afterwards the original keeps
        // just the changed attributes.
        List<RamlAttribute> attributes = collectAttributeChanges(original, incoming);
        original.clearAttributes();
        for (RamlAttribute attribute : attributes) {
            original.addAttribute(attribute);
        }

        return !items.isEmpty() || !attributes.isEmpty();
    }

    private List<RamlAttribute> collectAttributeChanges(RamlField original, RamlField changed) {
        List<RamlAttribute> traits = new ArrayList<RamlAttribute>();
        
        // attributes of changed that differ from the ones in original
        for ( RamlAttribute attribute : changed.getAttributes()) {
            
            RamlAttribute firstDiferent = original.getAttribute(attribute.getName());
            
            boolean equalAttribute = attribute.equals(original.getAttribute(attribute.getName()));
            
            // `&&` binds tighter than `||`, so an unequal attribute is kept when the original
            // holds a non-empty value, or when it is not protected, or when the flag is set;
            // because `isProtected` returns false, every unequal attribute passes.
            if (!equalAttribute && (firstDiferent != null && !"".equals(firstDiferent.getValue()) || !isProtected(attribute) || RamlMerger.toggled)) {
                traits.add(attribute);
            }
            
        }
        // attributes only present in original with a non-empty value
        // are emptied and sent as well
        if (strictMode) {
            // Only attributes that are missing from the changed field are touched.
            for(RamlAttribute attribute: original.getAttributes()) {
            
                if (changed.getAttribute(attribute.getName()) == null) {
                    if (!"".equals(attribute.getValue()) && !isProtected(attribute)) {
                        // The original's own attribute object is emptied and reused as the change
                        // entry.
                        attribute.setValue("");
                        traits.add(attribute);
                    }
                }
            }
        }
        return traits;
    }
    
    /**
     * Converts a raw value with the range's offset, divisor and multiplier, then rounds it; for
     * example 25 with offset 5.0, divisor 2 and multiplier 10 gives (25-5)/2*10 = 100, and 7 with
     * offset 0, divisor 2 and multiplier 1 gives 3.5, which becomes "4".
     */
    public static String formatValue(RamlValue value, RamlMetadata attMetadata) {
       
        // Casts expect a `RamlRange` holding Integer divisor and multiplier and a Double offset;
        // other types throw ClassCastException.
        RamlRange range = (RamlRange)attMetadata.getRange();

        Integer scale = (Integer) range.getDivisor();
        Integer base = (Integer) range.getMultiplier();        
        Double bias = (Double) range.getOffset();
     
        // The value is parsed from its string form, so non-numeric text throws
        // NumberFormatException.
        Double val = Double.valueOf(value.getValue().toString());
        
        //Scaling
        if (!RamlValues.isSpecialValue(val, range.getSpecialValue())) {
            // Special values are not scaled, only rounded. The division is in doubles, so a zero
            // divisor yields infinity or NaN, which `Math.round` turns into Long.MAX_VALUE or 0.
            val = (val - bias)/scale * base;
        }

        return String.valueOf(Math.round(val));
    }
    
    // Changed items that differ from original, followed by the items removed from original
    private List<RamlNode<?>> collectAddedItems(RamlField original, RamlField changed) {
        List<RamlNode<?>> items = new ArrayList<RamlNode<?>>();
        for(RamlNode<?> child : changed.getNodes()) {
            // A node the original lacks is taken only if it has content or the flag is on; in all
            // cases it must differ from the original's node of that name.
            if (original.getNode(child.getName()) != null || child.size() != 0 || RamlMerger.toggled) {
                if (!child.equals(original.getNode(child.getName()))) {
                    items.add(child);
                }
            }
        }
        // Removal markers come after the changed nodes in the returned list.
        items.addAll(collectRemovedItems(original, changed));
        
        return items;
    }
    
    private List<RamlNode<?>> collectRemovedItems(RamlField original, RamlField changed) {
        List<RamlNode<?>> items = new ArrayList<RamlNode<?>>();
        // Iterates over a copy because matching nodes are removed from the original inside the
        // loop.
        for(RamlNode<?> child : new ArrayList<>(original.getNodes())) {
            // Empty nodes absent from the changed field are ignored unless the flag is on.
            if (changed.getNode(child.getName()) == null && (child.size() != 0 || RamlMerger.toggled)) {
                RamlNode<?> toBeRemoved = null;
                
                original.removeNode(child.getName());
                
                // The marker keeps the node's kind (struct or list) and name but has no content,
                // which signals the removal.
                if (child instanceof RamlStructNode<?>) {
                    toBeRemoved = new RamlStructNode<RamlField>();
                } else {
                    toBeRemoved = new RamlListNode<RamlField>();
                }
                
                toBeRemoved.setName(child.getName());
                items.add(toBeRemoved);
            }
        }
        return items;
    }
    
    private boolean isProtected(RamlAttribute attribute) {
        return false;
    }

    // Decodes each entry by XOR with a repeating five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 120;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Built once at class load; `update` reads entries 0 and 1 as operation values, and
     * `copyMissing` uses the rest as log message prefixes.
     */
    private static final String[] strings = decode(new String[] {
        "+\035*\006\025*",
        ":\010\"\002\025*",
        "",
        "",
        "",
        "",
    });
   
}
