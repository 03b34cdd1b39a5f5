/*
 * Smooth scroller bound to the enclosing layout manager: it asks the manager which way to travel
 * toward a target position and turns that signed direction into a vector along one axis.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;

class MyLayoutManager$2
  extends LinearSmoothScroller
{
  final MyLayoutManager this$0;
  
  MyLayoutManager$2(MyLayoutManager this$0, Context paramContext)
  {
    super(paramContext);
    this.this$0 = this$0;
  }
  
  public PointF computeScrollVectorForPosition(int targetPosition)
  {
    int direction = this.this$0.calculateScrollDirectionForPosition(targetPosition);
    // A direction of zero gives no vector at all, so no axis is chosen for this target.
    if (direction == 0) {
      return null;
    }
    // Horizontal orientation scrolls along x, otherwise along y
    if (this.this$0.mOrientation == 0) {
      return new PointF(direction, 0.0F);
    }
    return new PointF(0.0F, direction);
  }
}
