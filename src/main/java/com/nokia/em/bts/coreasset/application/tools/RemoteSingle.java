/*
 * Runs a TCP server that takes one client at a time and turns each request into an action on one
 * BTS connection that all requests share. execute reads the timeout and port parameters, binds a
 * ServerSocket and loops accepting clients. Each client line is either answered at once through
 * handleRequest, or treated as a header; after an empty line, a body of the announced length is
 * read and answered behind a header block. handleRequest parses the text as a ToolMessage,
 * dispatches on its command and returns the response text. Handlers restart a one-shot Timer that
 * disconnects the BTS after timeoutMinutes, and each client's session time is added to the
 * returned RemoteResults.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.ToolMessage;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.TextFormatter;
import com.nokia.em.bts.coreasset.application.util.ScenarioMessage;
import com.nokia.em.bts.coreasset.application.util.ResponseMessage;
import com.nokia.em.bts.rp.master.message.scenario.Destination;
import com.nokia.em.poseidon.util.ConfigSource;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.json.JSONException;

/**
 * Remote interface for the CoreAsset tool.
 */
public class RemoteSingle extends ToolBase {

	public static final String label1 = decode("");
	private static final String label2 = decode("");
	private static final String label3 = decode("");
	public static final String label4 = decode("");
	private static final String label5 = decode("");
	private static final String label6 = decode("");
	private static final String label7 = decode("");
	public static final String label8 = decode("");
	public static final String label9 = decode("");
	public static final String label10 = decode("");
	public static final String label11 = decode("");
	public static final String label12 = decode("");

	// Alternative key for the timeout parameter
	private static final Object altParamKey = decode("");

	// Run flag for indicating when to terminate
	private boolean running = true;

	// Listening flag for indicating when to stop listening
	private boolean listening = true;

	// Timer/timeout values for remote connections
	private Timer timeoutTimer = new Timer();
	/**
	 * Inactivity period in minutes, starting at 60; execute and applyTimeout replace it only with
	 * values greater than zero.
	 */
	private int timeoutMinutes = 60;
	/**
	 * Milliseconds per minute; resetTimeout multiplies it as a long, so 60 minutes gives 3,600,000
	 * ms and large minute counts cannot overflow int.
	 */
	private static final int minuteMillis = (60000);
	private static final String label13 = decode("");
	private static final String label14 = decode("");

	// BTS connection settings
	private ClientSettings btsConnection = new ClientSettings();
	/**
	 * Set when a client is accepted; every session duration recorded below is measured from this
	 * moment.
	 */
	private long lastRequestTime;

