@file:JvmName("FragmentUtils")

package com.elberio.gifcreator.util

import android.annotation.SuppressLint
import android.support.v4.app.FragmentManager

/**
 * Removes the fragment with the specified tag if exists.
 *
 * @param fragmentManager The fragment manager
 * @param tag The fragment tag by which it should be removed
 */
@SuppressLint("CommitTransaction")
fun removeFragment(fragmentManager: FragmentManager, tag: String) {
    val fragment = fragmentManager.findFragmentByTag(tag)
    // Nothing happens when no fragment has the tag.
    if(fragment != null) {
        fragmentManager.beginTransaction().remove(fragment).commitNow()
    }
}

/**
 * Checks if the fragment with the specified tag exists.
 *
 * @param fragmentManager The fragment manager
 * @param tag The fragment tag by which the fragment to be identified
 * @return True if the fragment with the specified tag exists
 */
fun hasFragment(fragmentManager: FragmentManager, tag: String): Boolean =
    fragmentManager.findFragmentByTag(tag) != null
