/*
 * Parcelable.Creator that rebuilds LockPatternView.SavedState objects from a Parcel and allocates
 * arrays of them. The untyped interface methods delegate to the typed helpers.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
  implements Parcelable.Creator {
  public LockPatternView.SavedState createSavedState(Parcel parcel) {
    return new LockPatternView.SavedState(parcel);
  }

  public LockPatternView.SavedState[] createSavedStateArray(int size) {
    return new LockPatternView.SavedState[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return createSavedState(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return createSavedStateArray(size);
  }
}
