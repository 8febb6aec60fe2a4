/*
 * Registers a new phone and logs in with it, taking the invitation code from a scanned QR code.
 * showQrCode plays the camera's part. It fires the preview surface's callbacks, reads the
 * scanner's private camera field by reflection, paints the code into a blank preview frame and
 * delivers that frame through the shadow camera. The scanner's result goes back to the register
 * screen through receiveResult, which fills the invite field.
 */
package com.mibelor.rujingyou.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;
import com.mibelor.rujingyou.app.zxing.activity.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J4: a new user gets a captcha, scans the agency's code, registers and then logs in. */
public class RegistActivityTest extends JobTestBase {

    @Test
    public void newUserRegistersAndLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.l_tv_register);
        Activity regist = next(login);
        String phone = "+79161234567";
        type(regist, R.id.et_phone, phone);
        click(regist, R.id.btn_getcode);
        waitFor(() -> server.lastCaptcha(phone) != null);
        type(regist, R.id.et_code, server.lastCaptcha(phone));
        type(regist, R.id.et_password, "secret1");

        click(regist, R.id.iv_invite);
        Intent scan = shadowOf(regist).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        showQrCode(capture, "{\"code\":\"RJY2016\"}");
        waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(regist).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("RJY2016", text(regist, R.id.et_invite));

        click(regist, R.id.bt_regist);
        waitFor(regist::isFinishing);
        assertEquals(str(R.string.Theaccountisregisteredandyoucanhaveabrowse), toast());
        // After the scanned invite is used, the server files the account under organization 1.
        assertEquals("1", server.user(phone).getString("organizationId"));
        login(phone, "secret1");
    }

    /** Opens the scanner's camera and hands it one preview frame (YUV) that shows the QR code of text. */
    private static void showQrCode(CaptureActivity capture, String text) throws Exception {
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.sv_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            // The camera field is read right after this, so the camera is expected to be open once
            // the surface exists.
            callback.surfaceCreated(preview.getHolder());
        }
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds width*height luma bytes plus half that again for chroma. For
        // example, 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 makes the whole luma plane white, which forms the background around the code.
        Arrays.fill(frame, (byte) 255);
        int side = Math.min(size.width, size.height);
        // The code is square and as large as the shorter side of the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Dark modules become black luma bytes. y*width+x indexes the luma plane row
                    // by row, so the code sits in the top-left corner. For example, (2,1) on a
                    // 640-wide frame is byte 642.
                    frame[y * size.width + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
