package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts a RAML document by SCFD scripts: the script files of a folder (or one file), in the order of their names,
 * each applied only when none of its checks (the lines a rule method runs) returns TRUE.
 */
public abstract class ConverterFactory {

    private final String scfdFileName;

    private final boolean dumpRaml;

    public ConverterFactory(String scfdFileName, boolean dumpRaml) {
        this.scfdFileName = scfdFileName;
        this.dumpRaml = dumpRaml;
    }

    protected abstract CheckingRulesHandler createRulesHandler(RamlField rootField);

    protected abstract ConverterSet createConverterSet(RamlField rootField);

    /** Converts every top object of the document (with the objects below it) in place; dumpRaml prints the result. */
    public void convert(RamlDocument document) throws ConvertException {
        for (RamlField root : new ArrayList<RamlField>(document.getChildren())) {
            List<List<CommandArguments>> files = new ScfdRecordReader(scfdFileName).getRecords();
            if (files.isEmpty()) {
                throw new ConvertException("no SCFD script at " + scfdFileName);
            }
            CheckingRulesHandler rules = createRulesHandler(root);
            ConverterSet converters = createConverterSet(root);
            for (List<CommandArguments> file : files) {
                List<CommandArguments> commands = new ArrayList<CommandArguments>();
                boolean applies = true;
                for (CommandArguments line : file) {
                    Boolean failed = rules.check(line);
                    if (failed == null) {
                        commands.add(line);
                    } else if (failed) {
                        applies = false;
                    }
                }
                for (int i = 0; applies && i < commands.size(); i++) {
                    converters.convert(commands.get(i));
                }
            }
        }
        if (dumpRaml) {
            try {
                Writer out = new OutputStreamWriter(System.out);
                document.write(out);
                out.flush();
            } catch (IOException e) {
                throw new ConvertException(e.getMessage(), e);
            }
        }
    }
}
