/*
 * Builds the app's AsyncHttpClient, optionally limiting HTTPS trust to one certificate and adding
 * a Basic Authorization header.
 */
package com.ixrarex;

import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ZnenAsyncHttpClientFactory {
	/**
	 * trust, when not null, is the certificate HTTPS trusts. username, when not null, is sent with
	 * the MD5 of password as Basic credentials on every request.
	 */
	public static AsyncHttpClient CreateAsyncHttpClient(Certificate trust, String username, String password) {
		AsyncHttpClient client = new AsyncHttpClient();
		if (trust != null) {
			try {
				// An empty key store gets the single certificate, and the socket factory then
				// trusts only what is in that store. If building it fails, the error is logged and
				// the client keeps its default SSL setup.
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ixrarex", trust);
				client.setSSLSocketFactory(new SSLSocketFactory(keyStore));
			}
			catch (GeneralSecurityException e) {
				ZnenLogger.printf(e.toString());
			}
			catch (IOException e) {
				ZnenLogger.printf(e.toString());
			}
		}
		if (username != null) {
			// The header value is Base64, without line wrap, of "username:" plus the MD5 of the
			// password; the bytes use the default charset.
			String basic = Base64.encodeToString((username + ":" + ZnenUtils.Md5(password)).getBytes(), Base64.NO_WRAP);
			client.addHeader("Authorization", "Basic " + basic);
		}
		return client;
	}
}