	// Message texts, stored masked
	private static final String[] texts = {
			decode("i%/\010Lh$5MLs/?"), decode("d%5FJd>>L\017s%{"), decode(""), decode(""), decode(""),
			decode(""), decode("\012@"), decode("`//"), decode(""), decode("w%)\\"),
			decode(""), decode("D%5FJd>2GA=j8D@t/V\""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("\012@"), decode(""), decode("d%5\\Ji>vDJi-/@"),
			decode(""), decode("n.7M{n'>GZs"), decode("O\036\017x\0006dj\010\0357z{gd\012@"), decode("D%5\\Ji>v|Vw/a\010Nw:7ALf>2GA( (GA\012@"), decode(""),
			decode(""), decode(""), decode("D%5\\Ji>vdJi-/@\025'"), decode(""), decode(""),
			decode("w%(\\"), decode(""), decode(""), decode(""), decode("f.?ZJt9"),
			decode("d8>LJi>2ICt"), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("j#5][b9"), decode("s8("), decode("d%5FJd>"), decode("b22\\"), decode("t>:\\Zt"),
			decode(""), decode(""), decode("s#6M@r>"), decode("c#(K@i$>K["), decode("e>("),
			decode("k#(\\"), decode("v?2\\"), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("t)>FNu#4"),
			decode(""), decode(""), decode(""), decode("s8("), decode("v?2\\"),
			decode("e>("), decode("c#(K@i$>K["), decode("d%5FJd>"), decode("s#6M@r>"), decode("k#(\\"),
			decode("t>:\\Zt"), decode("b22\\") };

	// Unmasks a text by XOR with a repeating five-value key
	private static String decode(String masked) {
		// Each character is XORed with a key chosen by its index modulo 5, cycling through 7, 74,
		// 91, 40 and 47 (index 6 uses 74). XOR is its own inverse, so masking and unmasking are
		// the same step; intern returns the canonical String instance.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 47;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Restores the flags and the default timeout and creates a new Timer, because a cancelled
	 * java.util.Timer throws IllegalStateException on any later schedule call.
	 */
	@Override
	protected void reset() {
		super.reset();
		running = true;
		listening = true;
		timeoutTimer = new Timer();
		timeoutMinutes = 60;
	}

	/**
	 * Returns status 3 for a bad timeout or port and 72 when the port cannot be bound. Otherwise
	 * it serves clients until running is cleared, then returns the collected sessions with status
	 * 7 if the loop ended on an unexpected error.
	 */
	@Override
	public OperationResult execute(ClientSettings connection,
			SoftwareEntry toolAssignment, ConfigSource toolParams) {

		initialize(toolParams);
		RemoteResults response_to_return = new RemoteResults();

		// Optional timeout parameter
		if (toolParams.getValue(texts[21]) != null) {

			// A value such as "abc" becomes 0 and "-5" stays negative; both fail the check below
			// and end the run with status 3 before any socket is opened.
			int tempTimeout;
			try {
				tempTimeout = Integer.valueOf(toolParams.getValue(texts[21]));
			}
			catch (NumberFormatException error) { // not a number: a parameter error below
				tempTimeout = 0;
			}

			if (tempTimeout > 0) {

				timeoutMinutes = tempTimeout;

			}
			else {

				AppLog.logError(texts[16]);
				response_to_return.setStatusCode(3);
				response_to_return.setVisible(false);
				return response_to_return;
			}
		}

		int localPort;

		// Local port where this class listens
		try {

			// A missing value reaches Integer.valueOf as null and throws NumberFormatException, so
			// both an absent and a non-numeric port land in the catch.
			localPort = Integer.valueOf(toolParams.getValue(texts[9]));

		}
		catch(Exception error) { // Invalid or missing port parameter - fatal error

			AppLog.logError(texts[10]);
			response_to_return.setVisible(false);
			response_to_return.setStatusCode(3);

			return response_to_return; // Program run complete
		}

		ServerSocket socket;

		try {
			// Binding fails if the port is taken or not permitted; the run then ends with status
			// 72.
			socket = new ServerSocket(localPort);
		}

		catch (Exception x) {
			AppLog.logError(texts[24] + localPort, x);
			response_to_return.setVisible(false);
			response_to_return.setStatusCode(72);
			return response_to_return;
		}

		AppLog.logDebug(texts[15] + localPort);

		// Exits only through the break below, once running is false.
		for (;;) {

			Socket client = null;
			String remoteAddress = null;

			try {

				// Blocks until a client connects; the next client is accepted only after this
				// one's loop ends.
				client = socket.accept();

				remoteAddress = client.getInetAddress().getHostAddress();

				AppLog.logDebug(texts[26] + remoteAddress);

				lastRequestTime = System.currentTimeMillis();
				DataOutputStream outToClient = new DataOutputStream(client.getOutputStream());
				BufferedReader inFromClient = new BufferedReader(new InputStreamReader(client.getInputStream()));
				// Reset per client because finishClient cleared it for the previous one.
				listening = true;
				// Both start fresh per client, so a body length announced by one client never
				// carries over to the next.
				int contentLength = 0;
				boolean skip = false;


				do {
					String inputLine, sinputlike;

					// A null line means the client closed its side, which ends this client through
					// finishClient.
					if ((inputLine = inFromClient.readLine()) != null) {

						int commandLength = inputLine.length();

						if (commandLength > 0) {

							sinputlike = inputLine.toLowerCase();

							// Once either prefix is seen, skip stays true and every later
							// non-empty line of this client is treated as a header, whatever it
							// starts with.
							if(skip || sinputlike.startsWith(texts[30]) || sinputlike.startsWith(texts[7])) {
								// Header line; only the content length is kept
								skip = true;

								// The second colon-separated token is the length, so a line "name:
								// 42" gives 42. A line with nothing after the colon makes
								// nextToken throw NoSuchElementException, which the catch turns
								// into 0.
								if (sinputlike.startsWith(texts[19])) {
									StringTokenizer tokener = new StringTokenizer(inputLine, ":");
									tokener.nextToken();
									try {
										contentLength = Integer.parseInt(tokener.nextToken().trim());
									}
									catch (RuntimeException malformed) { // no number: the body is not read
										contentLength = 0;
									}
								}

							} else {

								// Plain request line, answered directly
								outToClient.writeBytes(handleRequest(inputLine) + '\n');
							}
						} else {

							// Empty line ends the headers; the request body follows
							if (contentLength > 0) {

								// read may return fewer characters than asked, so the loop keeps
								// filling from offset emptyCount. It stops when the length is
								// reached or read returns -1, leaving unfilled slots as '\0'.
								char[] commandChars = new char[contentLength];
								int emptyCount = 0;
								int readCount = 0;

								while (emptyCount < contentLength && readCount >= 0) {

									readCount = inFromClient.read(commandChars, emptyCount, (contentLength - emptyCount));

									if(readCount > 0){
										emptyCount += readCount;
									}
								}

								String input = String.valueOf(commandChars);

								if ((input != null) && (input.length() > 0)){

									String response = handleRequest(input);

									// Four header lines carry the response length; writeBytes
									// keeps only the low byte of each char.
									outToClient.writeBytes(texts[22]);
									outToClient.writeBytes(texts[23]);
									outToClient.writeBytes(texts[11]);
									outToClient.writeBytes(texts[27] + response.length() + texts[6]);
									outToClient.writeBytes(texts[17]);

									outToClient.writeBytes(response + '\n');

									// Closing the output stream closes the socket, so a later read
									// on this client raises SocketException.
									outToClient.close();
								}
							}

							// The empty line ends the client even when no body was announced;
							// finishClient clears listening so the do-while stops.
							finishClient(response_to_return, remoteAddress);
						}

					} else {

						finishClient(response_to_return, remoteAddress);
					}

				} while (listening);
			}

			catch (SocketException exp) {

				// Socket errors only end this client: running is unchanged, so the server goes on
				// to accept the next one.
				final String error = texts[13] + remoteAddress;

				AppLog.logDebug(error, exp);
				response_to_return.addSession(remoteAddress,
						TextFormatter.formatDuration(System.currentTimeMillis() - lastRequestTime));

			}

			catch (JSONException jex) {

				// A request that ToolMessage cannot parse ends this client only, after its session
				// is recorded.
				final String error = texts[14] + remoteAddress;

				AppLog.logError(error, jex);
				response_to_return.addSession(remoteAddress,
						TextFormatter.formatDuration(System.currentTimeMillis() - lastRequestTime));

			}

			catch (Exception ex) {

				// Any other failure stops the whole server with status 7.
				AppLog.logError(texts[12], ex);
				response_to_return.setVisible(false);
				response_to_return.setStatusCode(7);
				running = false;

				// remoteAddress is still null when accept itself failed, so there is no session to
				// record.
				if (remoteAddress != null) {

					response_to_return.addSession(remoteAddress, TextFormatter.formatDuration
							(System.currentTimeMillis() - lastRequestTime));

				}
			}

			finally {
				try {
					// Failures while closing are only logged, so the loop can go on to the next
					// client.
					client.close();
				}
				catch (Exception binof) {
					Logger.getLogger(getClass()).error(texts[29], binof);
				}
			}

			// Keep running until stopped
			if (running == false) {
				break;
			}

		}

		// Stops the timer thread so a pending timeout cannot disconnect the BTS after the server
		// has ended.
		cancelTimeout();

		try {
			socket.close();
		}
		catch (Exception socketex) {
			// Ignore
		}

		return response_to_return;
	}

	/**
	 * Clears listening so the per-client loop ends after the current pass. It then records the
	 * session as the time since the client was accepted, formatted by TextFormatter.
	 */
	protected void finishClient(RemoteResults response, String remoteAddress) {
		// Request from the client handled, so stop listening
		listening = false;

		AppLog.logDebug(texts[2] + remoteAddress);

		response.addSession(remoteAddress,
				TextFormatter.formatDuration
				(System.currentTimeMillis() -  lastRequestTime));
	}

	/**
	 * Parses the message, copies its id into the response so the client can pair the two, and
	 * dispatches on the command with case-insensitive matches. Any unmatched command is treated as
	 * a tool name and goes to runTool. A JSONException from parsing or a handler reaches execute.
	 */
	public String handleRequest(String inputMessage) throws JSONException {

		String wrappedValues;
		ToolMessage response = new ToolMessage();

		Logger.getLogger(getClass()).debug(texts[50] + inputMessage);

		ToolMessage inputMessages = new ToolMessage(inputMessage);
		response.setId(inputMessages.getId());

		wrappedValues = inputMessages.getCommand();

		try {

			// Connect to a BTS
			if (texts[47].equalsIgnoreCase(wrappedValues)) {
				handleConnect(inputMessages, response);
			}

			else if (texts[53].equalsIgnoreCase(wrappedValues)) {
				// Disconnect from the BTS
				disconnectWithReport(response);
			}

			// Report the BTS connection status
			else if (texts[49].equalsIgnoreCase(wrappedValues)) {
				reportStatus(response);
			}

			// Disconnect and stop the remote server
			else if (texts[48].equalsIgnoreCase(wrappedValues)
					|| texts[56].equalsIgnoreCase(wrappedValues) ) {
				// Unlike the plain disconnect above, these two commands also stop the server
				// through the running and listening flags.
				disconnectBts(response);
			}

			else if (texts[55].equalsIgnoreCase(wrappedValues)) {
				listTools(response);
			}

			// Send a scenario to the BTS
			else if (texts[54].equalsIgnoreCase(wrappedValues)) {
				handleBtsCommand(inputMessages, response);
			}

			// Send a scenario to the TRS
			else if (texts[46].equalsIgnoreCase(wrappedValues)) {
				handleTrsCommand(inputMessages, response);
			}

			// Set or report the inactivity timeout
			else if (texts[52].equalsIgnoreCase(wrappedValues)) {
				applyTimeout(inputMessages, response);
			}

			// Run a single tool using the specified parameters
			else {
				runTool(inputMessages, response, wrappedValues);
			}
		}

		catch (JSONException jex) {
			throw jex;
		}

		Logger.getLogger(getClass()).debug(texts[51] + response);

		return response.toString();
	}

	/**
	 * Looks up the value under texts[45], then under altParamKey. A value "15" sets 15 minutes, so
	 * the restart below schedules 900,000 ms. Zero, negative or unparsable values answer with code
	 * 3 and keep the old period.
	 */
	private void applyTimeout(ToolMessage command, ToolMessage response) {

		int timeoutPeriod;
		Object timeoutValue = command.getParameters().get(
				texts[45]);

		if (timeoutValue == null) {
			timeoutValue = command.getParameters().get(
					altParamKey);
		}

		if (timeoutValue != null) {

			String errorMessage = texts[44];

			try {
				timeoutPeriod = Integer.valueOf(timeoutValue.toString());

				if (timeoutPeriod > 0) {
					this.timeoutMinutes = timeoutPeriod;

					AppLog.logDebug(texts[43]);
					response.setResult(texts[41]);
				}
				else {
					AppLog.logError(errorMessage);
					response.setError(new ResponseMessage(3, errorMessage));
				}
			}

			catch (Exception exc) {
				AppLog.logError(errorMessage);
				response.setError(new ResponseMessage(3, errorMessage));
			}
		}

		else {

			// No value given: report the current timeout
			String message = timeoutMinutes + texts[42];

			AppLog.logDebug(message);
			response.setResult(message);
		}

		// Runs on every path, so a new period takes effect at once and even a failed request
		// restarts the countdown.
		resetTimeout();
	}



	/**
	 * Answers code 2 for an unknown tool and 73 when no BTS is connected. Otherwise it runs the
	 * tool on the shared connection and returns its message, as a result for status 0 or as an
	 * error carrying the tool's own status code.
	 */
	private void runTool(
			ToolMessage request,
			ToolMessage response, String requestedTool) {

		ToolImpl tool = CoreAssetToolApplication.findTool(requestedTool);
		String message;

		if (tool == null) {

			message = texts[4] + requestedTool;
			AppLog.logError(message);
			response.setError(new ResponseMessage(2, message));
		}

		else if (btsConnection.getConnection() == null
				|| btsConnection.getConnection().isBTSConnected() == false) {

			message = tool.getName() + texts[5];
			AppLog.logError(message);
			response.setError(new ResponseMessage(73, message));
		}

		else {

			// Stops the timer for the length of the tool run, so the timeout task cannot
			// disconnect the BTS in the middle of it.
			cancelTimeout();

			OperationResult status = tool.run(btsConnection, toRequestParams(request.getParameters()));

			message = tool.getMessage();

			if (status.getStatusCode() == 0) {

				response.setResult(message);
			}

			else {

				response.setError(new ResponseMessage(status.getStatusCode(), message));
			}
		}

		resetTimeout();
	}



	/**
	 * Refuses with code 74 while already connected. It needs a non-blank address and a client
	 * value of exactly two colon-separated parts, e.g. "a:b" calls connectBts with "a" and "b".
	 */
	private void handleConnect(ToolMessage command,
			ToolMessage response) {

		if (btsConnection.getConnection() != null
				&& btsConnection.getConnection().isBTSConnected()) {

			String message = texts[32]
					+ btsConnection.getAddress();

			AppLog.logError(message);

			response.setError(new ResponseMessage(74, message));
		}

		else {


			// Connecting to BTS
			Object ipaddress = command.getParameters().get(texts[34]),
					clientConnect = command.getParameters().get(texts[35]);

			if ((ipaddress == null) || (ipaddress.toString().trim().length() == 0)) {

				String errorMessage = texts[33];

				AppLog.logError(errorMessage);
				response.setError(new ResponseMessage(3, errorMessage));
			}

			else if (clientConnect == null) {

				String errorMessage = texts[36];

				AppLog.logError(errorMessage);
				response.setError(new ResponseMessage(3, errorMessage));
			}
			// Client settings must have exactly two parts
			else if (clientConnect.toString().split(":").length != 2) {

				String errorMessage = texts[31];

				AppLog.logError(errorMessage);
				response.setError(new ResponseMessage(3, errorMessage));
			}

			else {

				String[] connectionParameters = clientConnect.toString().split(":");
				connectBts(response, ipaddress.toString(),
						connectionParameters[0], connectionParameters[1]);
			}
		}

		// Re-start the timeout wait

		resetTimeout();
	}



	/**
	 * A cancelled Timer cannot be reused, which is why resetTimeout always creates a new one.
	 */
	private void cancelTimeout() {
		timeoutTimer.cancel();
	}



	/**
	 * Runs once on the Timer thread when the period passes with no restart. It disconnects the BTS
	 * if a connection object exists, but leaves the server's accept loop running.
	 */
	private class TimeoutTask extends TimerTask {

		@Override
		public void run() {

			if (btsConnection.getConnection() != null) {
				btsConnection.getConnection().disconnect();
			}
		}
	}


	/**
	 * Cancels any pending task before scheduling the new one, so only one disconnect is ever
	 * queued.
	 */
	private void resetTimeout() {

		timeoutTimer.cancel();
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimeoutTask(), timeoutMinutes * (long) minuteMillis);
	}



	// Connects to the BTS
	private void connectBts(ToolMessage response,
			String address, String clientTypes, String proxyValue) {

		// The connection returned by connect replaces the shared one. If it is not logging, the
		// error from getConnectionStatus is returned and the connection is closed again.
		try {

			btsConnection = connect(address, clientTypes, proxyValue, null);

			if (btsConnection.isLogging()) {
				response.setResult(texts[38] + address);
			}
			else {
				response.setError(getConnectionStatus());
				closeConnection(btsConnection, true);
			}

		}

		catch (JSONException ioex) {
			throw ioex;
		}
	}



	private void disconnectBts(ToolMessage response) {

		try {
			// Clearing both flags ends the current client after its response is written, and then
			// the accept loop.
			running = false;
			listening = false;

			if (btsConnection.getConnection() != null) {
				btsConnection.getConnection().disconnect();
			}

		}

		catch (JSONException jsex) {
			throw jsex;
		}
		response.setResult(texts[37]);
		cancelTimeout();
	}



	// Report BTS status
	private void reportStatus(ToolMessage response) {

		// Reports texts[0] unless a BTS is connected, in which case it reports texts[1] with the
		// connected address; the timeout is restarted either way.
		String message;
		message = texts[0];

		if (btsConnection.getConnection() != null
				&& btsConnection.getConnection().isBTSConnected()) {
			message = texts[1] + btsConnection.getAddress();
		}

		AppLog.logDebug(message);

		response.setResult(message);

		resetTimeout();
	}



	// Disconnect from the BTS

	private void disconnectWithReport(ToolMessage response) {

		// Only a connected BTS is disconnected, and the timer is then stopped. Otherwise the
		// answer is code 73; in both cases the server keeps running.
		if (btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected()) {

			btsConnection.getConnection().disconnect();
			String successMessage = texts[40] + btsConnection.getAddress();
			AppLog.logDebug(successMessage);

			response.setResult(successMessage);
			cancelTimeout(); // Stop the inactivity timer
		}

		else {
			String errorMessage = texts[39];
			AppLog.logError(errorMessage);
			response.setError(new ResponseMessage(73, errorMessage));
		}
	}



	private void handleBtsCommand(
			ToolMessage command, ToolMessage response) {
		sendScenario(command, response, Destination.BTS);

	}


	private void handleTrsCommand(
			ToolMessage command, ToolMessage response) {

		sendScenario(command, response, Destination.TRS);
	}


	/**
	 * Answers 73 when no BTS is connected and 3 when the texts[64] parameter is missing or sending
	 * fails. The value may name a file whose contents become the scenario; on a file read error it
	 * returns early and skips the timer restart at the end.
	 */
	private void sendScenario(
			ToolMessage command, ToolMessage response, Destination scenarioDestination) {

		String message;

		if(btsConnection.getConnection() == null || btsConnection.getConnection().isBTSConnected() == false) {


			message = texts[66];

			AppLog.logError(message);
			response.setError(new ResponseMessage(73, message));
		}

		else {

			Object selectScenario = command.getParameters().get(texts[64]);

			if(selectScenario == null) {

				response.setError(new ResponseMessage(3, texts[67]));
			}

			else {

				String scenarioDetails = selectScenario.toString();
				// read file content if the value names a readable file of the current folder
				try {
					scenarioDetails = readFileContent(scenarioDetails);
				}

				catch(IOException fileEX) {


					message = texts[63] + scenarioDetails;
					AppLog.logError(message, fileEX);
					response.setError(new ResponseMessage(3, message));
					return;
				}


				try {

					// A new scenario is created from the connection and wrapped with the details
					// and destination before it is sent.
					btsConnection.getConnection().sendToBTS(
							new ScenarioMessage(
									btsConnection.getConnection().createScenario(), scenarioDetails, scenarioDestination));


					AppLog.logDebug(texts[65]);
					response.setResult(texts[62]);
				}

				catch(Exception exc) {


					message = texts[61] + scenarioDetails;
					AppLog.logError(message, exc);
					response.setError(new ResponseMessage(3, message));
				}
			}
		}

		// Reset the timeout to reflect client inactivity
		resetTimeout();
	}



	// Reads file content; returns the value itself unless it names a readable file of the current folder
	private String readFileContent(String requestedFile) throws IOException {

		// new File("") resolves to the working folder, so "scen.xml" in that folder returns its
		// contents, while "../scen.xml" or a missing file returns the value itself. A file that
		// exists but cannot be read also returns the value unchanged.
		String readFile = requestedFile;

		File checkFile = new File(requestedFile);

		try {
			if(! checkFile.exists()
					|| ! checkFile.getCanonicalFile().toPath().startsWith(new File("").getCanonicalFile().toPath())) {
				return requestedFile;
			}

			else {
				if(checkFile.canRead()) {

					// Read file contents from the file
					readFile = FileUtils.readFile(requestedFile);
				}
			}
		}

		catch(IOException ioex) {
			throw ioex;
		}

		return readFile;
	}

	// List existing commands supported within the system

	private void listTools(ToolMessage response) {

		// The base names come first, then the application's tools.
		List<String> toolListCommands = new ArrayList<String>();
		toolListCommands.addAll(getBaseToolNames());
		toolListCommands.addAll(CoreAssetToolApplication.getToolNames());

		String responseMessage = toolListCommands.toString();

		// Responding with the list without the enclosing brackets
		response.setResult(responseMessage.substring(1, responseMessage.length() - 1));
		// Reset the timeout to reflect the client interface activity
		resetTimeout();
	}

	private List<String> getBaseToolNames() {

		// Nine fixed names in a fixed order, all taken from texts.
		List<String> toolNames = new ArrayList<String>();

		toolNames.add(texts[72]);
		toolNames.add(texts[71]);
		toolNames.add(texts[75]);
		toolNames.add(texts[74]);
		toolNames.add(texts[73]);
		toolNames.add(texts[70]);
		toolNames.add(texts[68]);
		toolNames.add(texts[76]);
		toolNames.add(texts[69]);

		return toolNames;
	}

	// Client connection status processing

	private ResponseMessage getConnectionStatus() {
		// Code 6 is the default; isDebug is checked first and gives 5, otherwise isAutoStart gives
		// 4.
		int responseCode = 6;
		String statusMessage;
		statusMessage = texts[57] + btsConnection.getAddress();

		if (btsConnection.isDebug()) {
			statusMessage = texts[60] + btsConnection.getAddress() + texts[59];
			responseCode = 5;
		}

		else {
			if (btsConnection.isAutoStart()) {
				statusMessage = texts[58] + btsConnection.getAddress();
				responseCode = 4;
			}
		}
		AppLog.logError(statusMessage);
		return new ResponseMessage(responseCode, statusMessage);
	}



	private ConfigSource toRequestParams(
			Map<String, Object> commandParams) {

		// Each request parameter becomes a one-element list holding its value's toString under the
		// same key.
		ConfigSource parameters = new ConfigSource();

		for (Map.Entry<String, Object> keyValue : commandParams.entrySet()) {

			List<String> paramValues = new ArrayList<String>();
			paramValues.add(keyValue.getValue().toString());

			parameters.putValues(keyValue.getKey(), paramValues);
		}

		return parameters;
	}



	@Override
	protected String getToolName() {

		return texts[3];
	}
}
