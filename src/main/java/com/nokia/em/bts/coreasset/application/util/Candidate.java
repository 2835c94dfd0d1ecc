package com.nokia.em.bts.coreasset.application.util;

/**
 * A candidate cell of an antenna configuration: its id, band, type and rank; ordered by rank.
 */
public class Candidate implements Comparable<Candidate> {

	private int id;
	private int band;
	private int type;
	private int rank;

	public Candidate() {
	}

	public Candidate(int id, int band, int type, int rank) {
		this.id = id;
		this.band = band;
		this.type = type;
		this.rank = rank;
	}

	public int getId() {
		return id;
	}

	public int getBand() {
		return band;
	}

	public int getType() {
		return type;
	}

	public int getRank() {
		return rank;
	}

	public String describe() {
		return "cell " + id + " band " + band;
	}

	@Override
	public int compareTo(Candidate other) {
		return rank - other.rank;
	}
}
