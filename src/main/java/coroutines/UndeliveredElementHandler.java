/*
 * Runs a handler on an element that was not delivered and collects its failures into one
 * UndeliveredElementException. handleUndeliveredElement passes that exception to the context's
 * exception handling.
 */
package coroutines;

import context.CallContext;
import core.ExceptionHandling;
import exceptions.Exceptions;
import functions.UnaryFunction;

import kotlinx.coroutines.internal.UndeliveredElementException;

public abstract class UndeliveredElementHandler {
    public static final void handleUndeliveredElement(UnaryFunction handler, Object obj, CallContext context) {
        // Starting from null means a handler failure creates a new exception.
        UndeliveredElementException exception = callUndeliveredElement(handler, obj, null);
        if (exception != null) {
            ExceptionHandling.handleException(context, exception);
        }
    }

    public static final UndeliveredElementException callUndeliveredElement(UnaryFunction handler, Object obj, UndeliveredElementException undeliveredElementException) {
        try {
            handler.invoke(obj);
            // On success, the incoming exception, possibly null, is returned unchanged.
            return undeliveredElementException;
        } catch (Throwable th) {
            // An earlier exception gains th as suppressed unless th is already its cause, which
            // avoids a duplicate entry.
            if (undeliveredElementException != null && undeliveredElementException.getCause() != th) {
                Exceptions.addSuppressed(undeliveredElementException, th);
                return undeliveredElementException;
            }
            return new UndeliveredElementException("Exception in undelivered element handler for " + obj, th);
        }
    }

    public static UndeliveredElementException callUndeliveredElement$default(UnaryFunction handler, Object obj, UndeliveredElementException undeliveredElementException, int i, Object obj2) {
        // Bit 2 of i drops the passed exception, so the call starts fresh.
        if ((i & 2) != 0) {
            undeliveredElementException = null;
        }
        return callUndeliveredElement(handler, obj, undeliveredElementException);
    }
}
