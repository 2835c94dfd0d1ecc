package com.nokia.em.bts.coreasset.application;

import com.nokia.em.bts.coreasset.application.tools.ChangeRADParamsSingle;
import com.nokia.em.bts.coreasset.application.tools.FileCollectorImpl;
import com.nokia.em.bts.coreasset.application.tools.GetRawAlarmsSingle;
import com.nokia.em.bts.coreasset.application.tools.GetSCFSingle;
import com.nokia.em.bts.coreasset.application.tools.GetTemperatureImpl;
import com.nokia.em.bts.coreasset.application.tools.IPTestSingle;
import com.nokia.em.bts.coreasset.application.tools.ResetSingle;
import com.nokia.em.bts.coreasset.application.tools.ResetUnitImpl;
import com.nokia.em.bts.coreasset.application.tools.RollbackToPassiveSWImpl;
import com.nokia.em.bts.coreasset.application.tools.SWUpdateSingle;
import com.nokia.em.bts.coreasset.application.tools.RemoteSingle;
import com.nokia.em.bts.coreasset.application.tools.Set802XParamSingle;
import com.nokia.em.bts.coreasset.application.tools.SFPMonitorSingle;
import com.nokia.em.bts.coreasset.application.tools.SetMechanicalTiltImpl;
import com.nokia.em.bts.coreasset.application.tools.SetTiltRangeSingle;
import com.nokia.em.bts.coreasset.application.tools.SetTiltSingle;
import com.nokia.em.bts.coreasset.application.tools.SimpleResultToolImpl;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.application.tools.ToolImpl;
import com.nokia.em.bts.coreasset.application.tools.TransmissionStatusImpl;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The command-line tools: runs the tool named by -op on the BTSs named by -ne or listed in -ipfile,
 * prints its report and summary and exits with its status.
 */
public final class CoreAssetToolApplication {

    private static final Map<String, Function<String, ToolImpl>> tools = new LinkedHashMap<>();

    static {
        tools.put("transmissionStatus", TransmissionStatusImpl::new);
        tools.put("reset", name -> simple(name, ResetSingle::new));
        tools.put("getSCF", name -> simple(name, GetSCFSingle::new));
        tools.put("resetUnit", ResetUnitImpl::new);
        tools.put("getTemperature", GetTemperatureImpl::new);
        tools.put("rollbackToPassiveSW", RollbackToPassiveSWImpl::new);
        tools.put("swUpdate", name -> simple(name, SWUpdateSingle::new));
        tools.put("changeRADParams", name -> simple(name, ChangeRADParamsSingle::new));
        tools.put("ipTest", name -> simple(name, IPTestSingle::new));
        tools.put("collectFiles", FileCollectorImpl::new);
        tools.put("getRawAlarms", name -> simple(name, GetRawAlarmsSingle::new));
        tools.put("set802XParam", name -> simple(name, Set802XParamSingle::new));
        tools.put("remote", name -> simple(name, RemoteSingle::new));
        tools.put("sfpMonitor", name -> simple(name, SFPMonitorSingle::new));
        tools.put("setTilt", name -> simple(name, SetTiltSingle::new));
        tools.put("setTiltRange", name -> simple(name, SetTiltRangeSingle::new));
        tools.put("setMechanicalTilt", SetMechanicalTiltImpl::new);
    }

    private CoreAssetToolApplication() {
    }

    /** A command that runs a single operation on each BTS. */
    private static ToolImpl simple(String name, Supplier<ToolBase> single) {
        return new SimpleResultToolImpl(name) {
            @Override
            protected ToolBase createSingleTool() {
                return single.get();
            }
        };
    }

    /** A new instance of the tool, or null when there is none of that name. */
    public static ToolImpl findTool(String name) {
        Function<String, ToolImpl> tool = tools.get(name);
        return tool == null ? null : tool.apply(name);
    }

    public static Collection<String> getToolNames() {
        return tools.keySet();
    }

    public static void main(String[] args) throws IOException {
        System.exit(run(args, System.out));
    }

    static int run(String[] args, PrintStream out) throws IOException {
        ConfigSource config = new ConfigSource(args);
        ToolImpl tool = findTool(config.getValue("op"));
        if (tool == null) {
            out.println("usage: -op <tool> (-ne <address>... | -ipfile <file>) [-pw user:password] [options]");
            for (String name : getToolNames()) {
                out.println("  " + name);
            }
            return 2;
        }
        int status = tool.run(readEntries(config), config);
        out.println(tool.buildReport());
        out.println(tool.getSummary());
        return status;
    }

    /** The BTSs of -ne and of the lines of -ipfile ("address [user:password]"), with the -pw credentials. */
    private static List<SoftwareEntry> readEntries(ConfigSource config) throws IOException {
        List<String> lines = new ArrayList<>(config.getValues("ne"));
        if (config.contains("ipfile")) {
            lines.addAll(Files.readAllLines(Paths.get(config.getValue("ipfile"))));
        }
        String credentials = config.getValue("pw");
        List<SoftwareEntry> entries = new ArrayList<>();
        for (String line : lines) {
            String[] fields = line.trim().split("\\s+");
            if (!fields[0].isEmpty()) {
                String[] login = String.valueOf(fields.length > 1 ? fields[1] : credentials).split(":", 2);
                entries.add(new SoftwareEntry(fields[0], login[0], login.length > 1 ? login[1] : null));
            }
        }
        return entries;
    }
}
