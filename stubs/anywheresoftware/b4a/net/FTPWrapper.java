// Replacement of B4A's FTP object, handing on to Apache commons-net: DownloadFile runs on a thread and raises
// "<eventname>_downloadcompleted" (server path, success).
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FTPWrapper {
	private BA ba;
	private String eventName, host, user, password;
	private int port;

	public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	public void DownloadFile(final BA ba, final String serverPath, final boolean asciiFile, final String dir, final String fileName) {
		Thread t = new Thread("FTP download " + serverPath) {
			public void run() {
				boolean ok = false;
				// Each download here opens its own connection, logs in and disconnects when it
				// ends; B4A's FTP object keeps one connection open until Close is called.
				FTPClient c = new FTPClient();
				try {
					c.setConnectTimeout(20000);
					c.connect(host, port);
					if (c.login(user, password)) {
						c.enterLocalPassiveMode();
						c.setFileType(asciiFile ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
						File f = new File(dir, fileName);
						OutputStream out = new FileOutputStream(f);
						try {
							ok = c.retrieveFile(serverPath, out);
						} finally {
							out.close();
						}
						if (!ok)
							f.delete();
					}
					if (!ok)
						ba.setLastException(new IOException(c.getReplyString()));
				} catch (IOException e) {
					ba.setLastException(e);
				} finally {
					try {
						if (c.isConnected())
							c.disconnect();
					} catch (IOException ignored) {
					}
				}
				ba.raiseEventFromDifferentThread(FTPWrapper.this, null, 0, eventName + "_downloadcompleted", false, new Object[] {serverPath, ok});
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
