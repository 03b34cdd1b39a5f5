/*
 * Parcelable creator for the layout manager's SavedState, which rebuilds it from a parcel through
 * its Parcel constructor and allocates typed arrays on request.
 */
package android.support.v7.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class MyLayoutManager$SavedState$1
  implements Parcelable.Creator<MyLayoutManager.SavedState>
{
  public MyLayoutManager.SavedState createFromParcel(Parcel paramParcel)
  {
    return new MyLayoutManager.SavedState(paramParcel);
  }
  
  public MyLayoutManager.SavedState[] newArray(int paramInt)
  {
    return new MyLayoutManager.SavedState[paramInt];
  }
}
