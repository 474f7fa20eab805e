// Stand-in for the B4A runtime's Msgbox: the dialogs that an activity closes when it pauses.
package anywheresoftware.b4a;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean force) {
		isDismissing = true;
		anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
	}
}
