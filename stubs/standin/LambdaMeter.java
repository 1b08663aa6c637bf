// Plain stand-in for a device that can't be had here: a wide-band lambda meter (Innovate LM type) behind an HC-06
// serial Bluetooth module. It streams MTS packets, in the format that the app's decoder (mts) reads, for the lambda
// values it is given, one per sensor: a header word (bits 7, 5, 4 and 1 of its high byte set, bit 7 of its low
// byte set, the count of data words in bit 0 of the high byte and the low 7 bits of the low byte), then for each
// sensor a status word (high byte 0x42, status 0 "normal" in bits 2 to 4, bit 7 of the AFR multiplier in bit 0; low
// byte the multiplier's low 7 bits; the multiplier is the stoichiometric AFR times 10) and a lambda word (lambda *
// 1000 - 500 on 13 bits, 6 in the high byte, 7 in the low one). With status 0 the app shows lambda times the
// stoichiometric AFR, the AFR.
package standin;

import java.io.IOException;
import java.io.OutputStream;

public class LambdaMeter {
	/** The values without -Dlm.lambda (lambda of each sensor, comma separated) and -Dlm.afr (stoichiometric AFR). */
	public static final String DEFAULT_LAMBDA = "0.9,1.1", DEFAULT_AFR = "14.7";
	/** Milliseconds between two packets. */
	private static final int PERIOD = 80;
	/** The lambda of each sensor, and the stoichiometric AFR of the fuel (1 for an output in lambda). */
	public volatile double[] lambda;
	public volatile double afr;
	/** A frame sent once before the next packet (a command response, say), and how many packets are left to send. */
	public volatile byte[] once;
	public volatile int left = Integer.MAX_VALUE;
	private volatile Thread link;
	private OutputStream out;

	public LambdaMeter(double afr, double... lambda) {
		this.afr = afr;
		this.lambda = lambda;
	}

	/** The meter with the values of -Dlm.lambda and -Dlm.afr, or the defaults. */
	public static LambdaMeter withValues() {
		String[] s = System.getProperty("lm.lambda", DEFAULT_LAMBDA).split(",");
		double[] l = new double[s.length];
		for (int i = 0; i < s.length; i++)
			l[i] = Double.parseDouble(s[i].trim());
		return new LambdaMeter(Double.parseDouble(System.getProperty("lm.afr", DEFAULT_AFR)), l);
	}

	/** One packet: the header word, then a status word and a lambda word per sensor. */
	private byte[] packet() {
		double[] l = lambda;
		int words = 2 * l.length, multiplier = (int) Math.round(afr * 10);
		byte[] p = new byte[2 + 4 * l.length];
		p[0] = (byte) (0xB2 | (words >> 7) & 1);
		p[1] = (byte) (0x80 | words & 0x7F);
		for (int i = 0; i < l.length; i++) {
			int d = (int) Math.round(l[i] * 1000) - 500;
			p[2 + 4 * i] = (byte) (0x42 | (multiplier >> 7) & 1);
			p[3 + 4 * i] = (byte) (multiplier & 0x7F);
			p[4 + 4 * i] = (byte) (d >> 7 & 0x3F);
			p[5 + 4 * i] = (byte) (d & 0x7F);
		}
		return p;
	}

	/** Streams a packet each period to the link, on a thread of its own, until the link ends or is cut. */
	public void attach(final OutputStream toApp) {
		Thread t = new Thread("Lambda meter") {
			public void run() {
				try {
					while (link == this) {
						byte[] f = once;
						if (f != null && left > 0) {
							once = null;
							toApp.write(f);
						}
						if (left > 0) {
							left--;
							toApp.write(packet());
						}
						toApp.flush();
						Thread.sleep(PERIOD);
					}
				} catch (IOException | InterruptedException e) {
					System.out.println("Lambda meter link ended: " + e);
				}
			}
		};
		t.setDaemon(true);
		link = t;
		out = toApp;
		t.start();
	}

	/** The meter loses power: the stream stops and the link is closed. */
	public void cut() throws IOException {
		link = null;
		out.close();
	}
}
