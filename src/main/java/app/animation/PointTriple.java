/*
 * Holds three mutable PointF points named start, control and end. The no-argument constructor
 * allocates fresh points, which the setters then update in place. The three-argument constructor
 * stores the given objects as they are, so setter calls also change the caller's PointF instances.
 */
package app.animation;

import android.graphics.PointF;

public class PointTriple {
  private final PointF start;
  private final PointF control;
  private final PointF end;

  public PointTriple() {
    start = new PointF();
    control = new PointF();
    end = new PointF();
  }

  /**
   * The getters return the live PointF, so a caller that edits it changes this triple too.
   */
  public PointF getStart() {
    return start;
  }

  public PointF getControl() {
    return control;
  }

  public PointF getEnd() {
    return end;
  }

  public void setStart(float x, float y) {
    start.set(x, y);
  }

  public void setControl(float x, float y) {
    control.set(x, y);
  }

  public void setEnd(float x, float y) {
    end.set(x, y);
  }

  public PointTriple(PointF start, PointF control, PointF end) {
    this.start = start;
    this.control = control;
    this.end = end;
  }
}
