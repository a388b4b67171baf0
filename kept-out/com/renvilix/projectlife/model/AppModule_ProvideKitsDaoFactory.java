/*
 * Supplies a KitsDao on demand: get() pulls a KitsDatabase from the injected provider and passes
 * it to AppModule.INSTANCE.provideKitsDao, and the static provideKitsDao lets callers skip the
 * provider. checkNotNullFromProvides throws at once if the module returns null.
 */
package com.renvilix.projectlife.model;

import com.renvilix.projectlife.model.kits.KitsDao;
import com.renvilix.projectlife.model.kits.KitsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideKitsDaoFactory implements Factory<KitsDao> {
  private final Provider<KitsDatabase> dbProvider;

  public AppModule_ProvideKitsDaoFactory(Provider<KitsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public KitsDao get() {
    return provideKitsDao(dbProvider.get());
  }

  public static AppModule_ProvideKitsDaoFactory create(Provider<KitsDatabase> dbProvider) {
    return new AppModule_ProvideKitsDaoFactory(dbProvider);
  }

  public static KitsDao provideKitsDao(KitsDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideKitsDao(db));
  }
}
