package com.zalvebex.aiyuebao.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * SIM state and operator per card slot (0 and 1 on dual-SIM phones).
 */
public class SimUtils {

    /**
     * True when the SIM in this slot is ready.
     */
    public static boolean getSimStateBySlotIdx(Context context, int slotIdx) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tm.getSimState(slotIdx) == TelephonyManager.SIM_STATE_READY;
        }
        return slotIdx == 0 && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The operator name of the SIM in this slot, or "unknown" when it cannot be read (no
     * READ_PHONE_STATE, or no subscription in the slot).
     */
    public static String getSimOperatorName2(Context context, int slotIdx) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionInfo info = SubscriptionManager.from(context)
                        .getActiveSubscriptionInfoForSimSlotIndex(slotIdx);
                if (info != null && !TextUtils.isEmpty(info.getCarrierName())) {
                    return info.getCarrierName().toString();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * The operator name of the default SIM, "" when there is none.
     */
    public static String getSimOperatorNameBySingle(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
