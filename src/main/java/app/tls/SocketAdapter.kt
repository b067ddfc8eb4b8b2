package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

internal interface SocketAdapter {

  fun matchesSocket(sslSocket: SSLSocket): Boolean

  /**
   * @return true if this platform is available for use with sockets from *any* provider.
   */
  fun isSupported(): Boolean

  /**
   * Nullable, so callers must handle a socket with no selected protocol.
   */
  fun getSelectedProtocol(sslSocket: SSLSocket): String?

  fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<@JvmSuppressWildcards Protocol>,
  )
}
