/*
 * Uploads a request's text parameters and a FormFile's streams as one multipart/form-data POST.
 * upLoadingImageArray starts a worker thread for each call. That thread builds the body with
 * buildBody, sends it through the request and parses the reply with the given parser. It then
 * posts the outcome to the main thread, where the listener hears success or failure once per call.
 */
package com.mibelor.rujingyou.app.framework.uploadimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.parser.BaseParser;
import com.mibelor.rujingyou.app.framework.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 图片上传：multipart/form-data，请求参数为文本段，FormFile 的每个流为文件段。
 * 结果在主线程回调，只有 errCode 为 0 才算成功。
 */
public class UpLoadImageHelper {

    /**
     * Written before every part and, with a trailing "--", after the last one. Part contents must
     * not contain this string, or the receiver would split them in the wrong places.
     */
    private static final String         BOUNDARY = "----RuJingYouFormBoundary";
    private static UpLoadImageHelper    instance;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even though the upload
     * itself runs on a worker thread.
     */
    private Handler                     handler = new Handler(Looper.getMainLooper());

    public interface OnUploadImageArrayCompleteListener {
        void onUploadImageArraySuccess(BaseResponse response);

        void onUploadImageArrayFailed();
    }

    private UpLoadImageHelper() {
    }

    public static synchronized UpLoadImageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UpLoadImageHelper();
        }
        return instance;
    }

    public void upLoadingImageArray(final BaseParser<? extends BaseResponse> parser, final Request request,
            final FormFile formFile, final OnUploadImageArrayCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse result = null;
                // With a null request nothing is sent and result stays null, which still ends in
                // onUploadImageArrayFailed.
                if (request != null) {
                    try {
                        String body = request.post("multipart/form-data; boundary=" + BOUNDARY,
                                buildBody(request.getParams(), formFile));
                        // Any exception from building the body, posting or parsing is caught below
                        // and leaves result null.
                        result = parser.getParseResult(body).dataEntry;
                    } catch (Exception e) {
                        LogUtil.log("上传失败: " + e);
                    }
                }
                final BaseResponse response = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reply counts as success only when it parsed and its errCode is 0; any
                        // other code, or a null result, reports failure.
                        if (response != null && response.errCode == 0) {
                            listener.onUploadImageArraySuccess(response);
                        } else {
                            listener.onUploadImageArrayFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes each parameter as a text/plain part, then one file part per stream, all under the
     * same field name and file name, closing each stream once it is copied. For example, two
     * params and three streams give five parts and one closing boundary.
     */
    private byte[] buildBody(Map<String, String> params, FormFile formFile) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (InputStream in : formFile.streams) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formFile.fieldName
                    + "\"; filename=\"" + formFile.fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
