/*
 * Base activity that wraps its context for Calligraphy fonts, injects dependencies and republishes
 * lifecycle callbacks as observable streams through the LifecycleNotifier interface. Each callback
 * pushes into a private relay, and the public methods expose only read-only views of those relays.
 * The create event is posted to the main thread's handler rather than emitted inline, so it
 * reaches subscribers only after onCreate, including subclass code after super.onCreate, has
 * returned.
 */
package com.elberio.gifcreator.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.view.Menu
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import dagger.android.AndroidInjection
import io.reactivex.Observable
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class BaseActivity : AppCompatActivity(), LifecycleNotifier {

    companion object {

        // Enabling vector compatibility mode for pre Lollipop devices
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    fun configureActionBar(actionBar: ActionBar) {
        actionBar.setDisplayShowTitleEnabled(false)
    }

    /**
     * Enables or disables every item and dims its icon to alpha 120 of 255 when disabled; an empty
     * menu gives the range 0..-1, so the loop does nothing.
     */
    fun setMenuEnabled(menu: Menu, enabled: Boolean) {
        for (i in 0..menu.size() - 1) {
            val item = menu.getItem(i)
            item.isEnabled = enabled
            item.icon?.alpha = if (enabled) 255 else 120
        }
    }

    /**
     * The wrap has to happen here, before any view is inflated, so that Calligraphy can apply
     * fonts to inflated views.
     */
    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    /**
     * Throws IllegalStateException with this message when supportActionBar is null, so callers get
     * a non-null bar or fail fast.
     */
    fun requireActionBar(): ActionBar {
        val actionBar = supportActionBar
        checkNotNull(actionBar, { "Support action bar is null" })
        assert(actionBar != null)
        return actionBar!!
    }

    /**
     * Publish relays replay nothing: a subscriber only sees events emitted after it subscribes,
     * and hide() keeps callers from pushing events in. The Int relays always emit 0 as a plain
     * tick.
     */
    private val createRelay: Relay<Bundle> = PublishRelay.create<Bundle>()

    private val destroyRelay: Relay<Int> = PublishRelay.create<Int>()

    private val saveStateRelay: Relay<Bundle> = PublishRelay.create<Bundle>()

    private val resumeRelay: Relay<Int> = PublishRelay.create<Int>()

    private val stopRelay: Relay<Int> = PublishRelay.create<Int>()

    override fun createEvents(): Observable<Bundle> {
        return createRelay.hide()
    }

    override fun destroyEvents(): Observable<Int> {
        return destroyRelay.hide()
    }

    override fun saveStateEvents(): Observable<Bundle> {
        return saveStateRelay.hide()
    }

    override fun resumes(): Observable<Int> = resumeRelay.hide()

    override fun stops(): Observable<Int> = stopRelay.hide()

    private val handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected fields are ready for subclasses and
        // restored fragments.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // RxJava 2 relays cannot emit null, so a fresh start is sent as an empty Bundle;
        // GifViewModel.restoreState treats an empty bundle as having nothing to restore.
        handler.post { createRelay.accept(savedInstanceState ?: Bundle()) }
    }

    override fun onResume() {
        super.onResume()
        resumeRelay.accept(0)
    }

    override fun onStop() {
        // Emitted before super so subscribers still run while the activity is in its pre-stop
        // state; onDestroy below follows the same order.
        stopRelay.accept(0)
        super.onStop()
    }

    override fun onDestroy() {
        destroyRelay.accept(0)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Subscribers write into outState before super hands the bundle to the framework.
        saveStateRelay.accept(outState)
        super.onSaveInstanceState(outState)
    }
}
