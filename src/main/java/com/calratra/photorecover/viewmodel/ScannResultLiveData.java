/*
 * Singleton LiveData whose value is always the instance itself, so each post only tells observers
 * to re-read its public fields and lists. Scan results are appended to mList under mDataLock and
 * posted one by one. handleDisplay records the item being shown and also adds it to mSelectList,
 * which getSelectResult later filters by each item's isSelect flag. init resets the upload flag,
 * the display state and both collections before a new scan.
 */
package com.calratra.photorecover.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.imagestore.ScannResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Because the value type is this class, observers receive the same object on every change and read
 * mList, mDisplayData and mUpload from it.
 */
public class ScannResultLiveData extends MutableLiveData<ScannResultLiveData> {

    private static ScannResultLiveData mLiveData;
    public int mDisplayIndex = -1;
    public ScannResult mDisplayData = null;
    public boolean mUpload = false;
    private final Object mDataLock = new Object();
    private List<ScannResult> mList = new ArrayList<>();
    /**
     * Keyed by item index; a TreeMap keeps values in ascending index order, so getSelectResult
     * returns them in that order, and putting an index again replaces its earlier entry.
     */
    private Map<Integer, ScannResult> mSelectList = new TreeMap<>();

    private ScannResultLiveData() {
    }

    public static ScannResultLiveData getInstance() {
        if (null == mLiveData) {
            synchronized (ScannResultLiveData.class) {
                if (null == mLiveData) {
                    mLiveData = new ScannResultLiveData();
                }
            }
        }
        return mLiveData;
    }

    public void init() {
        mUpload = false;
        handleFinish();
        clear();
    }

    public void resultDiscovered(ScannResult result) {
        synchronized (mDataLock) {
            mList.add(result);
            // postValue may run on a background thread; it hands the update to the main thread,
            // and several posts made before that runs reach observers as one.
            postValue(this);
        }
    }

    public void clear() {
        mList.clear();
        mSelectList.clear();
    }

    public void refershUpload() {
        mUpload = true;
        postValue(this);
    }

    public void handleDisplay(int index, ScannResult result) {
        if (-1 != index && null != result) {
            mDisplayIndex = index;
            mDisplayData = result;
            // Showing an item also makes it a selection candidate under the same index.
            addSelect(index, result);
            postValue(this);
        }
    }

    public void handleFinish() {
        mDisplayIndex = -1;
        mDisplayData = null;
    }

    public void addSelect(int index, ScannResult result) {
        if (-1 != index && null != result) {
            mSelectList.put(index, result);
        }
    }

    public void removeSelct(int key) {
        if (mSelectList.containsKey(key)) {
            mSelectList.remove(key);
        }
    }

    public void remoteAllSelct() {
        mSelectList.clear();
    }

    public List<ScannResult> getSelectResult() {
        List<ScannResult> selectList = new ArrayList<>();
        Collection<ScannResult> list = mSelectList.values();
        for (ScannResult result : list) {
            // Deselected items stay in the map, so only those with isSelect true are returned;
            // each returned item is stamped with the current user name as a side effect.
            if (result.isSelect()) {
                result.setUserid(APPConfig.getUserName());
                selectList.add(result);
            }
        }
        return selectList;
    }
    
    public Map<Integer, ScannResult> getmSelectList() {
        return mSelectList;
    }

    public List<ScannResult> getmList() {
        return mList;
    }
}
