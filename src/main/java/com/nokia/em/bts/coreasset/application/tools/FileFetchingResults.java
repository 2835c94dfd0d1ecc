/*
 * Records which requested files were found for one remote address, in insertion order.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileFetchingResults extends OperationResult {

	private Map<String, Boolean> files = new LinkedHashMap<>();

	public FileFetchingResults(String remoteAddr) {
		setDetail(remoteAddr);
	}

	public void addFile(String filename, boolean found) {
		files.put(filename, found);
		if (!found) {
			// Any missing file sets status 11; a later found file does not clear it.
			setStatusCode(11);
		}
	}

	public Map<String, Boolean> getFiles() {
		return files;
	}
}
