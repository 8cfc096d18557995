/*
 * Drives UserManager's stored user through three successive saveUserInfo calls and a logout. It
 * checks which fields count as a login, which values carry over from earlier saves, and how the
 * balance is formatted.
 */
package com.zalvebex.aiyuebao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvebex.aiyuebao.mvp.model.UserBean;
import com.zalvebex.aiyuebao.utils.PreferencesService;
import com.zalvebex.library.utils.json.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void freshStore() throws Exception {
        // Nulls the static singleton fields of PreferencesService and UserManager by reflection,
        // so the next getInstance builds fresh ones; this depends on those exact field names.
        for (Field f : new Field[]{PreferencesService.class.getDeclaredField("mPreferencesService"),
                UserManager.class.getDeclaredField("_inst")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void save(String json) {
        UserManager.getInstance().saveUserInfo(JsonUtil.parseJson(json, UserBean.class));
    }

    @Test
    public void aMobileOrWechatMakesALoginAVisitorDoesNotAndLogoutKeepsOnlyTheMobile() {
        // A token and user id alone make a visitor: userIsLogin stays false, and the numeric pk_id
        // 7 reads back as "7".
        save("{\"token\":\"v\",\"consumer\":{\"pk_id\":7,\"idcode\":\"AB12\"}}");
        assertFalse("a visitor", UserManager.getInstance().userIsLogin());
        assertEquals("v", UserManager.getInstance().getTokenID());
        assertEquals("7", UserManager.getInstance().getUserID());

        // This save has no token, yet "v" is still returned; a surplus of 3.456 reads back with
        // two decimals as "3.46".
        save("{\"consumer\":{\"openid\":\"o1\",\"surplus\":3.456}}");
        assertTrue("wechat", UserManager.getInstance().userIsLogin());
        assertEquals("v", UserManager.getInstance().getTokenID());
        assertEquals("3.46", UserManager.getInstance().getUsercash());

        save("{\"token\":\"m\",\"consumer\":{\"mobile\":\"13800138000\"}}");
        assertTrue("mobile", UserManager.getInstance().userIsLogin());

        // Logout empties the token and openid but keeps the mobile number.
        UserManager.getInstance().userLogout();
        assertFalse(UserManager.getInstance().userIsLogin());
        assertEquals("", UserManager.getInstance().getTokenID());
        assertEquals("", UserManager.getInstance().getWxOpenid());
        assertEquals("13800138000", UserManager.getInstance().getMobile());
    }
}
