// Replacement of B4A's layout loader. A layout is res/layout/<lower-case name>.xml: an AbsoluteLayout whose views
// (panels are AbsoluteLayouts too) are moved into the activity's panel; each view whose id is <name> is bound
// to the module's field _<name> with the event name <name>; then the designer script
// designerscripts.LS_<lower-case name> runs, its general part and the variant of the current orientation.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate = 0.3;
	private static int width, height;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** The factor of the designer's auto scale: 1 on a 320 x 430 dip screen, damped by the scale rate. */
	static double autoScale() {
		double density = Common.Density;
		return 1 + scaleRate * ((width + height) / (750 * density) - 1);
	}

	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double s = autoScale();
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> w = v.vw;
			w.SetLayout((int) (w.getLeft() * s), (int) (w.getTop() * s), (int) (w.getWidth() * s), (int) (w.getHeight() * s));
			if (w.getObject() instanceof TextView) {
				TextView t = (TextView) w.getObject();
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * s));
			}
		}
	}

	/**
	 * The layout comes from an Android XML resource in res/layout, found by its lower-case name,
	 * and a missing one throws a RuntimeException; B4A instead reads its layouts as .bal files
	 * from the app's assets.
	 */
	public static LayoutValues loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		Context ctx = ba.context;
		String file = name.toLowerCase(BA.cul);
		int id = ctx.getResources().getIdentifier(file, "layout", ctx.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout file not found: " + name);
		View root = LayoutInflater.from(ctx).inflate(id, null, false);
		ArrayList<View> top = new ArrayList<View>();
		ViewGroup g = (ViewGroup) root;
		while (g.getChildCount() > 0) {
			top.add(g.getChildAt(0));
			g.removeViewAt(0);
		}
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		Object module = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
		for (View v : top)
			parent.addView(convert(ctx, v, ba, module, views), params(v));
		width = parent.getWidth() > 0 ? parent.getWidth() : ctx.getResources().getDisplayMetrics().widthPixels;
		height = parent.getHeight() > 0 ? parent.getHeight() : ctx.getResources().getDisplayMetrics().heightPixels;
		runScript(ctx.getPackageName() + ".designerscripts.LS_" + file, views);
		LayoutValues lv = new LayoutValues();
		lv.Width = width;
		lv.Height = height;
		lv.Scale = Common.Density;
		return lv;
	}

	private static BALayout.LayoutParams params(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p instanceof BALayout.LayoutParams)
			return (BALayout.LayoutParams) p;
		if (p instanceof AbsoluteLayout.LayoutParams)
			return new BALayout.LayoutParams(((AbsoluteLayout.LayoutParams) p).x, ((AbsoluteLayout.LayoutParams) p).y, p.width, p.height);
		return new BALayout.LayoutParams(0, 0, p == null ? 0 : p.width, p == null ? 0 : p.height);
	}

	/** Turns designer panels into BALayouts, binds the named views and returns the view to add. */
	private static View convert(Context ctx, View v, BA ba, Object module, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		View result = v;
		if (v instanceof ScrollView) {
			ViewGroup inner = (ViewGroup) ((ScrollView) v).getChildAt(0);
			ScrollView sv = ScrollViewWrapper.newScrollView(ctx, inner == null ? 0 : inner.getLayoutParams().height);
			sv.setId(v.getId());
			sv.setTag(v.getTag());
			copyLook(v, sv);
			if (inner != null)
				moveChildren(ctx, inner, (ViewGroup) sv.getChildAt(0), ba, module, views);
			result = sv;
		} else if (v instanceof AbsoluteLayout) {
			BALayout panel = new BALayout(ctx);
			panel.setId(v.getId());
			panel.setTag(v.getTag());
			copyLook(v, panel);
			moveChildren(ctx, (ViewGroup) v, panel, ba, module, views);
			result = panel;
		}
		result.setLayoutParams(params(v));
		bind(result, ba, module, views);
		return result;
	}

	private static void copyLook(View from, View to) {
		to.setBackground(from.getBackground());
		to.setVisibility(from.getVisibility());
	}

	private static void moveChildren(Context ctx, ViewGroup from, ViewGroup to, BA ba, Object module,
			LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		while (from.getChildCount() > 0) {
			View c = from.getChildAt(0);
			from.removeViewAt(0);
			to.addView(convert(ctx, c, ba, module, views), params(c));
		}
	}

	private static ViewWrapper<?> wrapperFor(View v) {
		if (v instanceof ScrollView)
			return new ScrollViewWrapper();
		if (v instanceof BALayout)
			return new PanelWrapper();
		if (v instanceof CheckBox)
			return new CompoundButtonWrapper.CheckBoxWrapper();
		if (v instanceof RadioButton)
			return new CompoundButtonWrapper.RadioButtonWrapper();
		if (v instanceof Button)
			return new ButtonWrapper();
		if (v instanceof EditText)
			return new EditTextWrapper();
		if (v instanceof TextView)
			return new LabelWrapper();
		if (v instanceof ImageView)
			return new ImageViewWrapper();
		if (v instanceof ListView)
			return new ListViewWrapper();
		if (v instanceof Spinner)
			return new SpinnerWrapper();
		if (v instanceof ProgressBar)
			return new ProgressBarWrapper();
		return new ConcreteViewWrapper();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(View v, BA ba, Object module, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		if (v.getTag() == null)
			v.setTag("");
		if (v.getId() == View.NO_ID)
			return;
		String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
		ViewWrapper w;
		Field f;
		try {
			f = module.getClass().getField("_" + name);
		} catch (NoSuchFieldException e) {
			f = null;
		}
		if (f != null && ViewWrapper.class.isAssignableFrom(f.getType())) {
			w = (ViewWrapper) f.get(module);
			if (w == null)
				w = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
		} else {
			w = wrapperFor(v);
		}
		w.setObject(v);
		w.innerInitialize(ba, name, true);
		if (f != null && ViewWrapper.class.isAssignableFrom(f.getType()))
			f.set(module, w);
		views.put(name, new ViewWrapperAndAnchor(w));
	}

	private static void runScript(String className, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		Class<?> script;
		try {
			script = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return;
		}
		Method variant = null;
		// Only orientation picks the variant here, and when several methods share the screen's
		// orientation the last one returned by getMethods wins; B4A compares each variant's size
		// and scale with the screen and picks the closest.
		for (Method m : script.getMethods()) {
			String[] parts = m.getName().split("_");
			if (parts.length == 3 && parts[0].equals("LS") && parts[1].contains("x")) {
				String[] size = parts[1].split("x");
				boolean portrait = Integer.parseInt(size[0]) < Integer.parseInt(size[1]);
				if (portrait == (width < height))
					variant = m;
			}
		}
		script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, width, height, Common.Density);
		if (variant != null)
			variant.invoke(null, views, width, height, Common.Density);
	}
}
