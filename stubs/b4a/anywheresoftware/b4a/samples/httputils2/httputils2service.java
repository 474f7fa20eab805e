// Stand-in for HttpUtils2's service: sends each job's request with HttpURLConnection off the main
// thread, then hands the job to its target's JobDone as CallSubDelayed2 does.
package anywheresoftware.b4a.samples.httputils2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class httputils2service {
	private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	/** Posted, so that the caller can still set the request's timeout. */
	static void _submitjob(final httpjob job) {
		BA.handler.post(() -> pool.execute(() -> {
			execute(job);
			Common.CallSubDelayed2(job.ba, job._target, "JobDone", job);
		}));
	}

	private static void execute(httpjob job) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(job.request.url).openConnection();
			c.setConnectTimeout(job.request.timeout);
			c.setReadTimeout(job.request.timeout);
			c.setRequestMethod(job.request.method);
			if (job.request.body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(job.request.body);
				}
			}
			int code = c.getResponseCode();
			job._success = code / 100 == 2;
			try (InputStream in = job._success ? c.getInputStream() : c.getErrorStream()) {
				job.response = in == null ? new byte[0] : in.readAllBytes();
			}
			if (!job._success)
				job._errormessage = new String(job.response, "UTF8");
		} catch (IOException e) {
			job._success = false;
			job._errormessage = String.valueOf(e);
		}
	}
}
