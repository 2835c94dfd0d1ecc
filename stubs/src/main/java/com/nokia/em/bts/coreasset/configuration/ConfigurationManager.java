/*
 * Stand-in for the BTS configuration manager: reads the site from the stand-in BTS's file, in its own thread.
 * Keys: type, unitId, property.<name>, antennas (a list of ids), antenna.<id>.name, antenna.<id>.state,
 * antenna.<id>.property.<name>, antenna.<id>.cells (a list of name:active or name:inactive), units (a list of
 * names, see ManagedUnit), antenna.<id>.type, antenna.<id>.key. The site follows the BTS: a tilt notification reads
 * the antennas' properties anew.
 * A BTS file without a type, or a session that has ended, has no readable configuration.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.TiltResponseMessage;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.standin.StandInBts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationManager {

    private final MasterConnection connection;
    private BtsConfiguration site;

    public ConfigurationManager(MasterConnection connection) {
        this.connection = connection;
    }

    public BtsConfiguration getSite() {
        return site;
    }

    /** Starts reading the site; the listener hears when it is ready and when reading has ended. */
    public void addSiteListener(final SiteListener listener) {
        new Thread(() -> {
            site = connection.isBTSConnected() ? read(connection.getBts()) : null;
            connection.subscribeNotification(message -> follow(message));
            if (site != null) {
                listener.onSiteReady();
            }
            listener.onCompleted();
        }).start();
    }

    private static BtsConfiguration read(StandInBts bts) {
        if (bts.get("type") == null) {
            return null;
        }
        List<AntennaConfig> antennas = new ArrayList<>();
        for (String id : bts.list("antennas")) {
            String prefix = "antenna." + id + ".";
            List<Cell> cells = new ArrayList<>();
            for (String cell : bts.list(prefix + "cells")) {
                String[] nameAndState = cell.split(":");
                cells.add(new Cell(nameAndState[0], nameAndState.length > 1 && nameAndState[1].equals("active")));
            }
            antennas.add(new AntennaConfig(id, bts.get(prefix + "type"), bts.get(prefix + "key"), bts.get(prefix + "name"),
                    bts.get(prefix + "state"), properties(bts, prefix + "property."), cells));
        }
        BtsConfiguration site = new BtsConfiguration(Integer.parseInt(bts.get("type")), Integer.parseInt(bts.get("unitId")),
                properties(bts, "property."), new Equipment(antennas));
        for (String unit : bts.list("units")) {
            site.getUnits().add(new ManagedUnit(bts, unit));
        }
        return site;
    }

    private static Map<String, String> properties(StandInBts bts, String prefix) {
        Map<String, String> map = new HashMap<>();
        for (String key : bts.keys()) {
            if (key.startsWith(prefix)) {
                map.put(key.substring(prefix.length()), bts.get(key));
            }
        }
        return map;
    }

    private void follow(BtsMessage message) {
        if (message instanceof TiltResponseMessage && site != null) {
            for (AntennaConfig antenna : site.getEquipment().getAntennaConfigs()) {
                properties(connection.getBts(), "antenna." + antenna.getId() + ".property.").forEach(antenna::setProperty);
            }
        }
    }
}
