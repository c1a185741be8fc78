package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestBase {

    private static void type(FeedbackActivity feedback, int id, String text) {
        ((EditText) feedback.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackWithAContactIsSentAndTheScreenCloses() throws Exception {
        launch();
        OtherActivity other = fromMine(R.id.Other);
        other.findViewById(R.id.other_feedback_layout).performClick();
        final FeedbackActivity feedback = openNext(other);
        // Eleven characters with the two spaces, yet the count reads 9: it is taken after
        // trimming.
        type(feedback, R.id.feedback_content_edittext, " 提现什么时候到账？ ");
        assertEquals("9/600字", text(feedback, R.id.feedback_content_words_keep));
        type(feedback, R.id.feedback_phone_edittext, "13800138000");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        await(feedback::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theContentIsCutAt600AndAContactIsNeededInItsForm() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // 700 characters typed, and only the first 600 are kept.
        type(feedback, R.id.feedback_content_edittext, new String(new char[700]).replace('\0', '字'));
        assertEquals(600, ((EditText) feedback.findViewById(R.id.feedback_content_edittext)).length());
        assertEquals("600/600字", text(feedback, R.id.feedback_content_words_keep));

        // In order: both blank (a lone space counts as empty), a ten-digit phone, an email with
        // nothing after "@", and a bad email beside a good phone. The email is still checked when
        // the phone passes.
        String[][] contacts = {{"", " "}, {"", "1380013800"}, {"me@", ""}, {"me@example", "13800138000"}};
        String[] refused = {"至少填写一种联系方式", "手机号格式错误", "邮箱格式错误", "邮箱格式错误"};
        for (int i = 0; i < contacts.length; i++) {
            type(feedback, R.id.feedback_email_edittext, contacts[i][0]);
            type(feedback, R.id.feedback_phone_edittext, contacts[i][1]);
            feedback.findViewById(R.id.feedback_submit_btn).performClick();
            assertEquals(refused[i], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(feedback.isFinishing());
    }
}
