// Replacement of B4A's File keywords on the Android folders (DirRootExternal = external storage).
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class File {
	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/** The folder of the files that ship with the app, read through its asset manager. */
	public static String getDirAssets() {
		return "AssetsDir";
	}

	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).toString();
	}

	private static java.io.File file(String dir, String fileName) {
		return fileName.length() == 0 ? new java.io.File(dir) : new java.io.File(dir, fileName);
	}

	public static boolean Exists(String dir, String fileName) {
		return file(dir, fileName).exists();
	}

	public static boolean IsDirectory(String dir, String fileName) {
		return file(dir, fileName).isDirectory();
	}

	public static boolean Delete(String dir, String fileName) {
		return file(dir, fileName).delete();
	}

	public static void MakeDir(String parent, String dir) {
		java.io.File f = new java.io.File(parent, dir);
		if (!f.mkdirs() && !f.isDirectory())
			throw new RuntimeException("Cannot create the folder " + f);
	}

	public static long Size(String dir, String fileName) {
		return file(dir, fileName).length();
	}

	public static List ListFiles(String dir) throws IOException {
		String[] names = new java.io.File(dir).list();
		// A folder that can't be read throws here, where B4A's File.ListFiles returns an
		// uninitialized list instead.
		if (names == null)
			throw new IOException(dir + " is not a folder.");
		List l = new List();
		l.Initialize();
		l.getObject().addAll(Arrays.asList(names));
		return l;
	}

	/**
	 * Unlike B4A's File, which reads DirAssets through the asset manager here as well as in Exists
	 * and ReadList, this stub opens a plain file for every folder, so only ReadString can read an
	 * asset.
	 */
	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(new FileInputStream(file(dir, fileName)));
		return w;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(file(dir, fileName), append));
		return w;
	}

	public static String ReadString(String dir, String fileName) throws IOException {
		TextReaderWrapper r = new TextReaderWrapper();
		r.Initialize(dir.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(fileName) : new FileInputStream(file(dir, fileName)));
		try {
			return r.ReadAll();
		} finally {
			r.Close();
		}
	}

	public static List ReadList(String dir, String fileName) throws IOException {
		TextReaderWrapper r = new TextReaderWrapper();
		r.Initialize(new FileInputStream(file(dir, fileName)));
		try {
			return r.ReadList();
		} finally {
			r.Close();
		}
	}

	public static void WriteList(String dir, String fileName, List list) throws IOException {
		TextWriterWrapper w = new TextWriterWrapper();
		w.Initialize(new FileOutputStream(file(dir, fileName)));
		try {
			for (Object o : list.getObject())
				w.WriteLine(String.valueOf(o));
		} finally {
			w.Close();
		}
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
		public void Initialize(InputStream in) {
			setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		}

		public String ReadAll() throws IOException {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = getObject().read(buf)) > 0)
				sb.append(buf, 0, n);
			return sb.toString();
		}

		public List ReadList() throws IOException {
			List l = new List();
			l.Initialize();
			String line;
			while ((line = getObject().readLine()) != null)
				l.Add(line);
			return l;
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class TextWriterWrapper extends AbsObjectWrapper<Writer> {
		public void Initialize(OutputStream out) {
			setObject(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		}

		public void Write(String text) throws IOException {
			getObject().write(text);
		}

		public void WriteLine(String text) throws IOException {
			getObject().write(text);
			getObject().write("\n");
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
