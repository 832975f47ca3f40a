/*
 * Builds the whole dependency graph by hand. initialize puts one builder provider per injected
 * activity into a map keyed by activity class and wraps that map in a DispatchingAndroidInjector.
 * It also keeps a one-entry map for the VideoTrimmerView builder. inject then gives the
 * application that injector, a RefWatcher and a MediaPickerLoader. When an activity is injected,
 * the injector takes a fresh builder for its class, seeds it with the activity and builds a
 * subcomponent, whose constructor links providers into a MembersInjector. Each subcomponent
 * creates its own modules and DoubleCheck caches, so no cached object passes from one activity to
 * another.
 */
package com.elberio.gifcreator.depinj;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.elberio.gifcreator.GifCreatorApplication;
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter;
import com.elberio.gifcreator.base.GifViewModel;
import com.elberio.gifcreator.base.LifecycleNotifier;
import com.elberio.gifcreator.base.PermissionsPresenter;
import com.elberio.gifcreator.base.PermissionsViewContract;
import com.elberio.gifcreator.databinding.ActivityGifDetailBinding;
import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;
import com.elberio.gifcreator.databinding.ActivityMainBinding;
import com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding;
import com.elberio.gifcreator.gifcreator.GifMasterPresenter;
import com.elberio.gifcreator.gifcreator.GifMasterPresenter_Factory;
import com.elberio.gifcreator.gifcreator.MainActivity;
import com.elberio.gifcreator.gifcreator.MainActivity_MembersInjector;
import com.elberio.gifcreator.gifcreator.depinj.GifMasterPermissionsModule;
import com.elberio.gifcreator.gifcreator.depinj.GifMasterPermissionsModule_ProvidePermissionsArrayFactory;
import com.elberio.gifcreator.gifcreator.depinj.GifMasterSubcomponent;
import com.elberio.gifcreator.gifcreator.depinj.MainActivityBindingModule;
import com.elberio.gifcreator.gifcreator.depinj.MainActivityBindingModule_ProvideBaseDataBindingFactory;
import com.elberio.gifcreator.gifcreator.depinj.MainActivityBindingModule_ProvideItemBindingFactory;
import com.elberio.gifcreator.gifcreator.depinj.MainActivityBindingModule_ProvideMainActivityBindingFactory;
import com.elberio.gifcreator.gifcreator.depinj.MainActivityBindingModule_ProvidePageSnapModeFactory;
import com.elberio.gifcreator.gifcreator.depinj.MainActivityBindingModule_ProvideRecyclerViewFactory;
import com.elberio.gifcreator.gifcreator.depinj.MediaPickerModule;
import com.elberio.gifcreator.gifcreator.depinj.MediaPickerModule_ProvideImagesMediaPickerConfigFactory;
import com.elberio.gifcreator.gifcreator.depinj.MediaPickerModule_ProvideVideoMediaPickerConfigFactory;
import com.elberio.gifcreator.gifdetail.GifDetailActivity;
import com.elberio.gifcreator.gifdetail.GifDetailActivity_MembersInjector;
import com.elberio.gifcreator.gifdetail.GifDetailPresenter;
import com.elberio.gifcreator.gifdetail.GifDetailPresenter_Factory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule_ProvideBaseDataBindingFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule_ProvideEditGifDrawableFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule_ProvideGifDetailActivityBindingFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule_ProvideItemBindingFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule_ProvidePageSnapModeFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule_ProvideRecyclerViewFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailActivityBindingModule_ProvideSaveDrawableFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailPermissionsModule;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailPermissionsModule_ProvidePermissionsArrayFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailPresenterModule;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailPresenterModule_ProvideContentResolverFactory;
import com.elberio.gifcreator.gifdetail.depinj.GifDetailSubcomponent;
import com.elberio.gifcreator.gifeditor.GifEditorActivity;
import com.elberio.gifcreator.gifeditor.GifEditorActivity_MembersInjector;
import com.elberio.gifcreator.gifeditor.GifEditorAdapter;
import com.elberio.gifcreator.gifeditor.GifEditorPresenter_Factory;
import com.elberio.gifcreator.gifeditor.GifEditorViewModel;
import com.elberio.gifcreator.gifeditor.GifEditorViewModel_Factory;
import com.elberio.gifcreator.gifeditor.SimpleItemTouchHelperCallback;
import com.elberio.gifcreator.gifeditor.SimpleItemTouchHelperCallback_Factory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideAdapterFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideAddFramesDrawableFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideBottomSheetBehaviorFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideCloseDrawableFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideDoneDrawableFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideEditDrawableFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideGifEditorActivityBindingFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideGifEditorItemBindingFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorActivityBindingModule_ProvideTouchHelperFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorPermissionsModule;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorPermissionsModule_ProvidePermissionsArrayFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorPresenterModule;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorPresenterModule_ProvideCompositeDisposableFactory;
import com.elberio.gifcreator.gifeditor.depinj.GifEditorSubcomponent;
import com.elberio.gifcreator.loaders.GifLoaderHandler_Factory;
import com.elberio.gifcreator.media.MediaPickerLoader;
import com.elberio.gifcreator.media.VideoPlayer;
import com.elberio.gifcreator.model.CursorGifMetadataSource;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.model.GifMetadataSource;
import com.elberio.gifcreator.videotrim.VideoTrimmerActivity;
import com.elberio.gifcreator.videotrim.VideoTrimmerActivityViewModel;
import com.elberio.gifcreator.videotrim.VideoTrimmerActivityViewModel_Factory;
import com.elberio.gifcreator.videotrim.VideoTrimmerActivity_MembersInjector;
import com.elberio.gifcreator.videotrim.VideoTrimmerPresenter_Factory;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerView;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerView_MembersInjector;
import com.elberio.gifcreator.videotrim.widget.depinj.VideoTrimmerViewModule;
import com.elberio.gifcreator.videotrim.widget.depinj.VideoTrimmerViewModule_ProvideVideoTrimmerAdapterFactory;
import com.elberio.gifcreator.videotrim.widget.depinj.VideoTrimmerViewModule_ProvideVideoTrimmerItemBindingFactory;
import com.elberio.gifcreator.videotrim.widget.depinj.VideoTrimmerViewModule_ProvideVideoTrimmerViewModelFactory;
import com.elberio.gifcreator.videotrim.widget.depinj.VideoTrimmerViewSubcomponent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

