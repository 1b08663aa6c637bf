// Replacement of B4A's ViewWrapper: a view placed by left, top, width and height in its panel, raising the
// events "<eventname>_click" and "<eventname>_longclick" to the subs of its module.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;

	/** Creates the view of this wrapper; the subclasses make their own kind. */
	@SuppressWarnings("unchecked")
	protected T newView(Context context) {
		return (T) new View(context);
	}

	public void Initialize(BA ba, String eventName) {
		setObject(newView(ba.context));
		getObject().setId(++lastId);
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	/** Connects the view's events to the subs named after eventName. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		final T view = getObject();
		if (view.getTag() == null)
			view.setTag("");
		if (ba.subExists(eventName + "_click")) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(v, eventName + "_click");
				}
			});
		}
		if (ba.subExists(eventName + "_longclick")) {
			view.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					ba.raiseEvent(v, eventName + "_longclick");
					return true;
				}
			});
		}
	}

	private BALayout.LayoutParams lp() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		if (p instanceof BALayout.LayoutParams)
			return (BALayout.LayoutParams) p;
		BALayout.LayoutParams n = p == null ? new BALayout.LayoutParams(0, 0, 0, 0)
				: new BALayout.LayoutParams(getObject().getLeft(), getObject().getTop(), p.width, p.height);
		getObject().setLayoutParams(n);
		return n;
	}

	/** Where the view's size is kept: its panel's params, or its own ones outside a panel (a scroll view's panel). */
	private ViewGroup.LayoutParams size() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		if (p != null && !(p instanceof BALayout.LayoutParams) && getObject().getParent() != null
				&& !(getObject().getParent() instanceof BALayout))
			return p;
		return lp();
	}

	private void relayout() {
		getObject().requestLayout();
	}

	public int getLeft() {
		return lp().left;
	}

	public void setLeft(int left) {
		lp().left = left;
		relayout();
	}

	public int getTop() {
		return lp().top;
	}

	public void setTop(int top) {
		lp().top = top;
		relayout();
	}

	public int getWidth() {
		int w = size().width;
		return w < 0 ? getObject().getWidth() : w;
	}

	public void setWidth(int width) {
		size().width = width;
		relayout();
	}

	public int getHeight() {
		int h = size().height;
		return h < 0 ? getObject().getHeight() : h;
	}

	public void setHeight(int height) {
		size().height = height;
		relayout();
	}

	public void SetLayout(int left, int top, int width, int height) {
		BALayout.LayoutParams p = lp();
		p.left = left;
		p.top = top;
		p.width = width;
		p.height = height;
		relayout();
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getEnabled() {
		return getObject().isEnabled();
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	/**
	 * Always puts a plain ColorDrawable as the background, so any rounded corners are lost, unlike
	 * B4A, which keeps the corner radius when the current background is a GradientDrawable or
	 * ColorDrawable.
	 */
	public void setColor(int color) {
		getObject().setBackground(new ColorDrawable(color));
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void Invalidate() {
		getObject().invalidate();
	}
}
