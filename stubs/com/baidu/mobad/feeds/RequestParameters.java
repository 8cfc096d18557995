/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) { return this; }
        public RequestParameters build() { return new RequestParameters(); }
    }
}
