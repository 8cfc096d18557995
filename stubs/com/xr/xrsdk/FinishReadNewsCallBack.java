// Stand-in for the XR news SDK (outside code, not served): told when the user has finished reading an item.
package com.xr.xrsdk;

public interface FinishReadNewsCallBack {
    /** seconds: whole seconds the item was open and showing. */
    void finishRead(String id, int seconds);
}
