/*
 * Performs the HTTP transfer for DownloadService on its download thread, appending to the .tmp
 * file from downloadedSize onward. It learns the total size from Content-Range or Content-Length
 * and writes chunks while posting progress codes to the service handler. It posts 0 when done and
 * 4 when the content length exceeds NetworkUtil.getMaxDownloadSize. It posts 5 on any URL, I/O or
 * number-format error.
 */
package com.obnolio.microschool.service;

import android.os.Message;

import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

class DownloadTask implements Runnable {
	final DownloadService service;

	DownloadTask(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection;
			LogUtil.logMessage("apkUrl=:" + service.upgradeUrl);
			URL url = new URL(service.upgradeUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "PacificHttpClient");
			LogUtil.logMessage("downloadedSize:" + service.downloadedSize);
			// A non-zero offset asks the server to send only the remainder of the file, so an
			// interrupted download resumes.
			if (service.downloadedSize > 0) {
				connection.setRequestProperty("RANGE", "bytes="
						+ service.downloadedSize + "-");
			}
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.connect();
			Map<String, List<String>> headerFields = connection
					.getHeaderFields();
			if (headerFields.containsKey("Content-Range")) {
				// A value such as "bytes 100-999/1000" splits at the slash, leaving "1000", the
				// full file size.
				String[] temp = connection.getHeaderField("Content-Range")
						.split("/");
				service.totalSize = Long.parseLong(temp[1].trim());
			} else {
				// Without Content-Range the server sent the whole file, so writing restarts at
				// offset 0.
				service.downloadedSize = 0;
				service.lastProgress = 0;
				service.totalSize = Long.parseLong(connection
						.getHeaderField("Content-Length"));
			}
			if (service.downloadedSize >= service.totalSize) {
				service.handler.sendEmptyMessage(0);
				service.cancelled = true;
				return;
			}
			if (connection.getContentLength() <= NetworkUtil
					.getMaxDownloadSize()) {
				InputStream input = connection.getInputStream();
				
				// Mode rwd writes each chunk's content synchronously to storage, so the .tmp
				// length that prepareFiles reads matches what was actually saved.
				RandomAccessFile out = new RandomAccessFile(DownloadService.tempPath,
						"rwd");
				out.seek(service.downloadedSize);
				long count = service.downloadedSize;
				LogUtil.logMessage("********* count = downloadedSize:"
						+ service.downloadedSize);
				byte buffer[] = new byte[8192];
				while (true) {
					int read = input.read(buffer);
					count += read;
					// Progress is measured against the full size; for example, 16384 of 200000
					// bytes gives 8.
					service.progress = (int) (((float) count / service.totalSize) * 100);
					Message msg = service.handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = service.progress;
					if (service.progress >= service.lastProgress + 1) {
						service.handler.sendMessage(msg);
						service.lastProgress = service.progress;
						if (service.progressCallback != null) {
							service.progressCallback
									.onProgressUpdate(service.progress);
						}
					}

					if (read <= 0) {
						service.handler.sendEmptyMessage(0);
						service.cancelled = true;
						break;
					}
					out.write(buffer, 0, read);

					// cancel sets this flag. Breaking here keeps the .tmp file for a later resume
					// and posts no finish code.
					if (service.cancelled) {
						break;
					}
				}
				out.close();
				input.close();
			} else {
				service.handler.sendEmptyMessage(4);
				return;
			}
		} catch (MalformedURLException e) {
			service.handler.sendEmptyMessage(5);
			service.cancelled = true;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(5);
			service.cancelled = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(5);
			service.cancelled = true;
		}
	}
}
