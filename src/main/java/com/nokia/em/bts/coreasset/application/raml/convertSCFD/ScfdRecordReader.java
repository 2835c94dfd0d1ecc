/*
 * Turns a set of text files into per-file lists of CommandArguments, with all the work done in the
 * constructor. The file list comes either from scanning the directory for names accepted by
 * isScfdFileName, or from a mapping file whose targets are picked by comparing them with
 * externally given values; resolveFiles replaces any scanned list. parseFiles then reads each
 * chosen file line by line and builds one object per data line through splitFields. It also
 * gathers the comment lines of all files into a single includes list. Read and mapping errors are
 * logged rather than thrown, so results may be partial.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * Reads SCFD files into Java Objects
 */
public class ScfdRecordReader {

    private String directory;
    /** if the mapping is given from outside, the mapping file is not used to match the entries */
    private Map<String, String> mappings;

    private Logger logger = Logger.getLogger(getClass());

    /**
     * One inner list per parsed file, in the same sorted order as files.
     */
    private List<List<CommandArguments>> records = new ArrayList<>();
    /**
     * Shared across every file read, so the include lines of all files end up in one list in
     * reading order.
     */
    private List<String> includes = new ArrayList<>();
    /**
     * Replaced as a whole by resolveFiles, so a directory scan done before it has no effect on
     * which files are parsed.
     */
    private List<File> files = new ArrayList<>();

    /**
     * This constructor collects the files of the given directory itself
     * @param directory
     */
    public ScfdRecordReader(String directory) {
        this(directory, null);
    }

    /**
     * Order matters: the file list must be complete before parseFiles runs. With no mappings and
     * RESOLVE_MAPPING off, only the directory scan is used; with mappings given, only the mapping
     * file decides.
     */
    public ScfdRecordReader(String directory, Map<String, String> mappings) {
        this.directory = directory;
        this.mappings = mappings;
        if (mappings == null) {
            collectFiles();
            if (Converter.RESOLVE_MAPPING) {
                resolveFiles();
            }
        } else {
            resolveFiles();
        }
        parseFiles();
    }

    /**
     * Returns the live field rather than a copy, so changes made by callers affect this reader's
     * state.
     */
    public List<List<CommandArguments>> getRecords() {
        return records;
    }

