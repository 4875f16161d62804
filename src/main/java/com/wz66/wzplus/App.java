/*
 * Keeps one Dagger component for the news screens and rebuilds it when the application object
 * changes. getAppComponent is the entry point; Dagger generates the DaggerApp_AppComponent class
 * from the nested AppComponent interface.
 */
package com.wz66.wzplus;

import android.app.Application;
import android.content.Context;

import com.wz66.wzplus.ui.activity.NewsDetailActivity;
import com.wz66.wzplus.ui.fragment.DiscoveryFragment;
import com.wz66.wzplus.ui.fragment.NewsChannelFragment;
import com.wz66.wzplus.ui.fragment.NewsFragment;
import com.wz66.wzplus.ui.fragment.VideoFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The news screens' component: one for the running application (the application class is the
 * community app's own).
 */
public class App {

	@Singleton
	@Component(modules = AppModule.class)
	public interface AppComponent {
		void inject(NewsFragment fragment);

		void inject(NewsChannelFragment fragment);

		void inject(NewsDetailActivity activity);

		void inject(VideoFragment fragment);

		void inject(DiscoveryFragment fragment);
	}

	private static Application mApplication;
	private static AppComponent mAppComponent;

	/**
	 * synchronized keeps two threads from building two components at once; any Context works,
	 * since its application context is used.
	 */
	public static synchronized AppComponent getAppComponent(Context context) {
		Application application = (Application) context.getApplicationContext();
		if (mAppComponent == null || mApplication != application) {
			mAppComponent = DaggerApp_AppComponent.builder().appModule(new AppModule(application)).build();
			mApplication = application;
		}
		return mAppComponent;
	}
}
