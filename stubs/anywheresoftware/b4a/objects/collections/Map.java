// Replacement of B4A's Map collection: a map that keeps the order of insertion and is read by index too.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends LinkedHashMap<Object, Object> {
		public Object keyAt(int index) {
			int i = 0;
			for (Object k : keySet())
				if (i++ == index)
					return k;
			throw new IndexOutOfBoundsException("Index " + index + ", size " + size());
		}
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public void Clear() {
		getObject().clear();
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return getObject().keyAt(index);
	}

	public Object GetValueAt(int index) {
		return getObject().get(getObject().keyAt(index));
	}
}
