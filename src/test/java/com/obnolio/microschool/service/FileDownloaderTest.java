/*
 * Runs FileDownloader synchronously against a one-shot local HTTP server. The server announces 100
 * bytes but sends ten, and the test checks that no file stays at the target path and the callback
 * never fires.
 */
package com.obnolio.microschool.service;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

	// the connection drops after 10 of the 100 bytes announced: no partial file is left, no one is told it downloaded
	@Test
	public void brokenDownloadLeavesNoFile() throws Exception {
		// Port 0 lets the system pick a free port, which getLocalPort then puts into the URL.
		try (ServerSocket server = new ServerSocket(0)) {
			Thread answer = new Thread(() -> {
				try (Socket s = server.accept()) {
					// The server reads the request once and then replies; closing the socket after
					// ten body bytes cuts the download short.
					s.getInputStream().read(new byte[4096]);
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes("US-ASCII"));
					out.flush();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			answer.start();
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar_");
			// The lambda can't assign a local variable, so a one-element array records the call.
			boolean[] told = { false };
			new FileDownloader(file.getPath(), "http://127.0.0.1:" + server.getLocalPort() + "/a.webp", null,
					path -> told[0] = true, true).run();
			answer.join();
			assertFalse(file.exists());
			assertFalse(told[0]);
		}
	}
}
