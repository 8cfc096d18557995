/*
 * Checks the feedback form using AccountTestBase's helpers. A logged-in user's feedback of the
 * third type is posted, after which the text box and its 0/150 counter are cleared. Empty text and
 * too-short text are each refused with their own toast.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AccountTestBase {

    @Test
    public void feedbackIsPostedAndTheFieldCleared() throws Exception {
        loginAs("t1", "13700137000");
        FeedbackActivity a = Robolectric.setupActivity(FeedbackActivity.class);
        tap(a, R.id.btn_opinion_type_3);
        type(a, R.id.etFeedbackContent, "提现到账太慢了");
        tap(a, R.id.btn_feedback_next);
        Backend.waitFor(() -> toasted("提交成功"));
        // After a successful post, the box is empty and the counter is back to 0 of 150.
        assertEquals("", text(a.findViewById(R.id.etFeedbackContent)));
        assertEquals("0/150", text(a.findViewById(R.id.tvFeedbackCount)));
    }

    @Test
    public void anEmptyOrTooShortTextIsRefused() throws Exception {
        FeedbackActivity a = Robolectric.setupActivity(FeedbackActivity.class);
        tap(a, R.id.btn_feedback_next);
        Backend.waitFor(() -> toasted("请输入反馈内容"));
        // A two-character text padded with spaces is refused as too few characters.
        type(a, R.id.etFeedbackContent, " 太慢 ");
        tap(a, R.id.btn_feedback_next);
        Backend.waitFor(() -> toasted("字数太少"));
    }
}
