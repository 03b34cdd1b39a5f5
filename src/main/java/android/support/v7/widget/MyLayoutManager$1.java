/*
 * Runnable that calls checkForGaps on the enclosing layout manager each time it runs.
 */
package android.support.v7.widget;

class MyLayoutManager$1
  implements Runnable
{
  final MyLayoutManager this$0;
  
  MyLayoutManager$1(MyLayoutManager this$0)
  {
    this.this$0 = this$0;
  }
  
  public void run()
  {
    this.this$0.checkForGaps();
  }
}
