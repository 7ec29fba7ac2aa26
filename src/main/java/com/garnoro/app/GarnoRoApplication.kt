/*
 * Application class annotated for Hilt, which sets up the app's dependency graph.
 */
package com.garnoro.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class GarnoRoApplication : Hilt_GarnoRoApplication()
