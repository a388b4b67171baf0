/*
 * Supplies the KitsDatabase: get() resolves a Context from the provider and passes it to
 * AppModule.INSTANCE.provideYourDatabase, and create() or the static method give the same path.
 * Each get() call goes back into the module method, and a null return fails through
 * checkNotNullFromProvides.
 */
package com.renvilix.projectlife.model;

import android.content.Context;

import com.renvilix.projectlife.model.kits.KitsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideYourDatabaseFactory implements Factory<KitsDatabase> {
  private final Provider<Context> appProvider;

  public AppModule_ProvideYourDatabaseFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public KitsDatabase get() {
    return provideYourDatabase(appProvider.get());
  }

  public static AppModule_ProvideYourDatabaseFactory create(Provider<Context> appProvider) {
    return new AppModule_ProvideYourDatabaseFactory(appProvider);
  }

  public static KitsDatabase provideYourDatabase(Context app) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideYourDatabase(app));
  }
}
