package com.elberio.gifcreator.depinj;

import com.elberio.gifcreator.GifCreatorApplication;

import java.util.Map;

import javax.inject.Provider;

/**
 * The application's component: injects the application and hands out the subcomponent builders
 * that are not activity injectors.
 */
public interface ApplicationComponent {

    Map<Class<? extends SubcomponentBuilder<?>>, Provider<SubcomponentBuilder<?>>> subcomponentBuilders();

    void inject(GifCreatorApplication application);
}
