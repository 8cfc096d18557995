/*
 * Sets up the SmAntiFraud SDK and reads back its device id. initShumei builds an SmOption from the
 * four constants and creates the SDK with the application context captured when the singleton is
 * first built. getShumeiDeviceId reads the id and runs initShumei again when the id comes back
 * empty. Both methods print and swallow any exception the SDK throws, so callers never see a
 * failure directly.
 */
package com.zalvebex.aiyuebao.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.zalvebex.aiyuebao.ZalvebexApplication;

public class ShumeiManager {

    public static final String AINFO_KEY = "YOUR_SHUMEI_AINFO_KEY";
    public static final String ORGANIZATION = "YOUR_SHUMEI_ORGANIZATION";
    public static final String APP_ID = "YOUR_SHUMEI_APP_ID";
    public static final String PUBLIC_KEY = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwMTA2MDk1ODM4WhcNNDAwMTAxMDk1ODM5WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCAbaB3PszWA4FAqVfzZWsPchWK3rZPzb0XMb1O/7U5LkL25eY337rKY2UFz2NG2Lrimn3mnXZyFCFI3azSeR7Qh4IXJWlVMIQYQH49bKFPKMlJcdLB/J7xEDbvmAo3o7YEv4Z+VEplaH/QAtPjexLbfKP9VxLFtHDpqImxUprHat9OdmSzjaYZ7uB4aylGcBuDIRmqWri4t3r1li+EvHwx2OsyTXW12f9PwfuucWqTZ6ndxJ9xkUMKfFYmUhnuzudKzaly6C/14CZpc0GmS6QmXuy6uXxnjkmi1RUXX4q94BMfq/EyAp7OzEGh4D5kBljGYeadYoOKFSYkDvy/8qjbAgMBAAGjUDBOMB0GA1UdDgQWBBQEvkAQhyEi8TBS2TpBN0wbDTfVsTAfBgNVHSMEGDAWgBQEvkAQhyEi8TBS2TpBN0wbDTfVsTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBovJ9Eu3hpfBCkpuTsY8GZ5URKwbYTL8bRNa6SFDoRxsCr7f22YZxJ8/nRrRR+QT3dW7zmJyWyzjwlovRWrVPL/uNGdAx72X+0dE65n86CHdXxJgHlEyRej77p7xmTRsncxqUAnKi5w8O/jKJRhgMbHyo+xzA4OW0tk78sKxlEJut18BbCCmPxocQBSHlyeA8Yp+knakHWlbGp9MCuuj53djvi7Tb4b7brGGepJiJUxEbVNTJM4PSdJno9obXohOKEU3yCLTDebR1jWgp7VOTGl1bi4gyBBNGUCJ1H0xh8z2MMa+FqLqMB/wce+sRWiRYLRqw/VUI4q4JwuWrrWYdL";

    private static ShumeiManager _inst;

    private Context context;

    public static ShumeiManager getInstance(){
        if(null != _inst) return _inst;
        _inst = new ShumeiManager();
        return _inst;
    }

    private ShumeiManager(){
        init();
    }

    private void init(){
        context = ZalvebexApplication.getContext();
    }

    public void initShumei(){
        // Can be called more than once: getShumeiDeviceId calls it again each time it reads an
        // empty id.
        try {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(ORGANIZATION);
            option.setAppId(APP_ID);
            option.setPublicKey(PUBLIC_KEY);
            option.setAinfoKey(AINFO_KEY);
            SmAntiFraud.create(context, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数美设备标识，为空时重新初始化 SDK
     */
    public String getShumeiDeviceId(){
        // Starts as the empty string, so a thrown exception and an empty SDK result are handled
        // the same way below.
        String shuMeiId = "";
        try {
            shuMeiId = SmAntiFraud.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-initialising does not read the id again, so this call still returns the empty value.
        // Only a later call can return an id from the new setup.
        if(TextUtils.isEmpty(shuMeiId)) initShumei();

        return shuMeiId;
    }
}
