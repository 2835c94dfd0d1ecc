package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;

/**
 * Client that connects over TCP, sends a command and logs the reply lines
 * until an end event message arrives.
 */
public class SwAbortClient {

	public static void main(String[] args) {
		Socket socket = null;
		PrintWriter out = null;
		BufferedReader in = null;
		String fromMaster = null;
		int verbose = AppLog.verbose;
		ConfigSource config = new ConfigSource(args);

		//Redirect logs
		Logger.getRootLogger().addAppender(new NullAppender());
		PoseidonRuntime.getInstance().register(new LogListener(null, false));

		String ip = strings[1];
		// Default port, replaced when one is given on the command line
		int port = 13092;
		if (config.contains(strings[2])) {
			try {
				port = Integer.parseInt(config.getValue(strings[10]));
			} catch (Exception e) {
				AppLog.logWarn(strings[5]);
			}
		}

		try {
			socket = new Socket(ip, port);
		} catch (IOException e) {
			AppLog.logError(strings[3] + port);
			return;
		}

		try {
			if (socket.isConnected()) {

				AppLog.logDebug(strings[8]);

				out = new PrintWriter(socket.getOutputStream());
				in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

				// Send the command
				out.println(strings[0]);
				out.flush();

				// Read replies until the end event message
				while ((fromMaster = in.readLine()) != null) {
					if (fromMaster.startsWith(strings[4])) {
						String message = fromMaster.replaceFirst(strings[9], "").trim();
						if (message.startsWith(strings[7])) {
							AppLog.logError(message);
							if (verbose == 0) {
								break;
							}
						}
						AppLog.logDebug(message);
						if (verbose == 0) {
							break;
						}
					}
					AppLog.logDebug(fromMaster);
				}
			}
		} catch (IOException e) {
			// Critical error check log
			AppLog.logError(strings[6]);
		} finally {
			if (null != socket) {
				try {
					socket.close();
				} catch (IOException e) {
					//Ignore socket is closed
				}
			}

		}
	}

	private static final String[] strings;

	static {
		String[] encoded = { "%\004\010@]", "(\011\004SE,\011\024F", "4\011\025F", "", "\001(#", "", "", "\00145}{", "", "\032#)v\023", "4\011\025F" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}

	/**
	 * Reverses the XOR encoding of a stored string.
	 */
	private static String decode(String value) {
		char[] cs = value.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 68;
				break;
			case 1:
				mask = 102;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 50;
				break;
			default:
				mask = 41;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
		}
		return new String(cs).intern();
	}

}
