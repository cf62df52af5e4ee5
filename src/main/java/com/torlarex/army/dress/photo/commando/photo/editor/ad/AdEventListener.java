/*
 * Callback contract by which ad loaders report a loaded ad, its closing, or a load failure.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.ad;

public interface AdEventListener {
   void onAdLoaded(Object ad);

   void onAdClosed();

   void onLoadError(String error);
}
