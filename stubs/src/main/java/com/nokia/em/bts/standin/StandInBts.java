/*
 * Stand-in for the BTS device, in-process. The BTS at an address is the file <address>.properties in the
 * folder named by the system property bts.standin.dir; there is no BTS at an address without a file.
 * Every answer is computed from that file and from the requests; what the BTS does is appended to
 * <address>.log in the same folder.
 */
package com.nokia.em.bts.standin;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class StandInBts {

    private final File folder;
    private final String address;
    private final Properties properties = new Properties();

    public StandInBts(String address) throws IOException {
        this.folder = new File(System.getProperty("bts.standin.dir", "."));
        this.address = address;
        File source = new File(folder, address + ".properties");
        if (!source.isFile()) {
            throw new ConnectException("no BTS answers at " + address);
        }
        try (Reader reader = new FileReader(source)) {
            properties.load(reader);
        }
    }

    public String getAddress() {
        return address;
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

    /** The value of a key, or the fallback when it is absent. */
    public String get(String key, String fallback) {
        return properties.getProperty(key, fallback);
    }

    /** The file in the stand-in folder that the key names, or null. */
    public File file(String key) {
        return get(key) == null ? null : new File(folder, get(key));
    }

    public Set<String> keys() {
        return properties.stringPropertyNames();
    }

    public boolean is(String key) {
        return Boolean.parseBoolean(get(key));
    }

    /** The comma-separated values of a key, none when it is absent. */
    public List<String> list(String key) {
        List<String> values = new ArrayList<>();
        String value = get(key);
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    values.add(part.trim());
                }
            }
        }
        return values;
    }

    /** Changes what the BTS holds (null removes it), in its file too, where the next session finds it. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        try (Writer writer = new FileWriter(new File(folder, address + ".properties"))) {
            properties.store(writer, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends what the BTS did to its log. */
    public synchronized void record(String event) {
        try (Writer writer = new FileWriter(new File(folder, address + ".log"), true)) {
            writer.write(event + System.lineSeparator());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
