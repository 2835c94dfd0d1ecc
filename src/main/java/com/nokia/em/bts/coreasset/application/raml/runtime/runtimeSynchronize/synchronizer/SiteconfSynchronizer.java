package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.CollectionUtil;
import com.nokia.em.bts.coreasset.application.raml.util.RamlUtil;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.application.util.TextUtils;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public abstract class SiteconfSynchronizer implements Synchronizer {

    private static final String[] strings = { decode("T"), decode("") };

    private List<SyncRule<?>> rules = new ArrayList<>();

    public SiteconfSynchronizer() {
        createRules().forEach(rules::add);
    }

    /**
     * Decodes a text constant stored in its encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Supplies rules that define how to read/write data from/to RAML representation and site representation(xml)
     */
    protected abstract List<SyncRule<?>> createRules();

    /**
     * Rules are grouped by name and then by element name.
     */
    private Map<String, Map<String, List<SyncRule<?>>>> groupRules() {
        return rules.stream().collect(Collectors.groupingBy(rule -> rule.name, Collectors.groupingBy(SyncRule::getElementName)));
    }

    /**
     * Site config synchronizer writes data to RAML based on what is found in site config. First it finds corresponding containers.
     * Based on rules data is read from the site config and from RAML.
     * After comparing data it is written to RAML.
     */
    @Override
    public boolean synchronize(BtsConfiguration btsConfiguration, RamlField raml) {
        try {
            Map<String, Map<String, List<SyncRule<?>>>> groupRules = groupRules();

            return CollectionUtil.anyMatch(groupRules, (rulePath, rulesByElement) -> applyToSite(rulePath, raml, btsConfiguration, rulesByElement));
        } catch (Exception e) {
            Logger.getLogger(SiteconfSynchronizer.class).error(strings[1], e);
            return false;
        }
    }

	/**
	 * Values from site config are resolved for the rule name and then rules are applied to them.
	 */
    private boolean applyToSite(String rulePath, RamlField raml, BtsConfiguration btsConfiguration, Map<String, List<SyncRule<?>>> rulesByElement) {

        //resolve config entries for the rule name
        return CollectionUtil.anyMatch(btsConfiguration.getConfigs(rulePath), antennaConfig -> applyToConfig(rulesByElement, raml, antennaConfig));
    }

	/**
	 * Values from site config need to apply corresponding rules.
	 */
    private boolean applyToConfig(Map<String, List<SyncRule<?>>> rulesByElement, RamlField raml, AntennaConfig antennaConfig) {
        return CollectionUtil.anyMatch(rulesByElement, (elementPath, rules) -> applyToSection(raml, antennaConfig, elementPath, rules));
    }

	/**
	 * Values from antenna config need to apply proper rules to proper raml elements.
	 */
    private boolean applyToSection(RamlField raml, AntennaConfig antennaConfig, String elementPath, List<SyncRule<?>> rules) {
        //resolve matching RAML element
        RamlField ramlField = findMatchingRaml(antennaConfig, raml, elementPath);

        //apply rules
        return ramlField == null ? false : CollectionUtil.anyMatch(rules, rule -> applyRule(antennaConfig, ramlField, rule));
    }

    private <T> boolean applyRule(AntennaConfig antennaConfig, RamlField ramlField, SyncRule<T> rule) {

        //resolve current antenna data
        T configController = rule.reader.apply(antennaConfig);

        //resolve corresponding RAML data
        T ramlController =  rule.ramlReader.apply(ramlField);

        boolean writeToRaml = !rule.comparator.test(configController, ramlController) &&
                rule.predicates.stream().allMatch(predicate -> predicate.test(configController, ramlController));
        if (writeToRaml) {
            //configController value is written to the RAML element
            rule.writer.accept(ramlField, configController);
            return true;
        }

        return false;
    }

    /**
     * Resolves corresponding RAML element from given antenna config and elementPath.
     */
    private RamlField findMatchingRaml(AntennaConfig antennaConfig, RamlField raml, String xmlPath) {
        //resolve raml element name from xml path
        String ramlElementName = xmlPath.substring(xmlPath.lastIndexOf('/') + 1);

        List<RamlField> ramlFieldContainers = raml.getChildren(ramlElementName);

        return ramlFieldContainers.stream().filter(container -> {
			String configKey = antennaConfig.getKey();
			String ramlKey = container.getDistName();

			//if it starts with raml key it's a match
			return configKey != null && (configKey.equals(ramlKey) || configKey.startsWith(ramlKey+"/"));
        }).findFirst().orElse(null);
    }

    /**
     * Helper method for reading value from {@link AntennaConfig}.
     */
    protected Function<AntennaConfig, String> readStringProperty(String key) {
        return (antennaConfig) -> {
            String result = antennaConfig.getProperty(key);
            return TextUtils.isUsable(result) ? result : "";
        };
    }

    protected SyncRule<String> createStringRule(String name, String key, String xPath) {
        return createRule(name, readStringProperty(key), xPath);
    }

    /**
     * Using this helper method is a bit simpler way to create a rule. The predicates are a set of filters applied before writing value.
     */
    protected SyncRule<String> createRule(String name, Function<AntennaConfig, String> reader, String xPath, BiPredicate<String, String>...predicates) {
        int hits = SyncRule.hits;
        SyncRule<String> rule = new SyncRule<>(name);
        rule.reader = reader;
        rule.xpath = xPath;

        //resolve raml data path
        String ramlPath = xPath.split(strings[0])[1];

        //reads data from raml
        rule.ramlReader = ramlModel -> RamlUtil.readValue(ramlModel, ramlPath);

        //writes data to raml
        rule.writer = (ramlModel, value) -> RamlUtil.writeValue(ramlModel, ramlPath, value);

        if (predicates != null) {
            Stream.of(predicates).forEach(predicate -> rule.addPredicate(predicate));
        }

        if (ToolBase.countingMode != 0) {
            hits++;
            SyncRule.hits = hits;
        }

        return rule;
    }

    protected static class SyncRule<T> {

        public static int hits;

        private static final String elementSeparator = decode("h");

        private String name;

        //points to the data to be read
        private String xpath;

        //reads data from AntennaConfig
        private Function<AntennaConfig, T> reader;

        private Function<RamlField, T> ramlReader;

        private BiConsumer<RamlField, T> writer;

        private BiPredicate<T, T> comparator;

        private List<BiPredicate<T, T>> predicates = new ArrayList<>();

        public SyncRule(String name) {
            this.name = name;
            this.comparator = (val1, val2) -> val1 == null ? val2 == null : val1.equals(val2);
        }

        /**
         * Decodes a text constant stored in its encoded form.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            return new String(chars).intern();
        }

        public void setXpath(String xpath) {
            this.xpath = xpath;
        }

        public String getElementName() {
            return xpath.split(elementSeparator)[0];
        }

        public void setReader(Function<AntennaConfig, T> reader) {
            this.reader = reader;
        }

        public void setRamlReader(Function<RamlField, T> ramlReader) {
            this.ramlReader = ramlReader;
        }

        public void setComparator(BiPredicate<T, T> comparator) {
            this.comparator = comparator;
        }

        public void setWriter(BiConsumer<RamlField, T> writer) {
            this.writer = writer;
        }

        public void addPredicate(BiPredicate<T, T> predicate) {
            this.predicates.add(predicate);
        }

        @Override
        public String toString() {
            return xpath;
        }
    }
}
