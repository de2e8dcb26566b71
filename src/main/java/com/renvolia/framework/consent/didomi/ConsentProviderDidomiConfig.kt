/*
 * Holds the settings for the Didomi consent provider: the application source, API key, language
 * code and optional configuration sources and notice IDs.
 */
package com.renvolia.framework.consent.didomi

import android.app.Application

import consent.ConsentProviderConfig

import lifecycle.AppLifecycleManager

class ConsentProviderDidomiConfig(
	val appLifecycleManager: AppLifecycleManager?,
	val applicationProvider: () -> Application?,
	val apiKey: String,
	val languageCode: String,

	val localConfigurationPath: String? = null,
	val remoteConfigurationUrl: String? = null,
	val disableRemoteConfig: Boolean = false,
	val providerId: String? = null,
	val noticeId: String? = null,
	val tvNoticeId: String? = null
) : ConsentProviderConfig() {
	companion object {
		/**
		 * A mutable shared fallback with no lifecycle manager, a provider that always returns
		 * null, and every optional field left at its default.
		 */
		var defaultConfig: ConsentProviderDidomiConfig = ConsentProviderDidomiConfig(
			null,
			{ null },
			"bob",
			"bob"
		)
	}
}
