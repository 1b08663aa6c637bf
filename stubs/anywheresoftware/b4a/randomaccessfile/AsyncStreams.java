// Replacement of B4A's AsyncStreams: reads on its own thread and raises "<eventname>_newdata" (bytes),
// "_error" or "_terminated" on the main thread; writes are queued to a writer thread.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class AsyncStreams {
	private static final byte[] END = new byte[0];
	private volatile boolean open;
	private InputStream in;
	private OutputStream out;
	private LinkedBlockingQueue<byte[]> queue;

	public void Initialize(final BA ba, InputStream in, OutputStream out, String eventName) {
		Close();
		final String ev = eventName.toLowerCase(BA.cul);
		this.in = in;
		this.out = out;
		final LinkedBlockingQueue<byte[]> q = new LinkedBlockingQueue<byte[]>();
		queue = q;
		open = true;
		final InputStream input = in;
		final OutputStream output = out;
		if (input != null) {
			Thread reader = new Thread("AsyncStreams reader") {
				public void run() {
					byte[] buf = new byte[8192];
					try {
						int n;
						while ((n = input.read(buf)) >= 0) {
							if (!open)
								return;
							if (n > 0)
								ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, ev + "_newdata", true, new Object[] {Arrays.copyOf(buf, n)});
						}
						if (open) {
							open = false;
							ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, ev + "_terminated", false, null);
						}
					} catch (IOException e) {
						if (open) {
							open = false;
							ba.setLastException(e);
							ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, ev + "_error", false, null);
						}
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
		}
		if (output != null) {
			Thread writer = new Thread("AsyncStreams writer") {
				public void run() {
					try {
						while (true) {
							byte[] b = q.take();
							if (b == END)
								return;
							output.write(b);
							output.flush();
						}
					} catch (IOException e) {
						if (open) {
							open = false;
							ba.setLastException(e);
							ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, ev + "_error", false, null);
						}
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			};
			writer.setDaemon(true);
			writer.start();
		}
	}

	public boolean IsInitialized() {
		return open;
	}

	/**
	 * The queue here has no bound, so Write gives false only after Close or an error, where B4A's
	 * AsyncStreams also gives false when its queue is full.
	 */
	public boolean Write(byte[] data) {
		if (!open)
			return false;
		queue.add(data.clone());
		return true;
	}

	public void Close() {
		if (queue != null)
			queue.add(END);
		open = false;
		try {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		} catch (IOException e) {
			BA.LogInfo("AsyncStreams close: " + e);
		}
		in = null;
		out = null;
	}
}
