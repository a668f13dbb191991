/*
 * Validates a server certificate chain through the platform trust manager extensions and returns
 * the chain they verify for the hostname. A rejection becomes SSLPeerUnverifiedException.
 * Instances are equal only when they share the same trust manager instance. create returns null
 * when the extensions can't be built for that manager.
 */
package app.net.tls

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import security.CertificateChainCleaner

class AndroidCertificateChainCleaner(
    private val trustManager: X509TrustManager,
    private val x509TrustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {

    override fun clean(chain: List<Certificate?>, hostname: String): List<Certificate?> {
        val newChain = (chain as List<X509Certificate>).toTypedArray()

        return try {
            // A fixed "RSA" auth type is passed, and the returned list is the chain the platform
            // validated.
            x509TrustManagerExtensions.checkServerTrusted(newChain, "RSA", hostname)
        } catch (e: CertificateException) {
            val exception = SSLPeerUnverifiedException(e.message)
            // initCause keeps the original CertificateException attached for diagnosis.
            exception.initCause(e)

            throw exception
        }
    }

    override fun equals(other: Any?): Boolean = other is AndroidCertificateChainCleaner &&
            other.trustManager === trustManager

    /**
     * Hashing by the trust manager's identity stays consistent with the identity check in equals.
     */
    override fun hashCode(): Int = System.identityHashCode(trustManager)

    companion object {
        fun create(trustManager: X509TrustManager): AndroidCertificateChainCleaner? = try {
            AndroidCertificateChainCleaner(trustManager, X509TrustManagerExtensions(trustManager))
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}
