// Stand-in for the B4A runtime's B4AClass: the base of a class module (conn, jsonfile, customlistview).
package anywheresoftware.b4a;

public interface B4AClass {
	BA getActivityBA();

	public abstract static class ImplB4AClass implements B4AClass {
		protected BA ba;

		/** The activity BA of the module that created this instance, or null when none shows. */
		public BA getActivityBA() {
			return ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
		}
	}
}
