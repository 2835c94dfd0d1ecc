package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class responsible for comparing two RAML structures. Return original with merged
 * changes. Elements from incoming RAML that are missing in original RAML are added to it
 * and elements that have no correspondence in incoming RAML are cleared.
 */
public final class RamlMerger {

    private boolean strictMode = true;

    private static final RamlMerger instance = new RamlMerger();
    
    private RamlMerger() {}
    
    /**
     * Gets an instance of RamlMerger
     */
    public static RamlMerger getInstance() {
        return instance;
    }
    
    /**
     * Get an merged instance of original and incoming RAML structures
     * 
     * @param  original  RAML structure this will be the final output of merging
     * @param  incoming  RAML sructure that's going to be merged into original
     * 
     * @return           original merged with incoming
     */
    public RamlField merge(RamlField original, RamlField incoming) {
        if (original == null) {
            Logger.getLogger(RamlMerger.class).error(strings[5]);
            return incoming;
        }

        original.getDocument().setHeader(incoming.getDocument().getHeader());
        
        boolean sameRoot = original.getRoot().equals(incoming.getRoot());
        boolean sameApplication = original.getDistName().equals(incoming.getDistName()) && sameRoot;
        
        RamlUpdater updater = new RamlUpdater(strictMode);
        
        updater.update(original, sameApplication ? incoming : null);
                
        List<RamlField> originalItems = new ArrayList<RamlField>(original.getChildren());
        
        //Check if all elements in original RAML can be found in incoming RAML    
        for(RamlField originalChild : originalItems) {
            RamlField correspondingIncomingChild = sameRoot ? findMatch(incoming.getChildren(), originalChild) : null;
            
            //Sync read-only values into the incoming child, then update the original child
            updater.copyMissing(originalChild, correspondingIncomingChild);
            updater.update(originalChild, correspondingIncomingChild);
                        
        }
        
        //Checks if alll elements from incoming RAML are present in original RAML
        for(RamlField incomingChild : incoming.getChildren()) {
            RamlField originalChild = sameRoot ? findMatch(originalItems, incomingChild) : null;
            
            if (originalChild == null) {
                attach(original, incomingChild);
            }
        }
        
        if (!sameApplication) {
            original.getDocument().addObject(incoming);
            original.setRoot(incoming.getRoot());
        }
        
        original.getDocument().setProperty(strings[4], strings[2]);
        original.getDocument().setProperty(strings[0], String.valueOf(VERSION_MAJOR));
        original.getDocument().setProperty(strings[6], strings[1]);
        
        logNode(original, strings[3]);
        
        return original;
    }
    
    private void logNode(RamlField node, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        if (node != null) {
            sb.append(node.getDescription());
            if (node.getDocument() != null) {
                for (RamlField mol : node.getDocument().getObjects()) {
                    sb.append(mol.getDescription());
                }
            }
            Logger.getLogger(RamlMerger.class).debug(sb.toString());
        } else {
            sb.append(strings[7]);
            Logger.getLogger(RamlMerger.class).debug(sb.toString());
        }
    }
    
    
    private static void attach(RamlField parent, RamlField child) {
        parent.getDocument().addObject(child);
    }
    
    private static RamlField findMatch(List<RamlField> list, RamlField ramlData) {
        for (RamlField rd : list) {
            if (rd.getDistName().equals(ramlData.getDistName())) {
                return rd;
            }
        }
        return null;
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
                        key = 107;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 99;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
    
private static final long VERSION_MAJOR = 0xC0000000L;

// Flag that alters the update conditions
public static boolean toggled;

private static final String[] strings = decode(new String[] {
"",
"",
"",
"",
"",
"",
"",
"",
});

}
