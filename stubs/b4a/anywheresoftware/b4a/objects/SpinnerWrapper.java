// Stand-in for the B4A runtime's SpinnerWrapper (Spinner).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	protected Spinner newView(Context context) {
		return new Spinner(context);
	}
}
