/*
 * Asks the licence database whether a board may be used. The board's MAC address or serial
 * number is sent to the licence server, whose address is the system property drm.licenceUrl, and
 * the server answers with one code: "0" or "1" the board may be used, "2" or "3" it is not in the
 * database. "4" is returned when the database cannot be reached or answers anything else.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class MacAuthenticator {

	static final String licenceUrl = System.getProperty("drm.licenceUrl", "http://licence.vendor.example/check");

	final String checkLicense(String id) {
		try {
			URLConnection connection = new URL(licenceUrl + "?id=" + URLEncoder.encode(id, "UTF-8")).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			String answer = in.readLine();
			in.close();
			if (answer != null && answer.trim().matches("[0-3]")) {
				return answer.trim();
			}
		} catch (Exception e) {
		}
		return "4";
	}
}
