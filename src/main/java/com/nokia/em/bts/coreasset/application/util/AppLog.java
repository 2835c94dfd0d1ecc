package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.poseidon.PoseidonRuntime;

import org.apache.log4j.Logger;

/**
 * Synchronized shortcuts for logging levels.
 *
 */

public final class AppLog {
	
	public static int verbose = 0;
	private AppLog() {
		
	}
	
	/**
	 * Log an error level message.
	 * @param msg - message to log.
	 */
	public static synchronized void logError(String msg) {
		logError(msg, null);
	}
	
	/**
	 * Log an error level message including an exception stack trace.
	 * @param msg - message to log.
	 * @param ex - exception to print.
	 */
	public static synchronized void logError(String msg, Exception ex) {
		
		final LogListener listener = (LogListener) PoseidonRuntime.getInstance().lookup(LogListener.class);
		if (listener != null) {
			listener.error(msg);
		}
		
		if (ex != null) {
			Logger.getLogger(AppLog.class).error(msg, ex);
			if (verbose==0) {
				return;
			}
		}
		
		Logger.getLogger(AppLog.class).error(msg);
	}
	
	/**
	 * Log a debug level message.
	 * @param msg - message to log.
	 */
	public static synchronized void logDebug(String msg) {
		logDebug(msg, null);
	}
	
	/**
	 * Log a debug level message including an exception stack trace.
	 * @param msg - message to log.
	 * @param ex - exception to print.
	 */
	public static synchronized void logDebug(String msg, Exception ex) {
		
		final LogListener listener = (LogListener) PoseidonRuntime.getInstance().lookup(LogListener.class);
		if (listener != null) {
			listener.debug(msg);
		}
		
		if (ex != null) {
			Logger.getLogger(AppLog.class).debug(msg, ex);
			if (verbose==0) {
				return;
			}
		}
		
		Logger.getLogger(AppLog.class).debug(msg);
	}
	
	/**
	 * Log a warning level message.
	 * @param msg - message to log.
	 */
	public static synchronized void logWarn(String msg) {
		logWarn(msg, null);
	}
	
	/**
	 * Log a warning level message including an exception stack trace.
	 * @param msg - message to log.
	 * @param ex - exception to print.
	 */
	public static synchronized void logWarn(String msg, Exception ex) {
		
		final LogListener listener = (LogListener) PoseidonRuntime.getInstance().lookup(LogListener.class);
		if (listener != null) {
			listener.warn(msg);
		}
		
		if (ex != null) {
			Logger.getLogger(AppLog.class).warn(msg, ex);
			if (verbose==0) {
				return;
			}
		}
		
		Logger.getLogger(AppLog.class).warn(msg);
	}
	
	/**
	 * Log a trace message (written to log4j at debug level).
	 * @param msg - message to log.
	 */
	public static synchronized void logTrace(String msg) {
		logTrace(msg, null);
	}
	
	/**
	 * Log a trace message including an exception stack trace
	 * (written to log4j at debug level).
	 * @param msg - message to log.
	 * @param ex - exception to print.
	 */
	public static synchronized void logTrace(String msg, Exception ex) {
		
		final LogListener listener = (LogListener) PoseidonRuntime.getInstance().lookup(LogListener.class);
		if (listener != null) {
			listener.trace(msg);
		}
		
		if (ex != null) {
			Logger.getLogger(AppLog.class).debug(msg, ex);
			if (verbose==0) {
				return;
			}
		}
		
		Logger.getLogger(AppLog.class).debug(msg);
	}
}
