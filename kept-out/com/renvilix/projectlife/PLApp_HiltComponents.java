/*
 * Defines the Dagger component tree that Hilt uses for this app. SingletonC is the root and holds
 * the Singleton-scoped bindings from AppModule and the application context. Every child component
 * is reached through a builder that its parent installs with a subcomponents module. The chain
 * runs SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and
 * ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Each component
 * implements injector and entry-point interfaces, so Hilt's component managers can reach members
 * and builders through plain interface casts. A new component or module must be attached to the
 * right parent here.
 */
package com.renvilix.projectlife;

import com.renvilix.projectlife.model.AppModule;
import com.renvilix.projectlife.ui.kits.KitsActivityViewModel_HiltModules;
import com.renvilix.projectlife.ui.kits.KitsActivity_GeneratedInjector;
import com.renvilix.projectlife.ui.kits.KitsFragmentViewModel_HiltModules;
import com.renvilix.projectlife.ui.kits.KitsFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder class only: every member is a nested type and nothing is instantiated.
 */
public final class PLApp_HiltComponents {
  /**
   * Private so the holder cannot be constructed.
   */
  private PLApp_HiltComponents() {
  }

  /**
   * Fragment-level component; its only module makes ViewWithFragmentC its child, so views created
   * with a fragment get that fragment's bindings.
   */
  @Subcomponent(
      modules = PLApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements KitsFragment_GeneratedInjector,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Parent components create FragmentC through this builder, which FragmentCBuilderModule binds
     * to FragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewModel-level component; each KitsActivityViewModel and KitsFragmentViewModel BindsModule
   * contributes how its ViewModel is created, and the factory module exposes them to
   * HiltViewModelFactory.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          KitsActivityViewModel_HiltModules.BindsModule.class,
          KitsFragmentViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Built from ActivityRetainedC through ViewModelCBuilderModule, so ViewModels share the
    // retained scope of their activity.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component; it installs builders for FragmentC and ViewC and the default
   * ViewModel factory module, and it can inject KitsActivity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          PLApp_HiltComponents.FragmentCBuilderModule.class,
          PLApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements KitsActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Reached through ActivityCBuilderModule, which ActivityRetainedC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Survives configuration changes and parents both ActivityC and ViewModelC; the two KeyModule
   * entries list the ViewModel keys that Hilt may create here.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          KitsActivityViewModel_HiltModules.KeyModule.class,
          KitsFragmentViewModel_HiltModules.KeyModule.class,
          PLApp_HiltComponents.ActivityCBuilderModule.class,
          PLApp_HiltComponents.ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // SingletonC installs this builder through ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Leaf component for views created with a fragment; it has no modules of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * FragmentC installs this builder through ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views attached to an activity without a fragment.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ActivityC installs this builder through ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Leaf component for Android services, placed directly under SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * SingletonC installs this builder through ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component, Singleton-scoped, so AppModule bindings with that scope live for the whole
   * process; it can inject PLApp and hands out the ActivityRetainedC and ServiceC builders.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          PLApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          PLApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements PLApp_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Declares ViewWithFragmentC as a subcomponent of whichever component installs this module,
   * which is FragmentC.
   */
  @Module(
      subcomponents = PLApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets code that asks for the Hilt builder interface receive this component's concrete
     * builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(
        PLApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC its child.
   */
  @Module(
      subcomponents = PLApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps the concrete FragmentC builder to the interface used by FragmentComponentManager.
     */
    @Binds
    FragmentComponentBuilder bind(PLApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes ViewC its child.
   */
  @Module(
      subcomponents = PLApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps the concrete ViewC builder to the interface used by ViewComponentManager.
     */
    @Binds
    ViewComponentBuilder bind(PLApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes ViewModelC its child.
   */
  @Module(
      subcomponents = PLApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Maps the concrete ViewModelC builder to the interface HiltViewModelFactory requests.
     */
    @Binds
    ViewModelComponentBuilder bind(PLApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes ActivityC its child.
   */
  @Module(
      subcomponents = PLApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps the concrete ActivityC builder to the interface used by ActivityComponentManager.
     */
    @Binds
    ActivityComponentBuilder bind(PLApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC its child.
   */
  @Module(
      subcomponents = PLApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps the concrete ActivityRetainedC builder to the interface its component manager looks up.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(PLApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ServiceC its child.
   */
  @Module(
      subcomponents = PLApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps the concrete ServiceC builder to the interface used by ServiceComponentManager.
     */
    @Binds
    ServiceComponentBuilder bind(PLApp_HiltComponents.ServiceC.Builder builder);
  }
}
