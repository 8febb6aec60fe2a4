/*
 * Exercises the mine tab and the profile screens against the test server. baseInfo() logs in,
 * turns the main pager to page 3, waits for the profile to load and opens the base info screen. It
 * keeps the main screen in the static main, so a later step can check that the tab refreshes. The
 * picture test puts a real JPEG behind a MediaStore row, picks it in the chooser and checks that
 * the server stored the same bytes. The edit test changes the profile fields and the password,
 * then sets the password back so later logins with PASSWORD still work.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.choosepic.ChoosePicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 mine tab, base info and head picture; J24 the profile editors; the rules they keep. */
public class BaseInfoActivityTest extends JobTestBase {

    private static Activity main;

    /** Logs in, opens the mine tab and from it the base info screen. */
    private static BaseInfoActivity baseInfo() {
        main = login();
        ((ViewPager) main.findViewById(R.id.m_viewPager)).setCurrentItem(3, false);
        // Waits until the name row no longer shows the realName, and the next line then requires
        // it to show the nickName.
        waitFor(() -> main.findViewById(R.id.rl_baseinfo) != null
                && !text(main, R.id.tv_name).equals(server.user(PHONE).getString("realName")));
        assertEquals(server.user(PHONE).getString("nickName"), text(main, R.id.tv_name));
        main.findViewById(R.id.rl_baseinfo).performClick();
        BaseInfoActivity info = (BaseInfoActivity) next(main);
        // The phone number appears once the base info screen has its data.
        waitFor(() -> text(info, R.id.phone_number).equals(PHONE));
        return info;
    }

    @Test
    public void mineTabShowsProfileAndUploadsHeadPicture() throws Exception {
        BaseInfoActivity info = baseInfo();
        assertEquals(server.user(PHONE).getString("email"), text(info, R.id.tv_email));

        // 相册里有一张图片；选择页点它后以 RESULT_OK 返回
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "head.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // A blank 8x8 JPEG, whose width is what identifies it in the head image at the end.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        byte[] bytes = jpg.toByteArray();
        // The DATA column gives the file path of the new row. The bytes are written there so the
        // chooser finds a real file.
        Cursor row = info.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File pic = new File(row.getString(0));
        row.close();
        // The folder may not exist yet.
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), bytes);
        click(info, R.id.header_person_image);
        Activity chooser = next(info);
        assertTrue(chooser instanceof ChoosePicActivity);
        GridView grid = (GridView) chooser.findViewById(R.id.gv_pics);
        // Passes the first cell's view, so the click handler gets a real view along with position
        // 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(chooser.isFinishing());
        back(info, chooser);

        waitFor(() -> str(R.string.Revisedsuccessfully).equals(toast()));
        String portrait = server.user(PHONE).getString("portrait");
        // portrait is a path on the test server, and the download must equal the uploaded bytes
        // exactly.
        try (InputStream in = new URL("http://localhost:" + server.port() + portrait).openStream()) {
            assertTrue(Arrays.equals(bytes, in.readAllBytes()));
        }
        ImageView head = (ImageView) info.findViewById(R.id.header_person_image);
        // A width of 8 tells the uploaded picture apart from any other image the view may hold.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8);
    }

    /** Opens the editor behind a row of the base info screen, types the value and saves it. */
    private static Activity edit(BaseInfoActivity info, int row, int field, String value) {
        click(info, row);
        Activity editor = next(info);
        type(editor, field, value);
        click(editor, R.id.tv_right);
        return editor;
    }

    private static ChangePassActivity changePass(String old, String now, String second) {
        ChangePassActivity pass = launch(ChangePassActivity.class, null);
        type(pass, R.id.et_oldpass, old);
        type(pass, R.id.et_newpass, now);
        type(pass, R.id.et_second, second);
        click(pass, R.id.tv_right);
        return pass;
    }

    @Test
    public void editsNicknameGenderEmailOrderPhoneAndPassword() {
        BaseInfoActivity info = baseInfo();
        click(info, R.id.ll_changename);
        Activity name = next(info);
        type(name, R.id.et_name, "旅行者");
        // The assertion below expects the server to store gender "M" after this box is clicked.
        click(name, R.id.cb_checkbox_female);
        click(name, R.id.tv_right);
        waitFor(name::isFinishing);
        back(info, name);
        waitFor(() -> text(info, R.id.tv_name).equals("旅行者"));
        assertEquals("M", server.user(PHONE).getString("gender"));

        Activity email = edit(info, R.id.rl_email, R.id.et_email, "trip@example.org");
        waitFor(email::isFinishing);
        back(info, email);
        // The order phone editor also uses the field id et_email.
        Activity mobile = edit(info, R.id.ll_yumobile, R.id.et_email, "+8613911112222");
        waitFor(mobile::isFinishing);
        back(info, mobile);
        waitFor(() -> text(info, R.id.tv_email).equals("trip@example.org")
                && text(info, R.id.yuzhuang_mobile).equals("+8613911112222"));
        // 返回时“我的”页重新读取资料
        click(info, R.id.iv_back);
        // Leaving base info brings back the main screen, which must then show the new nickname.
        back(main, info);
        waitFor(() -> text(main, R.id.tv_name).equals("旅行者"));

        click(info, R.id.rl_safe);
        Activity safe = next(info);
        click(safe, R.id.rl_changepass);
        // Only the start is checked here, and the test then launches its own ChangePassActivity.
        assertEquals(ChangePassActivity.class.getName(), nextStartedName(safe));
        ChangePassActivity pass = changePass(PASSWORD, "654321", "654321");
        waitFor(pass::isFinishing);
        assertEquals(str(R.string.commitedsuccess), toast());
        // The test server keeps the password as typed.
        assertEquals("654321", server.user(PHONE).getString("password"));
        // Sets PASSWORD back so other tests can still log in.
        ChangePassActivity undo = changePass("654321", PASSWORD, PASSWORD);
        waitFor(undo::isFinishing);
    }

    @Test
    public void editorsRefuseBadInputAndBackendRefusesWrongOldPassword() {
        login();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EmailActivity.class).putExtra("email", "a@b.cn");
        EmailActivity email = launch(EmailActivity.class, it);
        // A single space counts as empty.
        type(email, R.id.et_email, " ");
        click(email, R.id.tv_right);
        assertEquals(str(R.string.emailnotnull), toast());
        // The text has no @ sign, so the format check fails rather than the empty check.
        type(email, R.id.et_email, "trip.example.org");
        click(email, R.id.tv_right);
        assertEquals(str(R.string.emailerror), toast());

        ChangePassActivity pass = changePass(PASSWORD, "654321", "654320");
        // Mismatched new passwords are caught locally, so the toast is read at once.
        assertEquals(str(R.string.ThepasswordsarenotthesamePleaseenteragain), toast());
        pass = changePass("000000", "654321", "654321");
        // A wrong old password passes the local checks and is refused by the server, which is why
        // the test waits.
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(pass.isFinishing());
        // The stored password is unchanged.
        assertEquals(PASSWORD, server.user(PHONE).getString("password"));
    }
}
