/*
 * Interface whose methods take request or response objects of the imported hb types, some throwing
 * IOException or ProtocolException, plus cancel; the nested a_2 receives an n_2 call and an
 * IOException in b.
 */
package nb;

import ac.h0_2;

import hb.g0_2;
import hb.i0_2;
import hb.k0_2;

import java.io.IOException;
import java.net.ProtocolException;

import interceptor.n_2;

public interface d {
    void a();

    void b(g0_2 request) throws IOException;

    h0_2 c(i0_2 response);

    void cancel();

    long d(i0_2 response);

    boolean e();

    ac.g0_2 f(g0_2 request, long contentLength) throws ProtocolException;

    i0_2.a_2 g(boolean expectContinue) throws IOException;

    void h();

    a_2 i();

    interface a_2 {
        void b(n_2 call, IOException ioe);

        void c();

        void cancel();

        k0_2 e();
    }
}
