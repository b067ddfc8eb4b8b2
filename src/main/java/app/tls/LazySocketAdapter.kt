/*
 * Defers building a SocketAdapter until the factory matches a socket, then forwards protocol
 * queries and TLS setup to it. Matching always goes to the factory; with no delegate, the
 * forwarded calls do nothing or return null.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

internal class LazySocketAdapter(
  private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
  private var delegate: SocketAdapter? = null

  @Synchronized private fun getDelegate(sslSocket: SSLSocket): SocketAdapter? {
    // Once built, the delegate serves every later socket, even ones the factory would not match;
    // synchronization stops two threads from both creating one.
    if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
      delegate = socketAdapterFactory.createSocketAdapter(sslSocket)
    }

    return delegate
  }

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return socketAdapterFactory.matchesSocket(sslSocket)
  }

  override fun isSupported(): Boolean = true

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return getDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
  }

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<@JvmSuppressWildcards Protocol>,
  ) {
    getDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
  }

  interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun createSocketAdapter(sslSocket: SSLSocket): SocketAdapter
  }
}
