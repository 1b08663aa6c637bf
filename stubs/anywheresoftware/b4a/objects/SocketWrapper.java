// Replacement of B4A's Socket on java.net.Socket: Connect runs on a thread and raises "<eventname>_connected".
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWrapper {
	private String eventName;
	private volatile Socket socket;

	public void Initialize(String eventName) {
		Close();
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public boolean IsInitialized() {
		return eventName != null;
	}

	public void Connect(final BA ba, final String host, final int port, final int timeout) {
		Close();
		Thread t = new Thread("Socket connect " + host + ":" + port) {
			public void run() {
				Socket s = new Socket();
				try {
					s.connect(new InetSocketAddress(host, port), timeout);
					socket = s;
					ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false, new Object[] {true});
				} catch (IOException e) {
					try {
						s.close();
					} catch (IOException ignored) {
					}
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false, new Object[] {false});
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public boolean getConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public void Close() {
		Socket s = socket;
		socket = null;
		if (s != null)
			try {
				s.close();
			} catch (IOException e) {
				BA.LogInfo("Socket close: " + e);
			}
	}
}
