// Plain stand-in for a device that can't be had here: an ELM327 adapter plugged into the engine's ECU. It answers
// like an ELM327 (echo on: each reply starts with the request and a CR, ends with a CR and the ">" prompt; ATZ
// gives the version, ATE0/ATE1 and ATS0/ATS1 switch echo and spaces, other AT commands answer OK, an empty line
// repeats the last request) and answers ECU requests from a table that the user gives it: a text file of lines
// "<request>: <reply bytes in hex>" (# starts a comment). A request that the table lacks gets "NO DATA".
// Once a clear request (14) has its positive reply (54), the ECU holds no codes: a read (18) gives "58 00".
// The ECU also keeps its idle trimmer, which an accepted adjustment sets and 213D reads back.
// It serves one link at a time, either streams (a Bluetooth socket's) or TCP connections on 127.0.0.1.
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Elm327 {
	/** The table that ships with the stand-in; -Delm.table=<file> gives another one. */
	public static final String DEFAULT_TABLE = "stubs/standin/elm327-ecu.txt";
	private final Map<String, String> table;
	private boolean echo = true, spaces = true;
	private String last = "";
	private boolean cleared;
	private final java.util.List<Thread> links = new java.util.concurrent.CopyOnWriteArrayList<Thread>();
	private final java.util.List<Socket> sockets = new java.util.concurrent.CopyOnWriteArrayList<Socket>();
	/** How many links the adapter has served. */
	public volatile int linkCount;
	/** While the adapter is deaf (a noisy link), it hears requests but its answers are lost. */
	public volatile boolean deaf;
	/** The requests heard, in order. */
	public final java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<String>();

	public Elm327(Map<String, String> table) {
		this.table = table;
	}

	/** Reads a table of lines "request: reply". */
	public static Map<String, String> readTable(InputStream in) throws IOException {
		Map<String, String> t = new LinkedHashMap<String, String>();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = r.readLine()) != null) {
			int hash = line.indexOf('#');
			if (hash >= 0)
				line = line.substring(0, hash);
			int colon = line.indexOf(':');
			if (colon < 0)
				continue;
			t.put(key(line.substring(0, colon)), line.substring(colon + 1).trim().toUpperCase(Locale.ROOT));
		}
		return t;
	}

	/** The ELM327 with the table of -Delm.table, or the one that ships with it. */
	public static Elm327 withTable() throws IOException {
		try (InputStream in = new FileInputStream(System.getProperty("elm.table", DEFAULT_TABLE))) {
			return new Elm327(readTable(in));
		}
	}

	private static String key(String request) {
		return request.replace(" ", "").trim().toUpperCase(Locale.ROOT);
	}

	/** The whole reply to one request line (without its CR), prompt included. */
	public synchronized String answer(String request) {
		String cmd = key(request);
		if (cmd.isEmpty())
			cmd = last;
		last = cmd;
		heard.add(cmd);
		String body;
		if (cmd.startsWith("AT")) {
			// Every AT command but the ones below answers OK here, where a real ELM327 answers "?"
			// to a command it does not know.
			body = "OK";
			if (cmd.equals("ATZ")) {
				echo = true;
				spaces = true;
				body = "\rELM327 v1.5";
			} else if (cmd.equals("ATE0") || cmd.equals("ATE1")) {
				echo = cmd.endsWith("1");
			} else if (cmd.equals("ATS0") || cmd.equals("ATS1")) {
				spaces = cmd.endsWith("1");
			}
		} else {
			String data = cleared && cmd.startsWith("18") ? "58 00" : table.get(cmd);
			cleared |= data != null && data.startsWith("54");
			// The ECU's idle trimmer: an accepted adjustment (30 15 07 xx, answered 70) is what 213D reads back.
			if (cmd.matches("301507[0-9A-F]{2}") && data != null && data.startsWith("70") && table.containsKey("213D"))
				table.put("213D", table.get("213D").replaceFirst("^(61 ?3D ?)[0-9A-F]{2}", "$1" + cmd.substring(6)));
			body = data == null ? "NO DATA" : spaces ? data : data.replace(" ", "");
		}
		return (echo ? request + "\r" : "") + body + "\r\r>";
	}

	/** Answers each request read from the link until the link ends or the adapter is switched off. */
	public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		linkCount++;
		while ((c = fromApp.read()) >= 0) {
			if (c == '\r') {
				byte[] reply = answer(line.toString()).getBytes(StandardCharsets.US_ASCII);
				line.setLength(0);
				if (deaf)
					continue;
				toApp.write(reply);
				toApp.flush();
			} else if (c != '\n') {
				line.append((char) c);
			}
		}
	}

	/** Serves a link on a thread of its own. */
	public Thread attach(final InputStream fromApp, final OutputStream toApp) {
		Thread t = new Thread("ELM327") {
			public void run() {
				try {
					serve(fromApp, toApp);
				} catch (IOException e) {
					System.out.println("ELM327 link ended: " + e.getMessage());
				}
				links.remove(this);
			}
		};
		t.setDaemon(true);
		links.add(t);
		t.start();
		return t;
	}

	/** Serves TCP connections on 127.0.0.1 (port 0: any free port, see getLocalPort), one after the other. */
	public ServerSocket listen(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread("ELM327 Wi-Fi") {
			public void run() {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						sockets.add(s);
						serve(s.getInputStream(), s.getOutputStream());
					} catch (IOException e) {
						System.out.println("ELM327 Wi-Fi link ended: " + e.getMessage());
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return server;
	}

	/** The links break, as when the adapter loses power: they end without a word; later links work again. */
	public void breakLinks() throws IOException {
		for (Thread t : links)
			t.interrupt();
		for (Socket s : sockets) {
			s.setSoLinger(true, 0);
			s.close();
		}
		sockets.clear();
	}
}
