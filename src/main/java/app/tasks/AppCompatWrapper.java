/*
 * Holds a ToolbarActionHost in a final field so the z3_2 interface can reach it.
 */
package app.tasks;

import androidx.appcompat.widget.z3_2;

public final class AppCompatWrapper implements z3_2 {
	public final ToolbarActionHost delegate;

  public AppCompatWrapper(ToolbarActionHost appcompat) {
		this.delegate = appcompat;
  }
}