    private void collectFiles() {
        List<File> childs = new ArrayList<>();
        try {
            // Encoded spaces in the path become real spaces. A path that is not a directory is
            // kept as the only candidate, still subject to the name filter.
            File file = new File(directory.replaceAll(PATH_PATTERN, " "));
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    childs = Arrays.asList(fileList);
                }
            } else {
                childs.add(file);
            }
            logger.debug(FILE_LIST_MESSAGE + childs.toString());
            for (File child : childs) {
                if (isScfdFileName(child.getName())) {
                    files.add(child);
                }
            }
            // Files sort by their abstract path names, so records follow lexical file order.
            Collections.sort(files);
            logger.debug(SORTED_FILES_MESSAGE + files.toString());
        } catch (Exception e) {
            logger.error(COLLECT_ERROR_MESSAGE + e);
        }
    }

    /**
     * Checks whether a file name starts and ends with the relevant constants and is not the
     * excluded file name
     */
    public static boolean isScfdFileName(String filename) {
        // Matching is case-sensitive, so scfd_1.txt passes the prefix and suffix test but
        // SCFD_1.TXT does not.
        return filename.startsWith(FILE_PREFIX)
            && filename.endsWith(FILE_SUFFIX)
            && !EXCLUDED_FILE_NAME.equals(filename);
    }

    private void parseFiles() {
        try {
            BufferedReader reader = null;
            Iterator<File> iterator = files.iterator();
            while (iterator.hasNext()) {
                reader = new BufferedReader(new FileReader(iterator.next()));
                String line = null;
                List<CommandArguments> onceList = new ArrayList<>();
                while ((line = reader.readLine()) != null) {
                    CommandArguments parseLine = parseLine(line);
                    // With RESOLVE_MAPPING on, lines that produce no object (blank, skipped or
                    // comment) are kept as null entries, so list positions follow the file's line
                    // positions.
                    if (parseLine != null || Converter.RESOLVE_MAPPING) {
                        onceList.add(parseLine);
                    }
                }
                // An exception ends the loop over all files, so later files get no list.
                records.add(onceList);
                reader.close();
            }
        } catch (Exception e) {
            logger.error(PARSE_ERROR_MESSAGE, e);
        }
    }

    private void resolveFiles() {
        Map<String, List<Mapping>> mapping = readMapping();
        Map<String, String> matches = matchEntries(mapping, mappings);

        List<String> files = collectMatchingKeys(mapping, matches);
        // Target names are sorted lexically and then resolved against the directory as plain
        // relative names.
        Collections.sort(files);
        this.files = files.stream().map(name -> new File(directory + File.separator + name))
            .collect(Collectors.toList());
    }

    private List<String> collectMatchingKeys(Map<String, List<Mapping>> mapping,
                                             Map<String, String> matches) {
        List<String> files = new ArrayList<>();
        for (String key : mapping.keySet()) {
            List<Mapping> mappingList = mapping.get(key);
            String current = matches.get(key);
            // Keys without a match are dropped unless RESOLVE_MAPPING is on, in which case every
            // non-null target of that key is taken. Otherwise only targets comparing greater than
            // the matched target are taken: with targets a, b, c and a match on b, only c is
            // added, not the matched file itself.
            if (current == null && !Converter.RESOLVE_MAPPING) {
                continue;
            }
            for (Mapping entry : mappingList) {
                if (entry.getTarget() != null && (current == null || entry.getTarget().compareTo(current) > 0)) {
                    files.add(entry.getTarget());
                }
            }
        }
        return files;
    }

    private Map<String, String> matchEntries(Map<String, List<Mapping>> mapping,
                                             Map<String, String> mappings) {
        Map<String, String> results = new HashMap<>();
        for (String key : mapping.keySet()) {
            List<Mapping> mappingList = mapping.get(key);
            // With no external mappings every toMatch is null, so results stays empty.
            String toMatch = mappings == null ? null : mappings.get(key);
            for (Mapping entry : mappingList) {
                // An entry matches when its prefix equals the value exactly, or, for key
                // PREFIX_MATCH_KEY only, when the value starts with the prefix. Without
                // RESOLVE_MAPPING the first match wins; with it each later match overwrites, so
                // the last one in file order is kept.
                if (toMatch != null && (toMatch.equals(entry.getPrefix())
                    || PREFIX_MATCH_KEY.equals(key) && toMatch.startsWith(entry.getPrefix()))) {
                    results.put(key, entry.getTarget());
                    if (!Converter.RESOLVE_MAPPING) {
                        break;
                    }
                }
            }
        }

        return results;
    }

    /**
     * Reads the mapping file of the directory into lists of prefix and target entries, keyed by
     * the first column
     */
    private Map<String, List<Mapping>> readMapping() {
        Map<String, List<Mapping>> mapping = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(directory + File.separator + MAPPING_FILE_NAME));
            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] split = line.split(MAPPING_SEPARATOR);
                // Only lines that split into exactly three parts are used, as key, prefix and
                // target in that column order; entries keep file order within each key.
                if (split.length == 3) {
                    List<Mapping> list = mapping.get(split[0]);
                    if (list == null) {
                        list = new ArrayList<>();
                        mapping.put(split[0], list);
                    }
                    list.add(new Mapping(split[1], split[2]));
                }
            }

        } catch (Exception e) {
            // A missing or unreadable mapping file yields whatever was read so far, possibly an
            // empty map, which then resolves to no files.
            logger.error(MAPPING_ERROR_MESSAGE, e);

        } finally {
            FileUtils.closeQuietly(reader);
        }

        return mapping;
    }

    /**
     * Holds the second and third columns of one mapping-file row; the first column is the key it
     * is stored under.
     */
    private class Mapping {

        private String prefix;
        private String target;

        public Mapping(String prefix, String target) {
            this.prefix = prefix;
            this.target = target;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getTarget() {
            return target;
        }
    }

    /**
     * Skips empty lines, records comment lines in the includes list and builds an object from
     * the fields of any other line
     *
     * @return the built object, or null if none was built
     */
    private CommandArguments parseLine(String line) {
        CommandArguments scfd = null;
        String trimed = line.trim();

        // Trimmed lines starting with SKIPPED_LINE_PREFIX are dropped before the comment check.
        if (!EMPTY.equals(trimed) && !trimed.startsWith(SKIPPED_LINE_PREFIX)) {
            if (isCommentLine(trimed)) {
                addIncludeLine(trimed);
            } else {
                scfd = new CommandArguments(splitFields(trimed));
            }
        }
        return scfd;
    }

    /**
     * Quoted parts are kept whole with their inner spaces, while unquoted parts are split on
     * whitespace runs and blank pieces are dropped. For example a "b c" d gives the fields a, b c
     * and d. Escaping backslashes stay in the text.
     */
    public List<String> splitFields(String line) {
        List<String> fields = new ArrayList<>();
        List<String> split = splitOnQuote(line, '"');

        for (int i = 0; i < split.size(); i++) {
            // splitOnQuote alternates outside and inside text, starting outside, so even indices
            // are unquoted.
            if (i % 2 == 0) {
                String[] split2 = split.get(i).split(FIELD_SEPARATOR_REGEX);
                for (String segment : split2) {
                    if (!EMPTY.equals(segment.trim())) {
                        fields.add(segment);
                    }
                }
            } else {
                fields.add(split.get(i));
            }
        }
        return fields;
    }

    /**
     * split the String on all not escaped quotes
     */
    private List<String> splitOnQuote(String line, char quote) {
        List<String> fields = new ArrayList<>();
        char[] text = line.toCharArray();
        int start = 0;
        for (int i = 0; i < text.length; i++) {
            // A quote is a delimiter only when an even number of backslashes precedes it: one
            // backslash escapes it, two do not.
            if (text[i] == quote && countBackslashes(text, i) % 2 == 0) {
                fields.add(new String(text, start, i - start));
                start = i + 1;
            }
            // The rest after the last delimiter is added at the final character. If the line ends
            // with a quote, start passes the end and nothing more is added; an empty line yields
            // an empty list.
            if (i == text.length - 1 && i - start >= 0) {
                fields.add(new String(text, start, i - start + 1));
            }
        }

        return fields;
    }

    /**
     * Counts the run of backslashes directly before position i, stopping at the first other
     * character or at the start of the text.
     */
    private int countBackslashes(char[] text, int i) {
        int back = 0;
        while (i > 0) {
            i--;
            if (text[i] == '\\') {
                back++;
            } else {
                break;
            }
        }
        return back;
    }

    /**
     * checks whether a trimmed row starts with the comment marker
     */
    private boolean isCommentLine(final String trimmedLine) {
        return trimmedLine.startsWith(LINE_MARKER);
    }

    /**
     * stores the line without its first and last character in the includes list
     */
    private void addIncludeLine(String line) {
       // The kept text runs from just after the first INCLUDE character up to, but not including,
       // the last character; with no INCLUDE character it starts at the first character. For #"x"
       // this gives x.
       String pure = line.substring(line.indexOf(INCLUDE) + 1, line.length() - 1);
       includes .add(pure);
    }

    /**
     * @return the collected include lines
     */
    public List<String> getIncludes() {
       return includes ;
    }


    private static final String FILE_PREFIX = "scfd";
    private static final String PATH_PATTERN = "%20";
    private static final String FILE_SUFFIX = ".txt";
    private static final String EXCLUDED_FILE_NAME = "";

    private static final String INCLUDE = "\"";

    private static final String PARSE_ERROR_MESSAGE = "";
    private static final String EMPTY = "";
    private static final String SKIPPED_LINE_PREFIX = "//";
    private static final String SORTED_FILES_MESSAGE = "";
    private static final String FILE_LIST_MESSAGE = "";
    private static final String COLLECT_ERROR_MESSAGE = "";
    private static final String LINE_MARKER = "#";
    private static final String MAPPING_ERROR_MESSAGE = "";
    private static final String MAPPING_SEPARATOR = "";
    /**
     * Whitespace runs of any length separate unquoted fields.
     */
    private static final String FIELD_SEPARATOR_REGEX = "\\s+";
    private static final String MAPPING_FILE_NAME = "";
    private static final String PREFIX_MATCH_KEY = "";

}
