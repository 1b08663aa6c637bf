// Replacement of B4A's Colors constants and functions.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
	public static final int Black = Color.BLACK;
	public static final int White = Color.WHITE;
	public static final int Red = Color.RED;
	public static final int Green = Color.GREEN;
	public static final int Yellow = Color.YELLOW;
	public static final int Cyan = Color.CYAN;
	public static final int Gray = Color.GRAY;
	public static final int Magenta = Color.MAGENTA;

	public static int RGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	public static int ARGB(int a, int r, int g, int b) {
		return Color.argb(a, r, g, b);
	}
}
