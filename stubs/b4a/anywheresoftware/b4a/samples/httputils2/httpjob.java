// Stand-in for HttpUtils2's HttpJob class: one HTTP request and its answer. The request goes to
// httputils2service, and the target module's JobDone(job) runs when it ends.
package anywheresoftware.b4a.samples.httputils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import anywheresoftware.b4a.BA;

public class httpjob {
	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	public Object _target;
	BA ba;
	final HttpRequest request = new HttpRequest();
	byte[] response;

	public static class HttpRequest {
		String method, url;
		byte[] body;
		int timeout = 30000;

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		_jobname = name;
		_target = target;
		return "";
	}

	/** POSTs text as a form body. */
	public String _poststring(String link, String text) throws UnsupportedEncodingException {
		request.method = "POST";
		request.url = link;
		request.body = text.getBytes("UTF8");
		httputils2service._submitjob(this);
		return "";
	}

	/** GETs link with the name/value pairs of parameters as its query, encoded. */
	public String _download2(String link, String[] parameters) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < parameters.length; i += 2)
			query.append(i == 0 ? "?" : "&").append(URLEncoder.encode(parameters[i], "UTF8")).append('=')
					.append(URLEncoder.encode(parameters[i + 1], "UTF8"));
		request.method = "GET";
		request.url = link + query;
		httputils2service._submitjob(this);
		return "";
	}

	public HttpRequest _getrequest() {
		return request;
	}

	public String _getstring() throws UnsupportedEncodingException {
		return _getstring2("UTF8");
	}

	public String _getstring2(String encoding) throws UnsupportedEncodingException {
		return new String(response, encoding);
	}

	public String _release() {
		response = null;
		return "";
	}
}
