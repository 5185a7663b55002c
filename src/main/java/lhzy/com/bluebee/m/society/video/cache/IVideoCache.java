/*
 * Contract for caching a current item of type T, a stack of saved items, and the current item's UI
 * position.
 */
package lhzy.com.bluebee.m.society.video.cache;

import android.os.Parcelable;

public interface IVideoCache<T> {
    void clear();

    void saveData();

    T takeData();

    int savedCount();

    T currData();

    void setCurrData(T currData);

    Parcelable currposUi();

    void setCurrPosUi(Parcelable currPosUi);
}
