/*
 * Produces SimpleItemTouchHelperCallback instances: get() obtains an ItemTouchHelperAdapter from
 * its provider, passes it to the constructor, and applies the members injector to the new callback
 * before returning it. create() only forwards to the constructor.
 */
package com.elberio.gifcreator.gifeditor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SimpleItemTouchHelperCallback_Factory implements Factory<SimpleItemTouchHelperCallback> {
  private final MembersInjector<SimpleItemTouchHelperCallback> membersInjector;

  private final Provider<ItemTouchHelperAdapter> adapterProvider;

  public SimpleItemTouchHelperCallback_Factory(
      MembersInjector<SimpleItemTouchHelperCallback> membersInjector,
      Provider<ItemTouchHelperAdapter> adapterProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public SimpleItemTouchHelperCallback get() {
    // A new callback is built on every call, and the adapter it wraps is whatever the provider
    // returns at that moment.
    return MembersInjectors.injectMembers(
        membersInjector, new SimpleItemTouchHelperCallback(adapterProvider.get()));
  }

  public static Factory<SimpleItemTouchHelperCallback> create(
      MembersInjector<SimpleItemTouchHelperCallback> membersInjector,
      Provider<ItemTouchHelperAdapter> adapterProvider) {
    return new SimpleItemTouchHelperCallback_Factory(membersInjector, adapterProvider);
  }
}
