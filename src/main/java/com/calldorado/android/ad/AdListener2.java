package com.calldorado.android.ad;

/**
 * Class used for listening to ad loading events
 *
 */
public interface AdListener2 {



			/**
			 * Called when ad loading is finished.
			 */
			void onLoadFinished();
}
