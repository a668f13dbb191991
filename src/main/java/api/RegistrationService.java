package api;

import kotlin.coroutines.Continuation;

import nl.zalrenor.pym.domain.model.exception.registration.RegistrationException;

/**
 * Suspend functions as seen from Java: each takes the caller's Continuation and returns the result
 * or the suspension marker.
 */
public interface RegistrationService {

    Object requestCode(String phoneNumber, Continuation continuation);

    Object verifyCode(String code, Continuation continuation);

    Object register(String name, Continuation continuation) throws RegistrationException;

    Object fetchSettings(Continuation continuation);

    Object fetchUser(Continuation continuation);

    Object submitProfile(Continuation continuation);

    Object fetchStatus(Continuation continuation);
}
