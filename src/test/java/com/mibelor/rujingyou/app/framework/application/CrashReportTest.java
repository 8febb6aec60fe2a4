/*
 * Checks that an exception no code catches on a background thread reaches the backend as one crash
 * report with the device model, the error and where it was thrown.
 */
package com.mibelor.rujingyou.app.framework.application;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibelor.rujingyou.app.JobTestBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J35: an exception that nothing catches is reported to the backend by the application's handler. */
public class CrashReportTest extends JobTestBase {

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        login();
        // The count is taken first because the backend replacement is shared by every test in the
        // JVM and may already hold reports.
        int before = server.crashReports().size();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("行程数据损坏");
        }, "worker");
        worker.start();
        // Nothing waits after join, so the report has to be on the server by the time the thread
        // has died.
        worker.join();

        List<String> reports = server.crashReports();
        assertEquals(before + 1, reports.size());
        JSONObject report = JSON.parseObject(reports.get(reports.size() - 1));
        assertEquals(Build.MODEL, report.getString("model"));
        assertTrue(report.getString("bugs").contains("IllegalStateException: 行程数据损坏"));
        // location must name the class that threw, which is this test.
        assertTrue(report.getString("location").contains("CrashReportTest"));
    }
}
