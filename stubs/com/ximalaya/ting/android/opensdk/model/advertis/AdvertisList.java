// Stand-in for the Ximalaya open SDK (outside code, not served): sound ads. Ad services are not rebuilt: the stand-in plays none.
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
