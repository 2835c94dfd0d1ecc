package com.nokia.em.bts.coreasset.application.util;

import java.util.Date;
import java.util.TimeZone;

/**
 * A time zone, named by its id, together with the clock time (millis) at which it was set.
 */
public class ClockZone extends TimeZone {

	private static final long serialVersionUID = 1L;

	private TimeZone zone;
	private long millis;

	/** The local zone, now. */
	public ClockZone() {
		this(TimeZone.getDefault().getID(), System.currentTimeMillis());
	}

	public ClockZone(String id, long millis) {
		setID(id);
		this.millis = millis;
	}

	@Override
	public void setID(String id) {
		super.setID(id);
		zone = TimeZone.getTimeZone(id);
	}

	public void setZoneId(String id) {
		setID(id);
	}

	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}

	@Override
	public int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
		return zone.getOffset(era, year, month, day, dayOfWeek, milliseconds);
	}

	@Override
	public int getOffset(long date) {
		return zone.getOffset(date);
	}

	@Override
	public void setRawOffset(int offsetMillis) {
		zone.setRawOffset(offsetMillis);
	}

	@Override
	public int getRawOffset() {
		return zone.getRawOffset();
	}

	@Override
	public boolean useDaylightTime() {
		return zone.useDaylightTime();
	}

	@Override
	public boolean inDaylightTime(Date date) {
		return zone.inDaylightTime(date);
	}
}