import javax.inject.Provider;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The application component: one subcomponent per injected activity, reached through the
 * DispatchingAndroidInjector that AndroidInjection asks the application for, plus the
 * VideoTrimmerView subcomponent handed out by its builder class. Bindings are unscoped except the
 * ones wrapped in DoubleCheck, which live as long as their subcomponent (one activity).
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Key is the activity class and value the provider of that activity's subcomponent builder;
   * DispatchingAndroidInjector finds the builder by the injected activity's class, so an activity
   * whose class is not a key gets no injector from this component.
   */
  private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>>
      mapOfClassOfAndProviderOfFactoryOfProvider;

  /**
   * Unscoped: each get builds a new DispatchingAndroidInjector over the same map, and inject calls
   * get once per call.
   */
  private Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  /**
   * Backs subcomponentBuilders; its single key is VideoTrimmerViewSubcomponent.Builder.class, for
   * the view graph that the activity map does not cover.
   */
  private Provider<Map<Class<? extends SubcomponentBuilder<?>>, Provider<SubcomponentBuilder<?>>>>
      mapOfClassOfAndProviderOfSubcomponentBuilderProvider;

  /**
   * The only module the application component keeps as a field; inject asks it for a RefWatcher on
   * every call.
   */
  private LeakCanaryModule leakCanaryModule;

  /**
   * Private so that Builder.build is the only way in; initialize finishes all wiring here, so
   * every public method works as soon as build returns.
   */
  private DaggerApplicationComponent() {
    initialize();
  }

  /**
   * Call context, then build; build rejects a builder that has no context.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every application-level provider in an order that matters: the four builder providers
   * must exist before the activity map, and the map must exist before the
   * DispatchingAndroidInjector factory that captures it. The builder providers are anonymous
   * Factories, so each get returns a new builder; a builder keeps the activity it was seeded with,
   * and a fresh one per request keeps one activity's seed out of another's subcomponent.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
    Provider<GifMasterSubcomponent.Builder> gifMasterSubcomponentBuilderProvider =
        new Factory<GifMasterSubcomponent.Builder>() {
          @Override
          public GifMasterSubcomponent.Builder get() {
            return new GifMasterSubcomponentBuilder();
          }
        };
    Provider<GifDetailSubcomponent.Builder> gifDetailSubcomponentBuilderProvider =
        new Factory<GifDetailSubcomponent.Builder>() {
          @Override
          public GifDetailSubcomponent.Builder get() {
            return new GifDetailSubcomponentBuilder();
          }
        };
    Provider<GifEditorSubcomponent.Builder> gifEditorSubcomponentBuilderProvider =
        new Factory<GifEditorSubcomponent.Builder>() {
          @Override
          public GifEditorSubcomponent.Builder get() {
            return new GifEditorSubcomponentBuilder();
          }
        };
    Provider<AndroidInjector.Builder<VideoTrimmerActivity>> videoTrimmerActivitySubcomponentBuilderProvider =
        new Factory<AndroidInjector.Builder<VideoTrimmerActivity>>() {
          @Override
          public AndroidInjector.Builder<VideoTrimmerActivity> get() {
            return new VideoTrimmerActivitySubcomponentBuilder();
          }
        };
    // Capacity 4 equals the entry count. MainActivity is served by the GifMaster builder, the only
    // key whose builder is not named after its activity. The raw Provider casts let builder
    // providers of four generic types sit under one value type; they are unchecked, so the
    // compiler does not verify that a builder is a factory for its key's activity.
    this.mapOfClassOfAndProviderOfFactoryOfProvider =
        MapProviderFactory.<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(4)
            .put(MainActivity.class, (Provider) gifMasterSubcomponentBuilderProvider)
            .put(GifDetailActivity.class, (Provider) gifDetailSubcomponentBuilderProvider)
            .put(GifEditorActivity.class, (Provider) gifEditorSubcomponentBuilderProvider)
            .put(VideoTrimmerActivity.class, (Provider) videoTrimmerActivitySubcomponentBuilderProvider)
            .build();
    // Has to follow the map assignment: create captures the provider it is given, and passing the
    // field before it was set would hand it null.
    this.dispatchingAndroidInjectorProvider =
        DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider);
    Provider<VideoTrimmerViewSubcomponent.Builder> videoTrimmerViewSubcomponentBuilderProvider =
        new Factory<VideoTrimmerViewSubcomponent.Builder>() {
          @Override
          public VideoTrimmerViewSubcomponent.Builder get() {
            return new VideoTrimmerViewSubcomponentBuilder();
          }
        };
    // The value type is the wildcard SubcomponentBuilder<?>, so whoever looks up
    // VideoTrimmerViewSubcomponent.Builder.class casts the builder back to that type to get a
    // typed build.
    this.mapOfClassOfAndProviderOfSubcomponentBuilderProvider =
        MapProviderFactory.<Class<? extends SubcomponentBuilder<?>>, SubcomponentBuilder<?>>builder(1)
            .put(VideoTrimmerViewSubcomponent.Builder.class, (Provider) videoTrimmerViewSubcomponentBuilderProvider)
            .build();
    this.leakCanaryModule = new LeakCanaryModule();
  }

  /**
   * Each call asks the MapProviderFactory for the map; the builder provider inside is unscoped, so
   * every get on its entry gives a new VideoTrimmerViewSubcomponentBuilder.
   */
  @Override
  public Map<Class<? extends SubcomponentBuilder<?>>, Provider<SubcomponentBuilder<?>>> subcomponentBuilders() {
    return mapOfClassOfAndProviderOfSubcomponentBuilderProvider.get();
  }

  /**
   * The null check runs before any setter, so a null application fails with nothing set. The
   * injector and the loader are new objects each time this runs, and a RefWatcher that the module
   * returns as null throws NullPointerException here rather than reaching the application.
   */
  @Override
  public void inject(GifCreatorApplication application) {
    Preconditions.checkNotNull(application, "Cannot inject members into a null reference");
    application.setDispatchingActivityInjector(dispatchingAndroidInjectorProvider.get());
    application.setRefWatcher(Preconditions.checkNotNull(
        leakCanaryModule.provideRefWatcher(), "Cannot return null from a non-@Nullable @Provides method"));
    application.setMediaPickerLoader(new MediaPickerLoader());
  }

  /**
   * Collects the one required input before build.
   */
  public static final class Builder {
    private Context context;

    private Builder() {
    }

    /**
     * Throws IllegalStateException unless context was called first; context itself rejects null
     * with NullPointerException.
     */
    public ApplicationComponent build() {
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent();
    }

    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }

  /**
   * DispatchingAndroidInjector seeds this builder with the MainActivity being injected and then
   * calls build. Calling build before seedInstance throws IllegalStateException, and seeding null
   * throws NullPointerException.
   */
  private final class GifMasterSubcomponentBuilder extends GifMasterSubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public GifMasterSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new GifMasterSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Keeps only the MembersInjector; the modules and providers made in the constructor stay
   * reachable only through it.
   */
  private final class GifMasterSubcomponentImpl implements GifMasterSubcomponent {
    private MembersInjector<MainActivity> mainActivityMembersInjector;

    /**
     * Assembles MainActivity's graph from the leaves up, with each provider built before the ones
     * that take it. The binding, adapter, metadata source and presenter are DoubleCheck-cached, so
     * every consumer in this activity shares one of each. The RecyclerView, the page-snap flag,
     * the CompositeDisposable and the permission providers are unscoped and call their module
     * again on each get.
     */
    @SuppressWarnings("unchecked")
    private GifMasterSubcomponentImpl(GifMasterSubcomponentBuilder builder) {
      // The seed activity becomes a provider that always returns it; the raw type lets this one
      // provider stand in below for Provider<AppCompatActivity>, Provider<LifecycleNotifier> and
      // whatever activity type the binding module and presenter factory take.
      Provider seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      MainActivityBindingModule mainActivityBindingModule = new MainActivityBindingModule();
      PermissionsModule permissionsModule = new PermissionsModule();
      GifLoaderModule gifLoaderModule = new GifLoaderModule();
      MediaPickerModule mediaPickerModule = new MediaPickerModule();
      // Cached so the RecyclerView provider, the base binding provider and MainActivity all reach
      // one ActivityMainBinding; without the wrapper each get would call the module again.
      Provider<ActivityMainBinding> provideMainActivityBindingProvider = DoubleCheck.provider(
          MainActivityBindingModule_ProvideMainActivityBindingFactory.create(mainActivityBindingModule, seedInstanceProvider));
      // Unscoped, but every get passes the same cached binding to the module.
      Provider<RecyclerView> provideRecyclerViewProvider =
          MainActivityBindingModule_ProvideRecyclerViewFactory.create(mainActivityBindingModule, provideMainActivityBindingProvider);
      Provider<Boolean> providePageSnapModeProvider =
          MainActivityBindingModule_ProvidePageSnapModeFactory.create(mainActivityBindingModule);
      // The page-snap flag fills the factory's isEditable parameter. Cached, so MainActivity, the
      // presenter and GifViewModel all hold one GifRecyclerViewAdapter.
      Provider<GifRecyclerViewAdapter> createAdapterProvider = DoubleCheck.provider(
          new GifCollectionModule_CreateAdapterFactory(new GifCollectionModule(), provideRecyclerViewProvider, providePageSnapModeProvider));
      // One CursorGifMetadataSource for this activity, shared by the presenter and
      // GifLoaderHandler.
      Provider<GifMetadataSource> gifMetadataSourceProvider = DoubleCheck.provider(new GifMetadataSourceFactory());
      // Cached, so MainActivity and the item binding see one presenter; the raw cast where it
      // feeds the item binding lets it pass as a provider of another declared type.
      Provider<GifMasterPresenter> gifMasterPresenterProvider = DoubleCheck.provider(
          GifMasterPresenter_Factory.create(seedInstanceProvider, createAdapterProvider, gifMetadataSourceProvider));
      // Unscoped: PermissionsPresenter and GifViewModel take this same provider object, yet each
      // get calls the module again, so nothing here makes them share one CompositeDisposable.
      Provider<CompositeDisposable> provideCompositeDisposableProvider =
          new PermissionsModule_ProvideCompositeDisposableFactory(permissionsModule);
      // Arguments follow MainActivity_MembersInjector.create's parameter order, which is not the
      // same for every activity. Everything passed is a provider, so the objects themselves are
      // made when injectMembers asks for them, not here.
      this.mainActivityMembersInjector = MainActivity_MembersInjector.create(
          new PermissionsPresenter_Factory(
              GifMasterPermissionsModule_ProvidePermissionsArrayFactory.create(new GifMasterPermissionsModule()),
              new PermissionsModule_ProvidePermissionsViewFactory(permissionsModule, seedInstanceProvider),
              new PermissionsModule_ProvideRxPermissionsFactory(permissionsModule, seedInstanceProvider),
              provideCompositeDisposableProvider),
          new GifViewModel_Factory(
              seedInstanceProvider,
              MainActivityBindingModule_ProvideItemBindingFactory.create(
                  mainActivityBindingModule, (Provider) gifMasterPresenterProvider, providePageSnapModeProvider),
              createAdapterProvider,
              provideCompositeDisposableProvider),
          provideRecyclerViewProvider,
          createAdapterProvider,
          MainActivityBindingModule_ProvideBaseDataBindingFactory.create(mainActivityBindingModule, provideMainActivityBindingProvider),
          GifLoaderHandler_Factory.create(
              new GifLoaderModule_ProvideCursorLoaderFactory(gifLoaderModule, seedInstanceProvider),
              new GifLoaderModule_ProvideLoaderManagerFactory(gifLoaderModule, seedInstanceProvider),
              gifMetadataSourceProvider),
          gifMasterPresenterProvider,
          provideMainActivityBindingProvider,
          MediaPickerModule_ProvideImagesMediaPickerConfigFactory.create(mediaPickerModule),
          MediaPickerModule_ProvideVideoMediaPickerConfigFactory.create(mediaPickerModule));
    }

    /**
     * Receives the activity the builder was seeded with; MainActivity's fields are filled only
     * now, from the providers above.
     */
    @Override
    public void inject(MainActivity arg0) {
      mainActivityMembersInjector.injectMembers(arg0);
    }
  }

  /**
   * Same seeding rules as the MainActivity builder, applied to GifDetailActivity.
   */
  private final class GifDetailSubcomponentBuilder extends GifDetailSubcomponent.Builder {
    private GifDetailActivity seedInstance;

    @Override
    public GifDetailSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GifDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new GifDetailSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GifDetailActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class GifDetailSubcomponentImpl implements GifDetailSubcomponent {
    private MembersInjector<GifDetailActivity> gifDetailActivityMembersInjector;

    /**
     * Same shape as MainActivity's graph, built with the detail modules. The CompositeDisposable
     * provider is created before the presenter because the cached GifDetailPresenter also takes
     * it, along with a ContentResolver from the seed activity. The injector's arguments end with
     * two drawables from the binding module.
     */
    @SuppressWarnings("unchecked")
    private GifDetailSubcomponentImpl(GifDetailSubcomponentBuilder builder) {
      Provider seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      GifDetailActivityBindingModule gifDetailActivityBindingModule = new GifDetailActivityBindingModule();
      PermissionsModule permissionsModule = new PermissionsModule();
      GifLoaderModule gifLoaderModule = new GifLoaderModule();
      Provider<ActivityGifDetailBinding> provideGifDetailActivityBindingProvider = DoubleCheck.provider(
          GifDetailActivityBindingModule_ProvideGifDetailActivityBindingFactory.create(gifDetailActivityBindingModule, seedInstanceProvider));
      Provider<RecyclerView> provideRecyclerViewProvider =
          GifDetailActivityBindingModule_ProvideRecyclerViewFactory.create(gifDetailActivityBindingModule, provideGifDetailActivityBindingProvider);
      Provider<Boolean> providePageSnapModeProvider =
          GifDetailActivityBindingModule_ProvidePageSnapModeFactory.create(gifDetailActivityBindingModule);
      Provider<GifRecyclerViewAdapter> createAdapterProvider = DoubleCheck.provider(
          new GifCollectionModule_CreateAdapterFactory(new GifCollectionModule(), provideRecyclerViewProvider, providePageSnapModeProvider));
      Provider<GifMetadataSource> gifMetadataSourceProvider = DoubleCheck.provider(new GifMetadataSourceFactory());
      Provider<CompositeDisposable> provideCompositeDisposableProvider =
          new PermissionsModule_ProvideCompositeDisposableFactory(permissionsModule);
      // noOp injects nothing into the presenter's fields after construction, so the constructor
      // arguments are all it receives.
      Provider<GifDetailPresenter> gifDetailPresenterProvider = DoubleCheck.provider(
          GifDetailPresenter_Factory.create(
              MembersInjectors.<GifDetailPresenter>noOp(),
              seedInstanceProvider,
              createAdapterProvider,
              gifMetadataSourceProvider,
              GifDetailPresenterModule_ProvideContentResolverFactory.create(new GifDetailPresenterModule(), seedInstanceProvider),
              provideCompositeDisposableProvider));
      // The binding provider comes before the presenter here, the reverse of MainActivity's call,
      // because each create follows its own activity's parameter order.
      this.gifDetailActivityMembersInjector = GifDetailActivity_MembersInjector.create(
          new PermissionsPresenter_Factory(
              GifDetailPermissionsModule_ProvidePermissionsArrayFactory.create(new GifDetailPermissionsModule()),
              new PermissionsModule_ProvidePermissionsViewFactory(permissionsModule, seedInstanceProvider),
              new PermissionsModule_ProvideRxPermissionsFactory(permissionsModule, seedInstanceProvider),
              provideCompositeDisposableProvider),
          new GifViewModel_Factory(
              seedInstanceProvider,
              GifDetailActivityBindingModule_ProvideItemBindingFactory.create(
                  gifDetailActivityBindingModule, (Provider) gifDetailPresenterProvider, providePageSnapModeProvider),
              createAdapterProvider,
              provideCompositeDisposableProvider),
          provideRecyclerViewProvider,
          createAdapterProvider,
          GifDetailActivityBindingModule_ProvideBaseDataBindingFactory.create(gifDetailActivityBindingModule, provideGifDetailActivityBindingProvider),
          GifLoaderHandler_Factory.create(
              new GifLoaderModule_ProvideCursorLoaderFactory(gifLoaderModule, seedInstanceProvider),
              new GifLoaderModule_ProvideLoaderManagerFactory(gifLoaderModule, seedInstanceProvider),
              gifMetadataSourceProvider),
          provideGifDetailActivityBindingProvider,
          gifDetailPresenterProvider,
          GifDetailActivityBindingModule_ProvideSaveDrawableFactory.create(gifDetailActivityBindingModule, seedInstanceProvider),
          GifDetailActivityBindingModule_ProvideEditGifDrawableFactory.create(gifDetailActivityBindingModule, seedInstanceProvider));
    }

    /**
     * Fills GifDetailActivity's fields from the providers wired above.
     */
    @Override
    public void inject(GifDetailActivity arg0) {
      gifDetailActivityMembersInjector.injectMembers(arg0);
    }
  }

  /**
   * Same seeding rules as the MainActivity builder, applied to GifEditorActivity.
   */
  private final class GifEditorSubcomponentBuilder extends GifEditorSubcomponent.Builder {
    private GifEditorActivity seedInstance;

    @Override
    public GifEditorSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GifEditorActivity.class.getCanonicalName() + " must be set");
      }
      return new GifEditorSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GifEditorActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class GifEditorSubcomponentImpl implements GifEditorSubcomponent {
    private MembersInjector<GifEditorActivity> gifEditorActivityMembersInjector;

    /**
     * The editor graph has no GifLoaderModule, metadata source or GifViewModel. The binding,
     * adapter and item binding are DoubleCheck-cached, so the presenter, the view model and the
     * touch-helper callback work on one GifEditorAdapter. The presenter and the view model also
     * share one ItemBinding<String>.
     */
    @SuppressWarnings("unchecked")
    private GifEditorSubcomponentImpl(GifEditorSubcomponentBuilder builder) {
      Provider seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      GifEditorActivityBindingModule gifEditorActivityBindingModule = new GifEditorActivityBindingModule();
      PermissionsModule permissionsModule = new PermissionsModule();
      Provider<ActivityGifEditorBinding> provideGifEditorActivityBindingProvider = DoubleCheck.provider(
          GifEditorActivityBindingModule_ProvideGifEditorActivityBindingFactory.create(gifEditorActivityBindingModule, seedInstanceProvider));
      // Built from the cached binding and cached itself, so its module runs at most once per
      // editor even though three factories read it.
      Provider<GifEditorAdapter> provideAdapterProvider = DoubleCheck.provider(
          GifEditorActivityBindingModule_ProvideAdapterFactory.create(gifEditorActivityBindingModule, provideGifEditorActivityBindingProvider));
      // Takes no inputs; caching makes the presenter and the view model bind items through one
      // instance.
      Provider<ItemBinding<String>> provideGifEditorItemBindingProvider = DoubleCheck.provider(
          GifEditorActivityBindingModule_ProvideGifEditorItemBindingFactory.create(gifEditorActivityBindingModule));
      // Every PermissionsPresenter dependency here is a fresh unscoped factory, while the
      // presenter takes its CompositeDisposable from GifEditorPresenterModule instead. The bottom
      // sheet behavior and the touch helper read the cached binding, and the touch-helper callback
      // wraps the cached adapter through a raw cast. The last module is written out in full
      // because the imported MediaPickerModule is the main screen's; the editor's class with the
      // same simple name supplies only the images config.
      this.gifEditorActivityMembersInjector = GifEditorActivity_MembersInjector.create(
          new PermissionsPresenter_Factory(
              GifEditorPermissionsModule_ProvidePermissionsArrayFactory.create(new GifEditorPermissionsModule()),
              new PermissionsModule_ProvidePermissionsViewFactory(permissionsModule, seedInstanceProvider),
              new PermissionsModule_ProvideRxPermissionsFactory(permissionsModule, seedInstanceProvider),
              new PermissionsModule_ProvideCompositeDisposableFactory(permissionsModule)),
          provideGifEditorActivityBindingProvider,
          GifEditorPresenter_Factory.create(
              MembersInjectors.noOp(),
              seedInstanceProvider,
              provideAdapterProvider,
              provideGifEditorItemBindingProvider,
              GifEditorActivityBindingModule_ProvideBottomSheetBehaviorFactory.create(
                  gifEditorActivityBindingModule, provideGifEditorActivityBindingProvider),
              GifEditorPresenterModule_ProvideCompositeDisposableFactory.create(new GifEditorPresenterModule())),
          GifEditorViewModel_Factory.create(
              MembersInjectors.<GifEditorViewModel>noOp(),
              seedInstanceProvider,
              provideGifEditorItemBindingProvider,
              provideAdapterProvider),
          GifEditorActivityBindingModule_ProvideTouchHelperFactory.create(
              gifEditorActivityBindingModule,
              SimpleItemTouchHelperCallback_Factory.create(
                  MembersInjectors.<SimpleItemTouchHelperCallback>noOp(), (Provider) provideAdapterProvider),
              provideGifEditorActivityBindingProvider),
          GifEditorActivityBindingModule_ProvideAddFramesDrawableFactory.create(gifEditorActivityBindingModule, seedInstanceProvider),
          GifEditorActivityBindingModule_ProvideCloseDrawableFactory.create(gifEditorActivityBindingModule, seedInstanceProvider),
          GifEditorActivityBindingModule_ProvideEditDrawableFactory.create(gifEditorActivityBindingModule, seedInstanceProvider),
          GifEditorActivityBindingModule_ProvideDoneDrawableFactory.create(gifEditorActivityBindingModule, seedInstanceProvider),
          com.elberio.gifcreator.gifeditor.depinj.MediaPickerModule_ProvideImagesMediaPickerConfigFactory.create(
              new com.elberio.gifcreator.gifeditor.depinj.MediaPickerModule()));
    }

    /**
     * Fills GifEditorActivity's fields from the providers wired above.
     */
    @Override
    public void inject(GifEditorActivity arg0) {
      gifEditorActivityMembersInjector.injectMembers(arg0);
    }
  }

  /**
   * Extends AndroidInjector.Builder directly instead of a subcomponent builder type, with the same
   * seeding rules as the other builders.
   */
  private final class VideoTrimmerActivitySubcomponentBuilder extends AndroidInjector.Builder<VideoTrimmerActivity> {
    private VideoTrimmerActivity seedInstance;

    @Override
    public AndroidInjector<VideoTrimmerActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(VideoTrimmerActivity.class.getCanonicalName() + " must be set");
      }
      return new VideoTrimmerActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(VideoTrimmerActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * VideoTrimmerActivity has no subcomponent of its own in the sources; it asks for the same
   * storage permission as the main screen.
   */
  private final class VideoTrimmerActivitySubcomponentImpl implements AndroidInjector<VideoTrimmerActivity> {
    private MembersInjector<VideoTrimmerActivity> videoTrimmerActivityMembersInjector;

    /**
     * Only the binding is cached. The presenter's VideoPlayer is made from that cached binding,
     * and the view model takes nothing but the activity. The last argument is a bare
     * GifMetadataSourceFactory, so each get makes a new CursorGifMetadataSource instead of one
     * shared per activity.
     */
    @SuppressWarnings("unchecked")
    private VideoTrimmerActivitySubcomponentImpl(VideoTrimmerActivitySubcomponentBuilder builder) {
      Provider seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      PermissionsModule permissionsModule = new PermissionsModule();
      VideoTrimmerActivityModule videoTrimmerActivityModule = new VideoTrimmerActivityModule();
      // Cached so VideoTrimmerActivity and the VideoPlayer factory work on one
      // ActivityVideoTrimmerBinding.
      Provider<ActivityVideoTrimmerBinding> provideBindingProvider = DoubleCheck.provider(
          new VideoTrimmerActivityModule_ProvideBindingFactory(videoTrimmerActivityModule, seedInstanceProvider));
      this.videoTrimmerActivityMembersInjector = VideoTrimmerActivity_MembersInjector.create(
          new PermissionsPresenter_Factory(
              GifMasterPermissionsModule_ProvidePermissionsArrayFactory.create(new GifMasterPermissionsModule()),
              new PermissionsModule_ProvidePermissionsViewFactory(permissionsModule, seedInstanceProvider),
              new PermissionsModule_ProvideRxPermissionsFactory(permissionsModule, seedInstanceProvider),
              new PermissionsModule_ProvideCompositeDisposableFactory(permissionsModule)),
          provideBindingProvider,
          VideoTrimmerPresenter_Factory.create(
              seedInstanceProvider,
              new VideoTrimmerActivityModule_ProvideVideoPlayerFactory(videoTrimmerActivityModule, provideBindingProvider)),
          VideoTrimmerActivityViewModel_Factory.create(
              MembersInjectors.<VideoTrimmerActivityViewModel>noOp(), seedInstanceProvider),
          new GifMetadataSourceFactory());
    }

    /**
     * Fills VideoTrimmerActivity's fields from the providers wired above.
     */
    @Override
    public void inject(VideoTrimmerActivity arg0) {
      videoTrimmerActivityMembersInjector.injectMembers(arg0);
    }
  }

  /**
   * Needs no seed: build cannot fail, and the view arrives later through inject.
   */
  private final class VideoTrimmerViewSubcomponentBuilder implements VideoTrimmerViewSubcomponent.Builder {
    @Override
    public VideoTrimmerViewSubcomponent build() {
      return new VideoTrimmerViewSubcomponentImpl();
    }
  }

  /**
   * Reached through subcomponentBuilders rather than through the activity injector map.
   */
  private final class VideoTrimmerViewSubcomponentImpl implements VideoTrimmerViewSubcomponent {
    private MembersInjector<VideoTrimmerView> videoTrimmerViewMembersInjector;

    /**
     * No DoubleCheck wraps any of these providers, so nothing is cached between injections; the
     * item binding and adapter factories go straight into the view model factory.
     */
    private VideoTrimmerViewSubcomponentImpl() {
      VideoTrimmerViewModule videoTrimmerViewModule = new VideoTrimmerViewModule();
      this.videoTrimmerViewMembersInjector = VideoTrimmerView_MembersInjector.create(
          VideoTrimmerViewModule_ProvideVideoTrimmerViewModelFactory.create(
              videoTrimmerViewModule,
              VideoTrimmerViewModule_ProvideVideoTrimmerItemBindingFactory.create(videoTrimmerViewModule),
              VideoTrimmerViewModule_ProvideVideoTrimmerAdapterFactory.create(videoTrimmerViewModule)));
    }

    /**
     * One subcomponent can inject several views; with no caching, each call asks the view model
     * provider again.
     */
    @Override
    public void inject(VideoTrimmerView videoTrimmerView) {
      videoTrimmerViewMembersInjector.injectMembers(videoTrimmerView);
    }
  }

  // Factories of the bindings that have no generated factory in the sources: the methods of the
  // Kotlin modules and the classes this component constructs.

  private static final class PermissionsModule_ProvidePermissionsViewFactory implements Factory<PermissionsViewContract> {
    private final PermissionsModule module;

    private final Provider<AppCompatActivity> activityProvider;

    PermissionsModule_ProvidePermissionsViewFactory(PermissionsModule module, Provider<AppCompatActivity> activityProvider) {
      this.module = module;
      this.activityProvider = activityProvider;
    }

    /**
     * Asks the module on each get with the current activity; a null result throws
     * NullPointerException with the message shown instead of reaching PermissionsPresenter.
     */
    @Override
    public PermissionsViewContract get() {
      return Preconditions.checkNotNull(
          module.providePermissionsView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Holds no cache; each get calls provideCompositeDisposable again, so consumers sharing this
   * factory share a CompositeDisposable only if the module itself returns the same one.
   */
  private static final class PermissionsModule_ProvideCompositeDisposableFactory implements Factory<CompositeDisposable> {
    private final PermissionsModule module;

    PermissionsModule_ProvideCompositeDisposableFactory(PermissionsModule module) {
      this.module = module;
    }

    @Override
    public CompositeDisposable get() {
      return Preconditions.checkNotNull(
          module.provideCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Used only inside PermissionsPresenter_Factory, which wraps it in DoubleCheck.lazy, so the
   * module builds RxPermissions when the presenter first asks for it rather than at injection.
   */
  private static final class PermissionsModule_ProvideRxPermissionsFactory implements Factory<RxPermissions> {
    private final PermissionsModule module;

    private final Provider<AppCompatActivity> activityProvider;

    PermissionsModule_ProvideRxPermissionsFactory(PermissionsModule module, Provider<AppCompatActivity> activityProvider) {
      this.module = module;
      this.activityProvider = activityProvider;
    }

    @Override
    public RxPermissions get() {
      return Preconditions.checkNotNull(
          module.provideRxPermissions(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Passes the boolean provider to createAdapter's isEditable parameter. The activity graphs feed
   * it their page-snap flag and wrap this factory in DoubleCheck, so createAdapter runs once per
   * activity.
   */
  private static final class GifCollectionModule_CreateAdapterFactory implements Factory<GifRecyclerViewAdapter> {
    private final GifCollectionModule module;

    private final Provider<RecyclerView> recyclerViewProvider;

    private final Provider<Boolean> isEditableProvider;

    GifCollectionModule_CreateAdapterFactory(GifCollectionModule module, Provider<RecyclerView> recyclerViewProvider,
        Provider<Boolean> isEditableProvider) {
      this.module = module;
      this.recyclerViewProvider = recyclerViewProvider;
      this.isEditableProvider = isEditableProvider;
    }

    @Override
    public GifRecyclerViewAdapter get() {
      return Preconditions.checkNotNull(
          module.createAdapter(recyclerViewProvider.get(), isEditableProvider.get()),
          "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Each get asks the module with the seed activity; GifLoaderHandler_Factory is its only user in
   * this component.
   */
  private static final class GifLoaderModule_ProvideCursorLoaderFactory implements Factory<CursorLoader> {
    private final GifLoaderModule module;

    private final Provider<AppCompatActivity> activityProvider;

    GifLoaderModule_ProvideCursorLoaderFactory(GifLoaderModule module, Provider<AppCompatActivity> activityProvider) {
      this.module = module;
      this.activityProvider = activityProvider;
    }

    @Override
    public CursorLoader get() {
      return Preconditions.checkNotNull(
          module.provideCursorLoader(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Same pattern as the cursor loader factory: the seed activity goes in, and the module's result
   * is checked for null on the way out.
   */
  private static final class GifLoaderModule_ProvideLoaderManagerFactory implements Factory<LoaderManager> {
    private final GifLoaderModule module;

    private final Provider<AppCompatActivity> activityProvider;

    GifLoaderModule_ProvideLoaderManagerFactory(GifLoaderModule module, Provider<AppCompatActivity> activityProvider) {
      this.module = module;
      this.activityProvider = activityProvider;
    }

    @Override
    public LoaderManager get() {
      return Preconditions.checkNotNull(
          module.provideLoaderManager(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Its only user wraps it in DoubleCheck, so provideBinding runs at most once per video trimmer
   * subcomponent.
   */
  private static final class VideoTrimmerActivityModule_ProvideBindingFactory implements Factory<ActivityVideoTrimmerBinding> {
    private final VideoTrimmerActivityModule module;

    private final Provider<VideoTrimmerActivity> activityProvider;

    VideoTrimmerActivityModule_ProvideBindingFactory(VideoTrimmerActivityModule module,
        Provider<VideoTrimmerActivity> activityProvider) {
      this.module = module;
      this.activityProvider = activityProvider;
    }

    @Override
    public ActivityVideoTrimmerBinding get() {
      return Preconditions.checkNotNull(
          module.provideBinding(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Unscoped itself but reads the cached binding, so every VideoPlayer the module returns is made
   * from the same ActivityVideoTrimmerBinding.
   */
  private static final class VideoTrimmerActivityModule_ProvideVideoPlayerFactory implements Factory<VideoPlayer> {
    private final VideoTrimmerActivityModule module;

    private final Provider<ActivityVideoTrimmerBinding> bindingProvider;

    VideoTrimmerActivityModule_ProvideVideoPlayerFactory(VideoTrimmerActivityModule module,
        Provider<ActivityVideoTrimmerBinding> bindingProvider) {
      this.module = module;
      this.bindingProvider = bindingProvider;
    }

    @Override
    public VideoPlayer get() {
      return Preconditions.checkNotNull(
          module.provideVideoPlayer(bindingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  /**
   * Builds a new PermissionsPresenter on each get. The permission array, the view and the
   * CompositeDisposable are resolved at once, while RxPermissions goes in as a Lazy that calls its
   * provider on first use and returns that same instance afterwards.
   */
  private static final class PermissionsPresenter_Factory implements Factory<PermissionsPresenter> {
    private final Provider<String[]> permissionsProvider;

    private final Provider<PermissionsViewContract> viewProvider;

    private final Provider<RxPermissions> rxPermissionsProvider;

    private final Provider<CompositeDisposable> compositeDisposableProvider;

    PermissionsPresenter_Factory(Provider<String[]> permissionsProvider, Provider<PermissionsViewContract> viewProvider,
        Provider<RxPermissions> rxPermissionsProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
      this.permissionsProvider = permissionsProvider;
      this.viewProvider = viewProvider;
      this.rxPermissionsProvider = rxPermissionsProvider;
      this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public PermissionsPresenter get() {
      return new PermissionsPresenter(permissionsProvider.get(), viewProvider.get(),
          DoubleCheck.lazy(rxPermissionsProvider), compositeDisposableProvider.get());
    }
  }

  /**
   * Resolves all four dependencies on each get, in constructor order. In both graphs that use it,
   * the LifecycleNotifier is the seed activity and the adapter provider is the cached one.
   */
  private static final class GifViewModel_Factory implements Factory<GifViewModel> {
    private final Provider<LifecycleNotifier> lifecycleNotifierProvider;

    private final Provider<ItemBinding<Gif>> itemBindingProvider;

    private final Provider<GifRecyclerViewAdapter> adapterProvider;

    private final Provider<CompositeDisposable> disposablesProvider;

    GifViewModel_Factory(Provider<LifecycleNotifier> lifecycleNotifierProvider, Provider<ItemBinding<Gif>> itemBindingProvider,
        Provider<GifRecyclerViewAdapter> adapterProvider, Provider<CompositeDisposable> disposablesProvider) {
      this.lifecycleNotifierProvider = lifecycleNotifierProvider;
      this.itemBindingProvider = itemBindingProvider;
      this.adapterProvider = adapterProvider;
      this.disposablesProvider = disposablesProvider;
    }

    @Override
    public GifViewModel get() {
      return new GifViewModel(lifecycleNotifierProvider.get(), itemBindingProvider.get(), adapterProvider.get(),
          disposablesProvider.get());
    }
  }

  /**
   * Every get constructs a new CursorGifMetadataSource. The MainActivity and GifDetailActivity
   * graphs wrap this factory in DoubleCheck to share one, while the video trimmer graph passes it
   * bare.
   */
  private static final class GifMetadataSourceFactory implements Factory<GifMetadataSource> {
    @Override
    public GifMetadataSource get() {
      return new CursorGifMetadataSource();
    }
  }
}
