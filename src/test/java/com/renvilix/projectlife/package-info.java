/** The app is created on first use, so the host (AppHost.bindStore) acts before PLApp.onCreate. */
@LazyApplication(LazyLoad.ON)
package com.renvilix.projectlife;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
