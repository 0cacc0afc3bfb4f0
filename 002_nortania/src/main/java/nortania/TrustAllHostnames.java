/*
 * Sets up an HTTPS connection with a hostname verifier and a socket factory taken from this class.
 * The verifier passes every check on to HttpsURLConnection's default hostname verifier. The socket
 * factory comes from an SSL context initialized without key or trust managers, so the JSSE
 * defaults apply. One private instance is shared as the verifier, and its trust-manager methods
 * only write debug log lines.
 */
package nortania;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllHostnames implements HostnameVerifier, X509TrustManager {
  private static final LeveledLog LOG = Logging.getLogger("sc.transport.http");
  private static final TrustAllHostnames INSTANCE = new TrustAllHostnames();

  public static void trustAllCerts(HttpsURLConnection con) {
    // The verifier is set before the factory is built. If building the factory fails, this
    // verifier stays in place and the connection keeps its previous socket factory.
    con.setHostnameVerifier(INSTANCE);
    try {
      con.setSSLSocketFactory(createTrustAllSocketFactory());
    } catch (GeneralSecurityException e) {
      // The failure is only logged, so the caller goes on with the connection.
      LOG.error(e.getMessage(), e);
    }
  }

  private TrustAllHostnames() {
  }

  @Override
  public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    LOG.debug("getAcceptedIssuers");
    return new X509Certificate[0];
  }

  @Override
  public void checkClientTrusted(X509Certificate[] certificates, String authType) {
    LOG.debug("checkClientTrusted " + Arrays.toString(certificates) + " " + authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] certificates, String authType) {
    LOG.debug("checkServerTrusted " + Arrays.toString(certificates) + " " + authType);
  }

  private static SSLSocketFactory createTrustAllSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
    // Use the platform's default trust managers to validate certificate chains
    final SSLContext sc = SSLContext.getInstance("SSL");
    // Passing null key managers as well as null trust managers makes the context use the JSSE
    // defaults for both, with a new SecureRandom as the random source.
    sc.init(null, null, new SecureRandom());

    // Create an ssl socket factory with the default trust managers
    return sc.getSocketFactory();
  }
}
