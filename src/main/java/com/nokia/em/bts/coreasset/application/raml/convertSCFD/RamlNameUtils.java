/*
 * Static helpers for slash-separated names whose segments have the form class-id, and for the
 * RamlField trees that carry them. One group splits names into their last segment, parent path and
 * base class. Another looks up children by class and id, and matches names against patterns in
 * which "*" stands for any id. Unique child names are built by collecting the names already taken
 * under a parent and incrementing a numeric suffix until the name is free. Further helpers read or
 * edit attributes and list or struct nodes, and split expression text into tokens and groups.
 * Patterns, keywords and the number format all come from one string table that the static
 * initializer builds when the class loads.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStructNode;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Final, with a private constructor, so it is used only through its static members.
 */
public final class RamlNameUtils {

    public static final String BLANK_TEXT = "";

    public static final String EMPTY_TEXT = "";

    /**
     * Assigned once in the static block from decode, so it has its value only after class
     * initialization.
     */
    public static final String TOKEN;

    private static final String INTERNAL_TOKEN;

    /**
     * Shared by formatNumber; it is built from an entry of the string table once that table
     * exists.
     */
    private static final DecimalFormat NUMBER_FORMAT;

    // Decoded string table used by the patterns and keywords below
    private static final String[] STRINGS;

    static {
        TOKEN = decode("");
        INTERNAL_TOKEN = decode("");
        // Other methods refer to these positions as STRINGS[n], so an entry must not be moved,
        // inserted or removed unless every index that uses it is updated too.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "\"\177reMW\017\005gHQz\003\027K#", "",
                "", "", "", "", ".", "Qz\003\027K", "Qz\003\027K", "'\177re=!\000", "", "",
                "", "", "", "", "", "", "\"\012\006gI\"xHaI.", "", "", "",
                "", ""
        };
        String[] strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        STRINGS = strings;
        // Must follow the assignment of STRINGS, because the format pattern is read from the
        // table.
        NUMBER_FORMAT = new DecimalFormat(STRINGS[41]);
    }

    /**
     * Prevents instantiation.
     */
    private RamlNameUtils() {
    }

    // Reverses the XOR masking applied to the stored literals
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five positions, so positions 0 and 5 share a mask; for
            // example, code 65 at position 0 becomes 65 XOR 10 = 75, and XOR with the same mask
            // restores 65.
            switch (i % 5) {
                case 0:
                    mask = 10;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern() returns the canonical instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }

    /**
     * Takes the last segment, then the text before its first dash: "A-1/B-2" gives "B-2" and then
     * "B". A segment without a dash is returned whole, so "A-1/B" gives "B".
     */
    public static String extractBaseName(String distName) {
        int slash = distName.lastIndexOf("/");
        String segment = slash == -1 ? distName : distName.substring(slash + 1);
        int dash = segment.indexOf("-");
        String baseName;
        if (dash != -1) {
            baseName = segment.substring(0, dash);
        } else {
            baseName = segment;
        }
        return baseName;
    }

    /**
     * "A-1/B-2" gives "B-2"; a name without a slash is returned unchanged.
     */
    public static String lastSegment(String distName) {
        int slash = distName.lastIndexOf("/");
        return slash != -1 ? distName.substring(slash + 1) : distName;
    }

    /**
     * Scans only the children of the given class and returns the first whose full name equals
     * distName exactly, or null when none does.
     */
    public static RamlField findChildInGroup(RamlField ramlField, String distName, String className) {
        for (RamlField child : ramlField.getChildren(className)) {
            if (child.getDistName().equals(distName)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The class is derived from the name itself, so "A-1/B-2" is searched among the B children.
     */
    public static RamlField findChild(RamlField ramlField, String distName) {
        return findChildInGroup(ramlField, distName, extractBaseName(distName));
    }

    /**
     * Children are chosen by childrenOf from the pattern's last segment only; the result is a new
     * mutable list in the order the children come back.
     */
    public static List<String> listChildNames(RamlField ramlField, String pattern) {
        ArrayList arrayList = new ArrayList();
        Iterator<RamlField> it = childrenOf(ramlField, pattern).iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getDistName());
        }
        return arrayList;
    }

    /**
     * For a path such as "A-1/B-2", the parent part "A-1" is resolved through findBaseNames. Each
     * resulting name that exists as a child yields the candidate "<child name>/B-2". If no parent
     * is found but this field's own name starts with the parent's base class, the first base name
     * is used instead. get(0) cannot fail there, because findBaseNames tests the same condition
     * and adds an element when its list would otherwise be empty.
     */
    public static List<String> collectNameCandidates(RamlField ramlField, String path) {
        ArrayList arrayList = new ArrayList();
        List<String> baseNames = findBaseNames(ramlField, path);
        ArrayList parents = new ArrayList();
        Iterator<String> it = baseNames.iterator();
        while (it.hasNext()) {
            String next = it.next();
            RamlField childInGroup = findChildInGroup(ramlField, next, extractBaseName(next));
            if (childInGroup != null) {
                parents.add(childInGroup);
            }
        }
        String strLastSegment = lastSegment(path);
        Iterator it2 = parents.iterator();
        while (it2.hasNext()) {
            arrayList.add(((RamlField) it2.next()).getDistName() + "/" + strLastSegment);
        }
        String strExtractBaseName = extractBaseName(stripLastSegment(path));
        if (parents.size() == 0 && ramlField.getDistName().startsWith(strExtractBaseName)) {
            arrayList.add(baseNames.get(0) + "/" + strLastSegment);
        }
        return arrayList;
    }

    /**
     * Names to drop are gathered in a separate list and removed after the loop, so the list is
     * never changed while it is being iterated. A name may be gathered more than once, which
     * removeAll handles. A null or empty list is left untouched. Names whose segment count differs
     * from the pattern's are always dropped.
     */
    public static void removeMismatchedNames(String pattern, List<String> list) {
        if (list != null && !list.isEmpty()) {
            String[] patternSegments = pattern.split("");
            ArrayList arrayList = new ArrayList();
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                String next = it.next();
                String[] nameSegments = next.split("");
                if (patternSegments.length == nameSegments.length) {
                    for (int i = 0; i < patternSegments.length; i++) {
                        String patternSegment = patternSegments[i];
                        String nameSegment = nameSegments[i];
                        int idStart = patternSegment.indexOf("");
                        if (idStart != -1 && !"".equals(patternSegment.substring(idStart + 1)) && !nameSegment.equals(patternSegment)) {
                            arrayList.add(next);
                        }
                        if (!sameBaseName(nameSegment, patternSegment)) {
                            arrayList.add(next);
                        }
                    }
                } else {
                    arrayList.add(next);
                }
            }
            list.removeAll(arrayList);
        }
    }

    /**
     * Each segment is cut at the first occurrence of the delimiter, when present, and only the
     * remaining leading parts are compared.
     */
    public static boolean sameBaseName(String segment, String otherSegment) {
        String otherBase = otherSegment;
        String base = segment;
        int otherIdStart = otherSegment.indexOf("");
        if (otherIdStart != -1) {
            otherBase = otherSegment.substring(0, otherIdStart);
        }
        int idStart = base.indexOf("");
        if (idStart != -1) {
            base = base.substring(0, idStart);
        }
        return base.equals(otherBase);
    }

    /**
     * Returns the names of children that match the path's parent part. If there are none and this
     * field's name starts with that parent's base class, the first segment of the field's own name
     * is added: for field "A-1/B-2" and path "A-1/C-3", with no A children, the result is ["A-1"].
     * The list returned by listChildNames is mutable, so the add works.
     */
    public static List<String> findBaseNames(RamlField ramlField, String path) {
        String strStripLastSegment = stripLastSegment(path);
        String strExtractBaseName = extractBaseName(strStripLastSegment);
        List<String> listChildNames = listChildNames(ramlField, strStripLastSegment);
        if (listChildNames.size() == 0 && ramlField.getDistName().startsWith(strExtractBaseName)) {
            listChildNames.add(ramlField.getDistName().split("/")[0]);
        }
        return listChildNames;
    }

    /**
     * "A-1/B-2" gives "A-1"; a name without a slash is returned whole rather than empty.
     */
    public static String stripLastSegment(String distName) {
        int slash = distName.lastIndexOf("/");
        return slash != -1 ? distName.substring(0, slash) : distName;
    }

    /**
     * Only the pattern's last segment counts. "B-2" asks getChildrenById for class B and id 2,
     * "B-*" and "B" return every B child, and so does "B-" followed by an empty id. A null result
     * becomes an immutable empty list, so callers must not add to what is returned.
     */
    public static List<RamlField> childrenOf(RamlField ramlField, String pattern) {
        String strLastSegment = lastSegment(pattern);
        int dash = strLastSegment.indexOf("-");
        List<RamlField> children;
        if (dash > -1) {
            String className = strLastSegment.substring(0, dash);
            String id = strLastSegment.replaceFirst(className + "-", "");
            if ("".equals(id) || id.contains("*")) {
                children = ramlField.getChildren(className);
            } else {
                children = ramlField.getChildrenById(className, id);
            }
        } else {
            children = ramlField.getChildren(strLastSegment);
        }
        // Returning an empty list instead of null lets callers iterate the result without a null
        // check.
        return children == null ? Collections.emptyList() : children;
    }

    /**
     * Both names are reduced to class-only paths, and one must be a prefix of the other: "A-1/B-2"
     * becomes "A/B" and "A-3" becomes "A", so the result is true.
     */
    public static boolean isSameFamily(String distName, String otherDistName) {
        String classPath = normalizeKey(distName);
        String otherClassPath = normalizeKey(otherDistName);
        return classPath.startsWith(otherClassPath) || otherClassPath.startsWith(classPath);
    }

    /**
     * Keeps only the part of each segment before its first dash and rejoins the parts with "/",
     * dropping the trailing slash: "A-1/B-2" gives "A/B".
     */
    private static String normalizeKey(String distName) {
        StringBuilder sb = new StringBuilder();
        for (String segment : distName.split("/")) {
            sb.append(segment.split("-")[0]).append("/");
        }
        return sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
    }

    /**
     * Candidates come from the children of the base class of the pattern's last segment;
     * matchesPattern then checks each candidate's full name against the whole pattern.
     */
    public static List<RamlField> findMatchingChildren(RamlField ramlField, String pattern) {
        ArrayList arrayList = new ArrayList();
        Iterator<RamlField> it = ramlField.getChildren(extractBaseName(pattern)).iterator();
        while (it.hasNext()) {
            RamlField next = it.next();
            if (matchesPattern(next.getDistName(), pattern)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    protected static boolean matchesPattern(String distName, String pattern) {
        String[] nameSegments = distName.split("/");
        String[] patternSegments = pattern.split("/");
        if (nameSegments.length != patternSegments.length) {
            return false;
        }
        for (int i = 0; i < nameSegments.length; i++) {
            String[] nameParts = nameSegments[i].split("-");
            String[] patternParts = patternSegments[i].split("-");
            if (nameParts.length != 2) {
                return false;
            }
            if (!nameParts[0].equals(patternParts[0])) {
                return false;
            }
            if (patternParts.length > 1 && !"*".equals(patternParts[1]) && !patternParts[1].equals(nameParts[1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a list node is searched. A null node, or any other node type, gives false, and the
     * first item whose named attribute equals the value ends the search with true.
     */
    protected static boolean hasAttributeValue(RamlNode<?> ramlNode, String name, String value) {
        if (ramlNode != null && (ramlNode instanceof RamlListNode)) {
            Iterator<?> it = ((RamlListNode) ramlNode).getItems().iterator();
            while (it.hasNext()) {
                RamlAttribute ramlAttribute = ((RamlListItem) it.next()).getAttribute(name);
                if (ramlAttribute != null && ramlAttribute.getValue().equals(value)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * When the table pattern finds a match, the result is group one followed by group two parsed
     * as an int plus one. Text before and after the match is dropped, so if the groups were "B-"
     * and "7" the result would be "B-8". Without a match the input is returned unchanged.
     */
    public static String incrementSuffix(String str) {
        Matcher matcher = Pattern.compile(STRINGS[36]).matcher(str);
        if (matcher.find()) {
            str = matcher.group(1) + (Integer.valueOf(matcher.group(2)).intValue() + 1);
        }
        return str;
    }

    /**
     * Keeps the parent path and the class of the last segment and swaps in the new id: "A-1/B-2"
     * with id "5" gives "A-1/B-5".
     */
    public static String renameSegment(String distName, String id) {
        String strExtractBaseName = extractBaseName(distName);
        return stripLastSegment(distName) + "/" + (strExtractBaseName + "-" + id);
    }

    /**
     * The first segment of path is located in the field's name, and everything before it, minus
     * the one character in front, is kept as the prefix. For example, field "R-1/A-2/B-3" with id
     * 3, path "A-2/X" and class "C" gives "R-1/C-3". The path must contain a slash, and its first
     * segment must occur after index 0 in the name; otherwise substring throws.
     */
    public static String rebuildName(RamlField ramlField, String path, String className) {
        String distName = ramlField.getDistName();
        return distName.substring(0, distName.indexOf(path.substring(0, path.indexOf("/"))) - 1) + "/" + className + "-" + ramlField.getId();
    }

    public static boolean hasSeparator(String path) {
        return path.lastIndexOf("/") != -1;
    }

    /**
     * Each element is followed by a space, the last one included, so the result ends with a space;
     * an empty list gives an empty string.
     */
    public static String joinWithSpaces(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            stringBuffer.append(it.next());
            stringBuffer.append(" ");
        }
        return stringBuffer.toString();
    }

    /**
     * Unlike hasAttributeValue, the loop does not stop early. The result is true when any item of
     * the named list node has the attribute with a non-empty value.
     */
    public static boolean hasValueAttribute(RamlField ramlField, String str, String str2) {
        boolean found = false;
        RamlNode<?> ramlNode = ramlField.getNode(str);
        if (ramlNode != null && (ramlNode instanceof RamlListNode)) {
            Iterator<?> it = ((RamlListNode) ramlNode).getItems().iterator();
            while (it.hasNext()) {
                RamlAttribute ramlAttribute = ((RamlListItem) it.next()).getAttribute(str2);
                if (ramlAttribute != null && !ramlAttribute.getValue().isEmpty()) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Works as a conditional replace: the value is set only when the attribute exists and str3 is
     * either null or equal to the current value. A missing attribute is left missing.
     */
    public static void setAttributeValue(RamlField ramlField, String str, String str2, String str3) {
        RamlAttribute ramlAttribute = ramlField.getAttribute(str);
        if (ramlAttribute != null && (str3 == null || ramlAttribute.getValue().equals(str3))) {
            ramlAttribute.setValue(str2);
        }
    }

    /**
     * str2 chooses the comparison. The ordering branches parse both operands as int and throw
     * NumberFormatException for anything else. The equality branches compare text, so "07" and "7"
     * differ. An operator that matches no branch yields true.
     */
    public static boolean compareNumbers(String str, String str2, String str3) {
        if ("".equals(str2)) {
            return Integer.parseInt(str) > Integer.parseInt(str3);
        }
        if ("".equals(str2)) {
            return Integer.parseInt(str) < Integer.parseInt(str3);
        }
        if (STRINGS[14].equals(str2)) {
            return Integer.parseInt(str) >= Integer.parseInt(str3);
        }
        if (STRINGS[17].equals(str2)) {
            return Integer.parseInt(str) <= Integer.parseInt(str3);
        }
        if (STRINGS[16].equals(str2)) {
            return str.equals(str3);
        }
        if (STRINGS[15].equals(str2)) {
            return !str.equals(str3);
        }
        return true;
    }

    /**
     * For each match of the table pattern, group one is the key and group two the value. A
     * repeated key keeps its last value, and the HashMap holds no order.
     */
    public static Map<String, String> parseKeyValues(String str) {
        HashMap map = new HashMap();
        Matcher matcher = Pattern.compile(STRINGS[18]).matcher(str);
        while (matcher.find()) {
            map.put(matcher.group(1), matcher.group(2));
        }
        return map;
    }

    /**
     * In the second branch, a part is rewritten only when its cleaned-up value is a key of the
     * map; otherwise it is kept as it was. The parts are then rejoined in their original order.
     */
    public static String substituteVariables(String str, Map<String, String> map) {
        String[] stringArrSplit = str.split("");
        for (int i = 0; i < stringArrSplit.length; i++) {
            String[] strArrSplit = stringArrSplit[i].split("");
            if (strArrSplit.length == 1 || (strArrSplit.length == 2 && "".equals(strArrSplit[1]))) {
                stringArrSplit[i] = strArrSplit[0] + "" + map.get(strArrSplit[0]);
            } else if (strArrSplit.length == 2) {
                String strReplace = strArrSplit[1].replace(STRINGS[12], "").replace("", "").trim();
                if (map.containsKey(strReplace)) {
                    stringArrSplit[i] = strArrSplit[0] + "" + map.get(strReplace);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < stringArrSplit.length; i2++) {
            sb.append(stringArrSplit[i2]);
            if (i2 < stringArrSplit.length - 1) {
                sb.append("");
            }
        }
        return sb.toString();
    }

    /**
     * Parses the whole text on every call and returns null when the key is absent.
     */
    public static String lookupValue(String str, String str2) {
        return parseKeyValues(str).get(str2);
    }

    /**
     * Builds a regex from the pattern's segments. A "*" id becomes a table entry. An empty id, or
     * one equal to the table-built marker for its class, takes that class's value from distName's
     * key-value pairs, with a table entry as fallback when the value is missing or empty. Any
     * other id is used as written. Class names and ids go into the regex unquoted, and
     * otherDistName must match the entire regex.
     */
    public static boolean buildPattern(String pattern, String distName, String otherDistName) {
        Map<String, String> mapParseKeyValues = parseKeyValues(distName);
        String regex = "";
        for (String segment : pattern.split("/")) {
            String[] strArrSplit = segment.split("-");
            String className = strArrSplit[0];
            String id = strArrSplit.length > 1 ? strArrSplit[1] : "";
            if ("*".equals(id)) {
                id = STRINGS[26];
            } else if (id.isEmpty() || (STRINGS[24] + className + "").equals(id)) {
                String value = mapParseKeyValues.get(className);
                id = (value == null || value.isEmpty()) ? STRINGS[25] : value;
            }
            regex = regex + className + "-" + id + "/";
        }
        return Pattern.compile(regex.substring(0, regex.length() - 1)).matcher(otherDistName).matches();
    }

    /**
     * Plain-text replacement of the first occurrence only. str2 must occur in str, because indexOf
     * returns -1 otherwise and substring(0, -1) throws.
     */
    public static String replaceFirstOccurrence(String str, String str2, String str3) {
        int iIndexOf = str.indexOf(str2);
        return new StringBuffer().append(str.substring(0, iIndexOf)).append(str3).append(str.substring(iIndexOf + str2.length())).toString();
    }

    /**
     * Removes the first occurrence of str2 and then the first occurrence of a table entry; both
     * must be present or replaceFirstOccurrence throws.
     */
    public static String removeTokenAndTrim(String str, String str2) {
        return replaceFirstOccurrence(replaceFirstOccurrence(str, str2, ""), STRINGS[13], "");
    }

    /**
     * A null attribute leaves the text unchanged; otherwise the attribute's value goes to
     * ensureSuffixed.
     */
    public static String applyValue(String str, RamlAttribute ramlAttribute) {
        String strEnsureSuffixed = str;
        if (ramlAttribute != null) {
            strEnsureSuffixed = ensureSuffixed(strEnsureSuffixed, ramlAttribute.getValue());
        }
        return strEnsureSuffixed;
    }

    /**
     * The first case returns as soon as appendQualified runs; the second applies only when the
     * first check fails and both index checks hold. Otherwise the text is returned unchanged.
     */
    public static String ensureSuffixed(String str, String str2) {
        String strAppendQualified = str;
        if (strAppendQualified.trim().endsWith("")) {
            return appendQualified(str2, strAppendQualified, "");
        }
        if (strAppendQualified.indexOf("") == -1 && strAppendQualified.indexOf("") != -1) {
            strAppendQualified = appendQualified(str2, strAppendQualified, "");
        }
        return strAppendQualified;
    }

    /**
     * Returns null for null input, or when the delimiter's last occurrence is not after position
     * 0.
     */
    public static String getTrailingPart(String str) {
        if (str != null) {
            int iLastIndexOf = str.lastIndexOf("");
            if (iLastIndexOf > 0 && iLastIndexOf < str.length()) {
                return str.substring(iLastIndexOf + 1);
            }
        }
        return null;
    }

    /**
     * Returns the text between the two delimiters' last occurrences. It gives null for null input,
     * when the first delimiter is absent, or when it does not come before the second.
     */
    public static String getMiddlePart(String str) {
        if (str != null) {
            int iLastIndexOf = str.lastIndexOf("");
            int iLastIndexOf2 = str.lastIndexOf("");
            if (iLastIndexOf > -1 && iLastIndexOf < iLastIndexOf2) {
                return str.substring(iLastIndexOf + 1, iLastIndexOf2);
            }
        }
        return null;
    }

    /**
     * Returns null for null input, or when the delimiter's last occurrence is not after position
     * 0.
     */
    public static String getLeadingPart(String str) {
        if (str != null) {
            int iLastIndexOf = str.lastIndexOf("");
            if (iLastIndexOf > 0) {
                return str.substring(0, iLastIndexOf);
            }
        }
        return null;
    }

    /**
     * A null value leaves str2 unchanged. A numeric value is appended right after str3, and any
     * other value is wrapped in literals before it is appended.
     */
    private static String appendQualified(String str, String str2, String str3) {
        String str4 = str2;
        if (str != null) {
            if (isNumeric(str)) {
                return str4 + str3 + str;
            }
            str4 = str4 + str3 + "" + str + "";
        }
        return str4;
    }

    /**
     * The matcher runs over the original text while replacements go into a copy, so match
     * positions are not disturbed. replace() rewrites every occurrence of the matched text, not
     * just this one. Matches whose second group is numeric, or starts with the literal, are kept.
     * A final replaceAll with another table entry runs on the result.
     */
    public static String normalizeReferences(String str) {
        Matcher matcher = Pattern.compile(STRINGS[11]).matcher(str);
        String strReplace = str;
        while (matcher.find()) {
            String strGroup = matcher.group();
            String strGroup2 = matcher.group(1);
            String strGroup3 = matcher.group(2);
            if (!isNumeric(strGroup3) && (strGroup3 == null || !strGroup3.startsWith(""))) {
                strReplace = strReplace.replace(strGroup, strGroup2 + "" + strGroup3 + "");
            }
        }
        return strReplace.replaceAll(STRINGS[10], "");
    }

    /**
     * Collects the text of every non-overlapping match, in order of appearance.
     */
    public static List<String> findAllMatches(String str) {
        Matcher matcher = Pattern.compile(STRINGS[5]).matcher(str);
        ArrayList arrayList = new ArrayList();
        while (matcher.find()) {
            arrayList.add(matcher.group());
        }
        return arrayList;
    }

    /**
     * Each rewrite goes through wrapSegment, trying the whole-match form before the inner form,
     * and the method recurses on the result. Recursion ends only when neither pattern matches, so
     * each rewrite must remove the match it handled; otherwise the calls repeat until the stack
     * overflows.
     */
    public static String stripBrackets(String str) {
        String strTrim = str.trim();
        Matcher matcher = Pattern.compile(STRINGS[2]).matcher(strTrim);
        if (matcher.find()) {
            return stripBrackets(wrapSegment(strTrim, matcher.group(), true));
        }
        Matcher matcher2 = Pattern.compile(STRINGS[1]).matcher(strTrim);
        return matcher2.find() ? stripBrackets(wrapSegment(strTrim, matcher2.group(), false)) : strTrim;
    }

    /**
     * The inner match is wrapped inside a copy of the outer match, the outer text is replaced in
     * the whole string, and the method recurses until either pattern fails to match.
     */
    public static String normalizeWrapping(String str) {
        String strTrim = str.trim();
        Matcher matcher = Pattern.compile(STRINGS[9]).matcher(strTrim);
        if (matcher.find()) {
            String strGroup = matcher.group();
            String string = new String(strGroup);
            Matcher matcher2 = Pattern.compile(STRINGS[8]).matcher(string);
            if (matcher2.find()) {
                String strGroup2 = matcher2.group();
                return normalizeWrapping(strTrim.replace(strGroup, string.replace(strGroup2, new StringBuffer().append("").append(strGroup2).append("").toString())));
            }
        }
        return strTrim;
    }

    /**
     * Every occurrence of str2 in str is replaced. In whole mode, str2 minus its last character is
     * trimmed and framed by two table entries, then that last character is appended. Otherwise the
     * first and last characters stay at the ends and the trimmed middle is framed by two entries:
     * "(x )" becomes "(" + entry + "x" + entry + ")". In that mode str2 needs at least two
     * characters, or substring throws.
     */
    public static String wrapSegment(String str, String str2, boolean wrapWhole) {
        StringBuffer stringBuffer = new StringBuffer();
        if (wrapWhole) {
            stringBuffer.append(STRINGS[31]).append(str2.substring(0, str2.length() - 1).trim()).append(STRINGS[29]).append(str2.substring(str2.length() - 1));
            return str.replace(str2, stringBuffer);
        }
        stringBuffer.append(str2.substring(0, 1)).append(STRINGS[28]).append(str2.substring(1, str2.length() - 1).trim()).append(STRINGS[30]).append(str2.substring(str2.length() - 1));
        return str.replace(str2, stringBuffer);
    }

    /**
     * Numeric text is parsed as a double and re-formatted with the shared format; other text is
     * returned unchanged.
     */
    public static String formatNumber(String str) {
        if (isNumeric(str)) {
            str = NUMBER_FORMAT.format(Double.parseDouble(str));
        }
        return str;
    }

    public static String quoteIfNeeded(String str) {
        return (isNumeric(str) && !"".equals(str)) ? str : "" + str + "";
    }

    /**
     * Null and whitespace-only text give false. The table pattern is applied to the original,
     * untrimmed text, so it alone decides whether surrounding spaces are allowed.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        String strTrim = str.trim();
        return !strTrim.isEmpty() && !"".equals(strTrim) && !"".equals(strTrim) && str.matches(STRINGS[19]);
    }

    /**
     * Three strategies are tried in order. If both texts are numeric, they are compared as
     * doubles. If both pass isVersionLike and share the same tail after their numeric prefix, the
     * prefixes are compared as doubles: "10 ms" against "9 ms" compares 10 with 9 and gives true.
     * Otherwise String.compareTo is used, by which "10" is not greater than "9". A prefix such as
     * "1.2.3" would make parseDouble throw.
     */
    public static boolean isGreaterThan(String str, String str2) {
        if (isNumeric(str) && isNumeric(str2)) {
            return Double.parseDouble(str) > Double.parseDouble(str2);
        }
        if (isVersionLike(str) && isVersionLike(str2)) {
            String strStripNumericPrefix = stripNumericPrefix(str);
            String strStripNumericPrefix2 = stripNumericPrefix(str2);
            if (strStripNumericPrefix.equals(strStripNumericPrefix2)) {
                String strTrim = str.replace(strStripNumericPrefix, "").trim();
                String strTrim2 = str2.replace(strStripNumericPrefix2, "").trim();
                return Double.parseDouble(strTrim) > Double.parseDouble(strTrim2);
            }
        }
        return str.compareTo(str2) > 0;
    }

    /**
     * matches() requires the entire text to fit the table pattern, not just a part of it.
     */
    public static boolean isVersionLike(String str) {
        return str.matches(STRINGS[20]);
    }

    // Returns the text from the first character that is neither a digit nor a dot; the whole string if there is none
    public static String stripNumericPrefix(String str) {
        // For "12.5kg" the loop stops at index 4 and returns "kg".
        int start = 0;
        for (int i = 0; i < str.length(); i++) {
            char cCharAt = str.charAt(i);
            if ('.' != cCharAt && !Character.isDigit(cCharAt)) {
                start = i;
                break;
            }
        }
        return str.substring(start);
    }

    /**
     * Returns null when no node has that name or when the node is not a struct node.
     */
    public static RamlStructNode findStructuralNode(RamlField ramlField, String str) {
        RamlNode<?> ramlNode = ramlField.getNode(str);
        if (ramlNode != null && (ramlNode instanceof RamlStructNode)) {
            return (RamlStructNode) ramlNode;
        }
        return null;
    }

    /**
     * The index string selects one item, or all items when it is absent; the result is the first
     * selected item, or null when nothing was selected.
     */
    public static RamlAttribute firstValue(RamlStructNode ramlStructNode, String str) {
        List<RamlAttribute> listSelectByIndex = selectByIndex(ramlStructNode.getItems(), str);
        if (listSelectByIndex.isEmpty()) {
            return null;
        }
        return listSelectByIndex.get(0);
    }

    /**
     * Returns null when no node has that name or when the node is not a list node.
     */
    public static RamlListNode findListNode(RamlField ramlField, String str) {
        RamlNode<?> ramlNode = ramlField.getNode(str);
        if (ramlNode != null && (ramlNode instanceof RamlListNode)) {
            return (RamlListNode) ramlNode;
        }
        return null;
    }

    /**
     * Same selection as listItems; returns the first item, or null when the node is missing or the
     * index is out of range.
     */
    public static RamlListItem firstChildAt(RamlField ramlField, String str, String str2) {
        List<RamlListItem> listListItems = listItems(ramlField, str, str2);
        if (listListItems.isEmpty()) {
            return null;
        }
        return listListItems.get(0);
    }

    /**
     * A missing or non-struct node yields an immutable empty list.
     */
    public static List<RamlAttribute> childrenOfNode(RamlField ramlField, String str, String str2) {
        RamlStructNode ramlStructNodeFindStructuralNode = findStructuralNode(ramlField, str);
        if (ramlStructNodeFindStructuralNode == null) {
            return Collections.emptyList();
        }
        return selectByIndex(ramlStructNodeFindStructuralNode.getItems(), str2);
    }

    /**
     * A missing or non-list node yields an immutable empty list.
     */
    public static List<RamlListItem> listItems(RamlField ramlField, String str, String str2) {
        RamlListNode ramlListNodeFindListNode = findListNode(ramlField, str);
        if (ramlListNodeFindListNode == null) {
            return Collections.emptyList();
        }
        return selectByIndex(ramlListNodeFindListNode.getItems(), str2);
    }

    /**
     * With no index, the node's own list is returned rather than a copy, so changes to it change
     * the node. Otherwise a new list with at most one element is built: "1" on [a, b, c] gives
     * [b], and "5" or "-1" gives an empty list. Non-integer text makes parseInt throw.
     */
    public static <T> List<T> selectByIndex(List<T> list, String str) {
        if (str == null || "".equals(str)) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        int i = Integer.parseInt(str);
        if (i > -1 && i < list.size()) {
            arrayList.add(list.get(i));
        }
        return arrayList;
    }

    /**
     * Renaming starts from id "1".
     */
    public static String resolveName(RamlField ramlField, String str, String str2) {
        return generateUniqueName(ramlField, str, str2, "1");
    }

    /**
     * Same as resolveName, but renaming starts from a different first id.
     */
    public static String resolveAlias(RamlField ramlField, String str, String str2) {
        return generateUniqueName(ramlField, str, str2, "");
    }

    /**
     * Taken names are the existing children of className that sit directly under distName's
     * parent. A name that passes isReservedName and is not taken is kept as it is. Otherwise the
     * last id is replaced by firstId and incrementSuffix is applied until the name is free. The
     * loop ends only if incrementSuffix keeps changing the name, so the renamed text must contain
     * something its pattern matches.
     */
    public static String generateUniqueName(RamlField ramlField, String className, String distName, String firstId) {
        Set<String> setCollectTakenNames = collectTakenNames(ramlField, stripLastSegment(distName), className);
        if (isReservedName(distName) && !setCollectTakenNames.contains(distName)) {
            return distName;
        }
        String strRenamed = renameSegment(distName, firstId);
        while (setCollectTakenNames.contains(strRenamed)) {
            strRenamed = incrementSuffix(strRenamed);
        }
        return strRenamed;
    }

    /**
     * childrenOf looks only at the last segment of str2, and the exact comparison of parent paths
     * then restricts the result to siblings under str.
     */
    public static Set<String> collectTakenNames(RamlField ramlField, String str, String str2) {
        HashSet hashSet = new HashSet();
        Iterator<RamlField> it = childrenOf(ramlField, str2).iterator();
        while (it.hasNext()) {
            RamlField next = it.next();
            if (str.equals(stripLastSegment(next.getDistName()))) {
                hashSet.add(next.getDistName());
            }
        }
        return hashSet;
    }

    /**
     * Uses find(), so a match anywhere in the name is enough.
     */
    public static boolean isReservedName(String str) {
        return Pattern.compile(STRINGS[27]).matcher(str).find();
    }

    /**
     * An existing attribute keeps its current value.
     */
    public static void addAttributeIfMissing(RamlField ramlField, String str, String str2) {
        if (ramlField.getAttribute(str) == null) {
            ramlField.addAttribute(new RamlAttribute(str, str2));
        }
    }

    /**
     * Removes the attribute from each field returned by getChildren() and from the field itself,
     * without recursing any further.
     */
    public static void removeFromSubtree(RamlField ramlField, String str) {
        Iterator<RamlField> it = ramlField.getChildren().iterator();
        while (it.hasNext()) {
            it.next().removeAttribute(str);
        }
        ramlField.removeAttribute(str);
    }

    /**
     * True only for non-null text with neither "/" nor "-": "B" gives true, while "B-1" and null
     * give false.
     */
    public static boolean hasNoSeparators(String str) {
        return (str == null || str.indexOf("/") != -1 || str.indexOf("-") != -1) ? false : true;
    }

    /**
     * Null gives false.
     */
    public static boolean containsSeparator(String str) {
        return str != null && str.indexOf("") > -1;
    }

    /**
     * Null input throws NullPointerException.
     */
    public static boolean containsSpecialChar(String str) {
        return str.indexOf(STRINGS[22]) > -1;
    }

    /**
     * Each kept word is joined with a single space and the result is trimmed; with skipSeparators
     * true, separator tokens are dropped.
     */
    public static String joinWords(List<String> list, boolean skipSeparators) {
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (!skipSeparators || !isSeparatorToken(str)) {
                sb.append(" ").append(str);
            }
        }
        return sb.toString().trim();
    }

    /**
     * str2 is tokenized and grouped with separators dropped. Each group, in order, replaces the
     * first remaining match of a table pattern in str: with groups x and y and two matches, the
     * first match becomes x and the second y. Groups left over after the matches run out change
     * nothing. replaceFirst treats "$" and "\" in a group as replacement syntax.
     */
    public static String replaceAllMatches(String str, String str2) {
        String strReplaceFirst = str;
        for (String str3 : splitIntoGroups(splitTokens(str2), true)) {
            strReplaceFirst = strReplaceFirst.replaceFirst(STRINGS[21], str3);
        }
        return strReplaceFirst;
    }

    /**
     * Keywords, markers and terminators are copied as they are. Separator tokens are copied with a
     * suffix and mark that a separator was seen. Each run of other tokens collapses into a single
     * placeholder, which takes a three-entry form right after a separator: for a, b, K, c, where K
     * is a keyword, the output is placeholder, K, placeholder.
     */
    public static String joinTokens(List<String> list) {
        StringBuilder sb = new StringBuilder();
        boolean placeholderAdded = false;
        boolean separatorSeen = false;
        for (String str : list) {
            if (isKeyword(str) || isMarker(str) || isTerminator(str)) {
                sb.append(" ").append(str);
                placeholderAdded = false;
            } else if (isSeparatorToken(str)) {
                sb.append(" ").append(str).append("");
                separatorSeen = true;
                placeholderAdded = false;
            } else if (!placeholderAdded) {
                if (separatorSeen) {
                    sb.append(STRINGS[32]).append(STRINGS[33]).append(STRINGS[35]);
                    separatorSeen = false;
                } else {
                    sb.append(" ").append(STRINGS[34]);
                }
                placeholderAdded = true;
            }
        }
        return sb.toString().trim();
    }

    /**
     * Each keyword, marker or terminator closes the current group and adds it even when it is
     * empty, so two such tokens in a row produce an empty group. The boundary token itself is not
     * kept, and a trailing group is added only when its builder is not empty.
     */
    private static List<String> splitIntoGroups(List<String> list, boolean skipSeparators) {
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (isKeyword(str) || isMarker(str) || isTerminator(str)) {
                arrayList.add(sb.toString().trim());
                sb = new StringBuilder();
            } else if (!skipSeparators || !isSeparatorToken(str)) {
                sb.append(" ").append(str);
            }
        }
        if (sb.length() > 0) {
            arrayList.add(sb.toString().trim());
        }
        return arrayList;
    }

    /**
     * Blank pieces are dropped, but the pieces that are kept are not trimmed.
     */
    public static List<String> splitTokens(String str) {
        ArrayList arrayList = new ArrayList();
        String[] strArrSplit = str.split("");
        for (int i = 0; i < strArrSplit.length; i++) {
            // Even parts lie outside the delimiters and are split further; odd parts are kept whole
            if (i % 2 == 0) {
                // The table pattern splits these parts further; only the blank check trims.
                for (String str2 : strArrSplit[i].split(STRINGS[4])) {
                    if (!"".equals(str2.trim())) {
                        arrayList.add(str2);
                    }
                }
            } else {
                arrayList.add("" + strArrSplit[i] + "");
            }
        }
        return arrayList;
    }

    /**
     * Exact, case-sensitive comparison with four table entries and two literals.
     */
    public static boolean isKeyword(String str) {
        return STRINGS[38].equals(str) || STRINGS[39].equals(str) || STRINGS[40].equals(str) || STRINGS[37].equals(str) || "".equals(str) || "".equals(str);
    }

    /**
     * Exact, case-sensitive comparison with two table entries.
     */
    public static boolean isMarker(String str) {
        return STRINGS[7].equals(str) || STRINGS[6].equals(str);
    }

    public static boolean isTerminator(String str) {
        return "".equals(str) || "".equals(str);
    }

    /**
     * Exact comparison with the first table entry.
     */
    public static boolean isSeparatorToken(String str) {
        return STRINGS[0].equals(str);
    }

    /**
     * Any exception counts as false, so null, decimal text and values outside the int range such
     * as "2147483648" all give false.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEmptyIgnoreCase(String str) {
        return "".equalsIgnoreCase(str);
    }

    /**
     * Case-insensitive comparison with a table entry; null gives false.
     */
    public static boolean isPrimaryLiteral(String str) {
        return STRINGS[23].equalsIgnoreCase(str);
    }

    /**
     * Case-insensitive comparison with a table entry; null gives false.
     */
    public static boolean isSecondaryLiteral(String str) {
        return STRINGS[3].equalsIgnoreCase(str);
    }

    /**
     * Only an empty list node of that name is replaced, and it is replaced by a new empty struct
     * node with the same name. The list node is removed before the struct node is added. A list
     * node with items, or a node of any other kind, is left alone.
     */
    public static void ensureListNode(String str, RamlField ramlField) {
        if ((ramlField.getNode(str) instanceof RamlListNode) && findListNode(ramlField, str).getItems().isEmpty()) {
            ramlField.removeNode(str);
            RamlStructNode ramlStructNode = new RamlStructNode();
            ramlStructNode.setName(str);
            ramlField.addNode(ramlStructNode);
        }
    }

    /**
     * Finds the smallest number at or above lowest that is not in the set, caps it at highest, and
     * adds it to the set. With {1, 2, 4}, lowest 1 and highest 10, the result is 3 and the set
     * becomes {1, 2, 3, 4}. When the search reaches highest or goes past it, highest is returned.
     */
    public static int reserveNumber(Set<Integer> set, int lowest, int highest) {
        int number = lowest;
        while (set.contains(Integer.valueOf(number))) {
            number++;
        }
        int reserved = number < highest ? number : highest;
        set.add(Integer.valueOf(reserved));
        return reserved;
    }
}
