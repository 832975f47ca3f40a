/*
 * Builds MainActivity's data-binding objects: the content-view binding, the same binding under its
 * base type, its RecyclerView, and the item binding used for Gif rows.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.databinding.ActivityMainBinding;
import com.elberio.gifcreator.gifcreator.MainActivity;
import com.elberio.gifcreator.gifcreator.OnGifClickListener;
import com.elberio.gifcreator.model.Gif;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class MainActivityBindingModule {

	/**
	 * Calling this sets the activity's content view as a side effect, so each call inflates
	 * activity_main again.
	 */
	ActivityMainBinding provideMainActivityBinding(MainActivity activity) {
		return DataBindingUtil.setContentView(activity, R.layout.activity_main);
	}

	ViewDataBinding provideBaseDataBinding(ActivityMainBinding binding) {
		return binding;
	}

	/**
	 * Page snapping is off, and this value reaches every Gif row as an extra binding variable.
	 */
	Boolean providePageSnapMode() {
		return false;
	}

	ItemBinding<Gif> provideItemBinding(OnGifClickListener listener, Boolean pageSnapMode) {
		// The numbers are data binding variable ids (BR) used by the item layout
		return ItemBinding.<Gif>of(10, R.layout.item_gif)
				.bindExtra(2, listener)
		        .bindExtra(12, pageSnapMode);
	}

	/**
	 * Reads the RecyclerView straight from the inflated binding, so it needs that binding first.
	 */
	RecyclerView provideRecyclerView(ActivityMainBinding binding) {
		return binding.gifRecyclerView;
	}


}
