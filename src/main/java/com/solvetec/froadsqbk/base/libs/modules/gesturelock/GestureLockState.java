/*
 * Per-key gesture lock record kept as one string in DataCacheDatabase. load() builds a state and
 * parses the stored string. Callers change fields through the setters and then call save(), which
 * serializes the pattern value and the wrong-attempt count with StringUtils.appendParam and writes
 * them back under the same key. The enabled flag is not stored; it is derived at load time from
 * whether a pattern value exists.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.storage.DataCacheDatabase;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class GestureLockState {

    private String originalValue;
    /**
     * Wrong-attempt count; stored as text and falls back to 0 when absent or unreadable.
     */
    private int wrongTimes = 0;

    private String  key;
    /**
     * True for a freshly constructed state; only parseData can set it to false, when no pattern
     * value was stored.
     */
    private boolean enabled  = true;

    public GestureLockState(String key){
        this.key=key;
    }

    protected static GestureLockState load(String key) {
        String dataKey = KEY_GESTURE_PREFIX + key;
        String data = DataCacheDatabase.getInstance().getValue(dataKey);
        GestureLockState state = new GestureLockState(key);
        state.parseData(data);

        return state;
    }

    private void parseData(String data){
        Logger.info(TAG, "dataFromString");
        originalValue=StringUtils.extractValue(data, KEY_ORIGNAL_GESTURE_LOCK_VALUE, "");

        // A missing count comes back as "", and Integer.parseInt("") throws NumberFormatException,
        // so missing or non-numeric counts both become 0.
        String strTimes = StringUtils.extractValue(data, KEY_GESTURE_LOCK_WRONGTIMES, "");
        try {
            wrongTimes = Integer.parseInt(strTimes);
        }
        catch (NumberFormatException ex) {
            wrongTimes = 0;
        }

        // Computed only here, so calling setOriginalValue later does not change enabled until the
        // state is loaded again.
        enabled = !StringUtils.isEmpty(originalValue);
    }

    private String toDataString() {
        StringBuffer buffer = new StringBuffer();

        StringUtils.appendParam(buffer, KEY_ORIGNAL_GESTURE_LOCK_VALUE, originalValue);
        StringUtils.appendParam(buffer, KEY_GESTURE_LOCK_WRONGTIMES, String.valueOf(wrongTimes));
        Logger.info(TAG, "toDataString");
        return buffer.toString();
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public boolean isGestureLockSet(){
        // Needs both the enabled flag and a non-empty current value; a state made with the
        // constructor and no value reports false.
        return isEnabled() && !StringUtils.isEmpty(originalValue);
    }

    public boolean isEnabled(){
        return enabled;
    }

    protected void save() {
        String data = toDataString();
        DataCacheDatabase.getInstance().putValue(KEY_GESTURE_PREFIX + key, data);
    }

    private static final String TAG                          = "GestureLockState";
    /**
     * The storage key is this prefix followed by the state key, e.g. key "abc" is stored under
     * "GestureLockStateabc".
     */
    private static final String KEY_GESTURE_PREFIX           = "GestureLockState";
    private static final String KEY_ORIGNAL_GESTURE_LOCK_VALUE  = "mOrignalGestureLockValue";
    private static final String KEY_GESTURE_LOCK_WRONGTIMES     = "mGestureLockWrongTimes";
}
