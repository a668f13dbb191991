/*
 * Declares one reactive call that emits a list of NamedFilter items.
 */
package api;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import photofilter.NamedFilter;

public interface StatusProvider {
    Single<List<NamedFilter>> observeStatus();
}
