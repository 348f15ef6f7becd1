package app.selection;

import java.util.LinkedHashSet;
import java.util.Set;

import app.state.BooleanState;

/**
 * The getters return the live sets and tracker, not copies, so callers' changes alter this state
 * directly.
 */
public final class SelectionState {

  /**
   * {@link LinkedHashSet} keeps the insertion order.
   */
  private final Set selected = new LinkedHashSet<>();

  private final BooleanState tracker = new BooleanState();

  /**
   * {@link LinkedHashSet} keeps the insertion order.
   */
  private final Set pending = new LinkedHashSet<>();

  public final Set getSelected() {
      return selected;
  }

  public final BooleanState getTracker() {
      return tracker;
  }

  public final Set getPending() {
      return pending;
  }
}
