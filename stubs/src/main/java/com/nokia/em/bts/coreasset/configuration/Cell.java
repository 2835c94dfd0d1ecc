/*
 * Stand-in for the BTS configuration model's cell.
 */
package com.nokia.em.bts.coreasset.configuration;

public class Cell {

    private final String name;
    private final boolean active;

    public Cell(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
