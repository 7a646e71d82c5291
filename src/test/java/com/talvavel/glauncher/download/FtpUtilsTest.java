package com.talvavel.glauncher.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/** FtpUtils against Apache FtpServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FtpUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DefaultFtpServer server;
    private int port;
    private byte[] content = new byte[300_000];
    private File local;

    @Before
    public void startServer() throws Exception {
        File home = folder.newFolder("home");
        new File(home, "pub").mkdir();
        new Random(7).nextBytes(content);
        Files.write(new File(home, "pub/app.apk").toPath(), content);
        Files.write(new File(home, "pub/locked.apk").toPath(), content);
        local = folder.newFolder("local");

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("tv");
        user.setPassword("pass");
        user.setHomeDirectory(home.getPath());
        factory.getUserManager().save(user);
        // The server answers 550 to a transfer of locked.apk, which it still lists.
        factory.setFtplets(new HashMap<>(Collections.singletonMap("refuse", new DefaultFtplet() {
            @Override
            public FtpletResult onDownloadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
                if (!request.getArgument().endsWith("locked.apk")) {
                    return FtpletResult.DEFAULT;
                }
                session.write(new DefaultFtpReply(550, "Refused"));
                return FtpletResult.SKIP;
            }
        })));
        server = (DefaultFtpServer) factory.createServer();
        server.start();
        port = server.getListener("default").getPort();
    }

    @After
    public void stopServer() throws Exception {
        FtpUtils.disconnect();
        server.stop();
    }

    private String download(String remoteName, Recorder recorder) throws Exception {
        return FtpUtils.download("127.0.0.1", port, "tv", "pass", "/pub", remoteName, "app.apk", local.getPath(), recorder);
    }

    private byte[] downloaded() throws Exception {
        return Files.readAllBytes(new File(local, "app.apk").toPath());
    }

    @Test
    public void connectChecksLoginAndReadsRemoteSize() throws Exception {
        assertFalse(FtpUtils.connect("127.0.0.1", port, "tv", "wrong"));
        assertTrue(FtpUtils.connect("127.0.0.1", port, "tv", "pass"));
        assertEquals(content.length, FtpUtils.getRemoteSize("/pub", "app.apk"));
    }

    @Test
    public void newDownloadReportsProgressAndGivesEqualBytes() throws Exception {
        Recorder recorder = new Recorder();
        assertEquals(FtpUtils.DownLoadStatus.Download_New_Success, download("app.apk", recorder));
        assertArrayEquals(content, downloaded());
        assertTrue(recorder.started);
        assertEquals(new File(local, "app.apk"), recorder.finished);
        assertEquals(content.length, recorder.current);
        assertEquals(1000, recorder.progress);
    }

    @Test
    public void partialFileResumes() throws Exception {
        Files.write(new File(local, "app.apk").toPath(), Arrays.copyOf(content, 100_000));
        Recorder recorder = new Recorder();
        assertEquals(FtpUtils.DownLoadStatus.Download_From_Break_Success, download("app.apk", recorder));
        assertArrayEquals(content, downloaded());
        assertEquals(content.length, recorder.current);
    }

    @Test
    public void completeLocalFileOrMissingRemoteDownloadsNothing() throws Exception {
        Files.write(new File(local, "app.apk").toPath(), content);
        assertEquals(FtpUtils.DownLoadStatus.Local_Bigger_Remote, download("app.apk", null));
        assertEquals("", download("missing.apk", null));
    }

    @Test
    public void refusedTransferReportsFailure() throws Exception {
        Recorder recorder = new Recorder();
        assertEquals(FtpUtils.DownLoadStatus.Download_New_Failed, download("locked.apk", recorder));
        assertEquals(FtpUtils.DownLoadStatus.Download_New_Failed, recorder.error);
        Files.write(new File(local, "app.apk").toPath(), Arrays.copyOf(content, 100_000));
        assertEquals(FtpUtils.DownLoadStatus.Download_From_Break_Failed, download("locked.apk", recorder));
        assertEquals(FtpUtils.DownLoadStatus.Download_From_Break_Failed, recorder.error);
    }

    private static class Recorder implements DownloadCallback {
        boolean started;
        File finished;
        long current;
        int progress;
        String error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onFinish(File file) {
            finished = file;
        }

        @Override
        public void onProgress(long maxProgress, long currentProgress, int progress) {
            current = currentProgress;
            this.progress = progress;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }
    }
}
