package com.xh.earn.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.xh.earn.AppTestBase;
import com.xh.earn.R;
import com.xh.earn.common.GlobalApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserMessageActivityTest extends AppTestBase {

    @Test
    public void theAccountPhotoOnTheHomeHeaderAndTheMineTabOpensTheProfile() throws Exception {
        launch();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home header is filled in after setup, so the photo is waited for before it is
        // clicked.
        await(() -> main.findViewById(R.id.account_photo_img) != null);
        main.findViewById(R.id.account_photo_img).performClick();
        assertEquals(UserMessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        main.findViewById(R.id.radiobutton_mine).performClick();
        await(() -> main.findViewById(R.id.AssetDetail) != null);
        // the home page stays beside it: the mine tab's photo is the one in the page that holds its rows
        View page = main.findViewById(R.id.AssetDetail);
        // Walks up from a mine row until an ancestor holds a photo. Searching from the activity
        // would find the home header's photo first.
        while (page.findViewById(R.id.account_photo_img) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.account_photo_img).performClick();
        final UserMessageActivity profile = openNext(main);
        String usernum = String.valueOf(GlobalApplication.getCurrentUser().getUsernum());
        await(() -> text(profile, R.id.user_id_tv).equals(usernum));
        assertEquals("用户" + usernum, text(profile, R.id.user_nickname_tv));
        // A new account shows these defaults for its unset phone, sex and bindings.
        assertEquals("未知", text(profile, R.id.user_phone_tv));
        assertEquals("女", text(profile, R.id.user_sex_tv));
        assertEquals("未绑定", text(profile, R.id.user_wechat_tv));
        assertEquals("未绑定", text(profile, R.id.user_alipay_account_tv));
    }
}
