// Stand-in for the B4A runtime's ActivityWrapper: the activity's root panel. LoadLayout inflates
// res/layout/<name lower-cased>.xml; each view with android:tag="Name" goes into the module's field
// _name and raises the module's name_... subs. A custom view (a class module) is made through its
// _initialize and _designercreateview.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.Map;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	private BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	protected BALayout newView(Context context) {
		return new BALayout(context);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		Context c = ba.context;
		int id = c.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout", c.getPackageName());
		View root = LayoutInflater.from(c).inflate(id, getObject(), false);
		getObject().addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		bind(root, ba);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void bind(View view, BA ba) throws Exception {
		if (view.getTag() instanceof String) {
			String name = ((String) view.getTag()).toLowerCase(BA.cul);
			Object module = ba.activity;
			Object field;
			try {
				field = module.getClass().getField("_" + name).get(module);
			} catch (NoSuchFieldException e) {
				// a view that the module only handles events of
				field = new ViewWrapper<View>() {
					protected View newView(Context context) {
						return new View(context);
					}
				};
			}
			if (field instanceof ViewWrapper) {
				((ViewWrapper) field).setObject(view);
				((ViewWrapper) field).innerInitialize(ba, name);
			} else {
				PanelWrapper base = new PanelWrapper();
				base.setObject((ViewGroup) view);
				// The label is a blank TextView in this stub, while B4A's label carries the text
				// and font set in the designer.
				LabelWrapper label = new LabelWrapper();
				label.setObject(new TextView(ba.context));
				// The map stays empty in this stub, while B4A fills it with the custom view's
				// designer properties.
				Map props = new Map();
				props.Initialize();
				field.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(field, ba,
						module.getClass(), name);
				field.getClass().getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class)
						.invoke(field, base, label, props);
			}
		}
		if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(((ViewGroup) view).getChildAt(i), ba);
	}

	public void Finish() {
		ba.activity.finish();
	}
}
