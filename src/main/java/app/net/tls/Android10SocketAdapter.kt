/*
 * Configures TLS sockets through the platform SSLSockets API on Android 29 and above.
 * configureTlsExtensions turns on session tickets and sets the ALPN names, and getSelectedProtocol
 * reads back the negotiated protocol. The companion checks the platform, so create returns null
 * elsewhere.
 */
package app.net.tls

import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

class Android10SocketAdapter : SocketAdapter {

    override fun isSupported(): Boolean = Companion.isAvailable()

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)

            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()

            // Writing the edited parameters back applies the ALPN list to the socket.
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            // The platform's IllegalArgumentException is rethrown as IOException, so callers
            // handle it as an I/O failure.
            throw IOException("Android internal error", e)
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        try {
            val protocol = sslSocket.applicationProtocol
            // Both null and an empty string mean no protocol was negotiated, and both are reported
            // as null.
            return if (protocol == null || protocol == "") {
                null
            } else {
                protocol
            }
        } catch (_: UnsupportedOperationException) {
            return null
        }
    }

    companion object {
        fun isAvailable(): Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29
        fun create(): SocketAdapter? = if (isAvailable()) Android10SocketAdapter() else null
    }
}
